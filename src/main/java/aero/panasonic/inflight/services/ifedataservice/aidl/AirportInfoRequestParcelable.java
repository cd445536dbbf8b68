package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable class to pass the parameters of an airport info request to the communication channel of running application.
 */
public class AirportInfoRequestParcelable implements Parcelable {

  private RequestType mRequestType;
  private String mIcaoCode;

  /**
   * Constructor
   *
   * @param requestType Type Of the request.
   * @param icaoCode    ICAO code(airport code).
   */
  public AirportInfoRequestParcelable(RequestType requestType, String icaoCode) {
    mRequestType = requestType;
    mIcaoCode = icaoCode;
  }

  /**
   * Constructs an instance of this class from a {@link Parcel} instance. This constructor is used when data is being read from a Parcel that is created by {@link #writeToParcel ( Parcel, int )}
   *
   * @param in a Parcel from which the values of the fields are read
   */
  public AirportInfoRequestParcelable(Parcel in) {
    // Delegates to readFromParcel, which can also refill an existing instance from a Parcel.
    readFromParcel(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public void readFromParcel(Parcel in) {
    // Reads the id written by getRequestTypeId, not an ordinal, so this pair must stay matched
    // with writeToParcel. The other request parcelables in this package use ordinal instead.
    mRequestType = RequestType.getRequestTypeById(in.readInt());
    mIcaoCode = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order, request type then ICAO code, must mirror readFromParcel.
    dest.writeInt(mRequestType.getRequestTypeId());
    dest.writeString(mIcaoCode);
  }

  public static final Parcelable.Creator<AirportInfoRequestParcelable> CREATOR =
      new Parcelable.Creator<AirportInfoRequestParcelable>() {
        public AirportInfoRequestParcelable createFromParcel(Parcel in) {
          return new AirportInfoRequestParcelable(in);
        }

        public AirportInfoRequestParcelable[] newArray(int size) {
          return new AirportInfoRequestParcelable[size];
        }
      };

  public RequestType getRequestType() {
    return mRequestType;
  }

  public void setRequestType(RequestType requestType) {
    mRequestType = requestType;
  }

  public String getIcaoCode() {
    return mIcaoCode;
  }

  public void setIcaoCode(String icaoCode) {
    mIcaoCode = icaoCode;
  }

  @Override
  public String toString() {
    return "AirportInfoRequestParcelable [mIcaoCode=" + mIcaoCode + "]";
  }
}
