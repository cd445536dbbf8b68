/*
 * Carries a crew order request between processes as an Android Parcel. It holds a type, order
 * status, order id, seat, language, comment, items, crew id, amount and a force-complete flag.
 * writeToParcel flattens these ten values in a fixed order, and readFromParcel, reached through
 * CREATOR and the Parcel constructor, restores them in that order. Every field has a setter, so a
 * built or received request can be altered before it is sent again. The type travels as its id
 * from getRequestTypeId rather than as an ordinal.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable class with information about crew order related request.
 */
public class CrewOrderRequestParcelable implements Parcelable {

    private RequestType mRequestType;
    /**
     * These empty-string initializers are always overwritten: the full constructor assigns every
     * field, and the Parcel constructor reads every field.
     */
    private String mOrderStatus = "";
    private String mOrderId = "";
    private String mSeat = "";
    private String mLanguage = "";
    private String mComment = "";
    private String mItems = "";
    private String mCrewId = "";
    private String mAmount = "";
    /**
     * Parcel has no boolean write here, so the flag is encoded by hand as an int.
     */
    private boolean mForceComplete;

    public CrewOrderRequestParcelable(RequestType requestType, String orderStatus, String orderId, String seat,
                                      String language, String comment, String items, String crewId,
                                      String amount, boolean forceComplete) {
        mRequestType = requestType;
        mOrderStatus = orderStatus;
        mOrderId = orderId;
        mSeat = seat;
        mLanguage = language;
        mComment = comment;
        mItems = items;
        mCrewId = crewId;
        mAmount = amount;
        mForceComplete = forceComplete;
    }

    /**
     * Used by CREATOR; delegates to readFromParcel so there is one read sequence to keep aligned
     * with writeToParcel.
     */
    public CrewOrderRequestParcelable(Parcel in){
        readFromParcel(in);
    }
    public static final Parcelable.Creator<CrewOrderRequestParcelable> CREATOR
            = new Parcelable.Creator<CrewOrderRequestParcelable>() {
        public CrewOrderRequestParcelable createFromParcel(Parcel in) {
            return new CrewOrderRequestParcelable(in);
        }

        public CrewOrderRequestParcelable[] newArray(int size) {
            return new CrewOrderRequestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order mirrors writeToParcel: type id, eight strings from order status to amount, then
     * the flag int. Adding a field means inserting it at the same position on both sides.
     */
    public void readFromParcel(Parcel in){
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        mOrderStatus = in.readString();
        mOrderId = in.readString();
        mSeat = in.readString();
        mLanguage = in.readString();
        mComment = in.readString();
        mItems = in.readString();
        mCrewId = in.readString();
        mAmount = in.readString();
        // Only 1 maps to true. Any other int, such as 0 or a stray 2, reads as false.
        mForceComplete = (in.readInt() == 1);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // mRequestType must be non-null, or getRequestTypeId throws NullPointerException.
        parcel.writeInt(mRequestType.getRequestTypeId());
        parcel.writeString(mOrderStatus);
        parcel.writeString(mOrderId);
        parcel.writeString(mSeat);
        parcel.writeString(mLanguage);
        parcel.writeString(mComment);
        parcel.writeString(mItems);
        parcel.writeString(mCrewId);
        parcel.writeString(mAmount);
        // Writes exactly 1 or 0, so the == 1 test in readFromParcel recovers the same flag.
        parcel.writeInt(mForceComplete ? 1 : 0);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType requestType) {
        mRequestType = requestType;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        mOrderStatus = orderStatus;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getSeat() {
        return mSeat;
    }

    public void setSeat(String seat) {
        mSeat = seat;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public String getItems() {
        return mItems;
    }

    public void setItems(String items) {
        mItems = items;
    }

    public String getCrewId() {
        return mCrewId;
    }

    public void setCrewId(String crewId) {
        mCrewId = crewId;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public boolean isForceComplete() {
        return mForceComplete;
    }

    public void setForceComplete(boolean forceComplete) {
        mForceComplete = forceComplete;
    }

    @Override
    public String toString() {
        return "CrewOrderRequestParcelable" + " [RequestType=" + mRequestType +
                "OrderStatus =" + mOrderStatus +
                "Order Id = " + mOrderId +
                "Seat = " + mSeat +
                "Language = " + mLanguage +
                "Comment = " + mComment +
                "Items = " + mItems +
                "Crew Id = " + mCrewId +
                "Amount = " + mAmount +
                "Force Complete = " + mForceComplete + "]";
    }
}
