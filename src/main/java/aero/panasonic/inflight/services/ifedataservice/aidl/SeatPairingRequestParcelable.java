/*
 * Carries a seat-pairing request for Binder transport: a request type, seat number, passcode,
 * device name, display message, auth token, pair mode and a list of pairing capabilities. Each of
 * the three constructors fills a different subset of fields and leaves the rest null.
 * writeToParcel sends every field regardless, in a fixed order that readFromParcel, reached
 * through the Parcel constructor and CREATOR, reads back in the same order. The request type
 * crosses as an integer id mapped back with RequestType.getRequestTypeById, and the receiving side
 * rebuilds the capability list as a new ArrayList.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SeatPairingRequestParcelable  implements Parcelable{
    private String mSeatNumber;
    private String mDeviceName;
    private String mPasscode;
    private String mAuthToken;
    private String mMessageToDisplay;
    private String mPairMode;
    /**
     * Must be non-null before writing, since writeToParcel reads its id unconditionally.
     */
    private RequestType mRequestType;
    /**
     * Null unless it was given to the capability constructor or the setter; after a read from a
     * parcel it is always a new ArrayList.
     */
    private List<String> mPairingCapability;

    /**
     * @param requestType RequestType
     * @param mSeatNumber String
     * @param mPasscode String
     * @param mDeviceName String
     * @param mMessageToDisplay String
     * @param mAuthToken String
     */
    public SeatPairingRequestParcelable(final RequestType requestType,final String mSeatNumber,final String mPasscode,final String mDeviceName,final String mMessageToDisplay,
    		final String mAuthToken) {
        // The pair mode and the capability list stay null with this constructor.
        this.mRequestType = requestType;
        this.mSeatNumber = mSeatNumber;
        this.mPasscode = mPasscode;
        this.mDeviceName = mDeviceName;
        this.mMessageToDisplay = mMessageToDisplay;
        this.mAuthToken = mAuthToken;
    }

    /**
     * @param requestType RequestType
     * @param mSeatNumber String
     * @param mPasscode String
     * @param mDeviceName String
     * @param mMessageToDisplay String
     * @param mPairingCapability List String
     * @param mAuthToken String
     */
    public SeatPairingRequestParcelable(final RequestType requestType,final String mSeatNumber,final String mPasscode,final String mDeviceName,final String mMessageToDisplay,
    		final List<String> mPairingCapability ,
    		final String mAuthToken) {
        this.mRequestType = requestType;
        this.mSeatNumber = mSeatNumber;
        this.mPasscode = mPasscode;
        this.mDeviceName = mDeviceName;
        this.mMessageToDisplay = mMessageToDisplay;
        this.mAuthToken = mAuthToken;
        // The caller's list is stored directly, so later changes the caller makes to it show up
        // here and in what gets written.
        this.mPairingCapability = mPairingCapability;
    }

    /**
     * @param requestType RequestType
     * @param pairMode String
     */
    public SeatPairingRequestParcelable(final RequestType requestType,final String pairMode) {
        this.mRequestType = requestType;
        // Only the type and the pair mode are set; the seat, passcode, device, message, token and
        // capability list all stay null.
        this.mPairMode = pairMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Read Values from Parcel.
     *
     * @param in Parcel
     */
    public void readFromParcel(final Parcel in) {
    	// The order mirrors writeToParcel: type id, seat, passcode, device name, message, auth
    	// token, pair mode, capability list.
    	mRequestType = RequestType.getRequestTypeById(in.readInt());
        this.mSeatNumber=in.readString();
        this.mPasscode=in.readString();
        this.mDeviceName=in.readString();
        this.mMessageToDisplay=in.readString();
        this.mAuthToken=in.readString();
        this.mPairMode=in.readString();
        // A fresh list is needed because readList adds to the list it is given rather than
        // creating one. A null list written by writeList therefore arrives as an empty list.
        this.mPairingCapability = new ArrayList<String>();
        in.readList(mPairingCapability, null);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// Every field is written even when it is null; writeString accepts null and readString
    	// returns it as null.
    	dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeString(this.mSeatNumber);
        dest.writeString(this.mPasscode);
        dest.writeString(this.mDeviceName);
        dest.writeString(this.mMessageToDisplay);
        dest.writeString(this.mAuthToken);
        dest.writeString(this.mPairMode);
        // The list is written last, so the reader must read it last.
        dest.writeList(mPairingCapability);
    }

    public static final Parcelable.Creator<SeatPairingRequestParcelable> CREATOR = new Parcelable.Creator<SeatPairingRequestParcelable>() {
        /**
         * Function to create the object from Parcel.
         */
        public SeatPairingRequestParcelable createFromParcel(final Parcel in) {
            return new SeatPairingRequestParcelable(in);
        }

        /**
         * Function to create array of objects.
         */
        public SeatPairingRequestParcelable[] newArray(final int size) {
            return new SeatPairingRequestParcelable[size];
        }
    };

    /**
     * CREATOR builds instances through this constructor, and every field, including the request
     * type, comes from the parcel.
     */
    public SeatPairingRequestParcelable(final Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * @return seatNumber
     */
    public String getSeatNumber() {
        return mSeatNumber;
    }

    /**
     * @param mSeatNumber
     *            String
     */
    public void setSeatNumber(final String mSeatNumber) {
        this.mSeatNumber = mSeatNumber;
    }

    /**
     * @return mDeviceName
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * @param mDeviceName
     *            String
     */
    public void setDeviceName(final String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    /**
     * @return mPasscode
     */
    public String getPasscode() {
        return mPasscode;
    }

    /**
     * @param mPasscode
     *            String
     */
    public void setPasscode(final String mPasscode) {
        this.mPasscode = mPasscode;
    }

    /**
     * @return authToken
     */
    public String getAuthToken() {
        return mAuthToken;
    }

    /**
     * @param mAuthToken
     *            mAuthToken
     */
    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }

    /**
     * @return mMessageToDisplay
     */
    public String getMessageToDisplay() {
        return mMessageToDisplay;
    }

    /**
     * @param msg
     *            message to display
     */
    public void setMessageToDisplay(final String msg) {
        this.mMessageToDisplay = msg;
    }

    /**
     * @return mPairingCapability
     */
    public List<String> getPairingCapability() {
        // Returns the stored list itself, so a caller can change the request's capabilities
        // through it.
        return mPairingCapability;
    }

    /**
     * @param mPairingCapability String array as list.
     */
    public void setPairingCapability(final List<String> mPairingCapability) {
        this.mPairingCapability = mPairingCapability;
    }

    /**
     * @return mPairingMode.
     */
    public String getPairMode() {
        return mPairMode;
    }

    /**
     * @param mPairingMode String pair mode.
     */
    public void setPairMode(final String mPairingMode) {
        this.mPairMode = mPairingMode;
    }

    /**
     * @return the mRequestType
     */
    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * @param mRequestType the mRequestType to set
     */
    public void setRequestType(RequestType mRequestType) {
        this.mRequestType = mRequestType;
    }

    @Override
	public String toString() {
		// Reports only the seat number, device name and message; the passcode, auth token, pair
		// mode and capabilities are not included.
		return "SeatPairingRequestParcelable [mSeatNumber=" + mSeatNumber + ", mDeviceName=" + mDeviceName
				+ ", mMessageToDisplay=" + mMessageToDisplay + "]";
	}

    
}
