/*
 * Carries a pay-per-view request across a Binder boundary as a Parcelable: a request type, an
 * optional sub-type, a form id, a bundle id and two tokens. Callers fill it through one of three
 * constructors and the setters. writeToParcel writes the fields in a fixed order, and
 * readFromParcel, reached through the Parcel constructor and CREATOR, reads them back in that same
 * order. Request types travel as integer ids and are mapped back to RequestType values with
 * RequestType.getRequestTypeById. Writing fills a missing sub-type with the main type, so the
 * object itself is changed by being written.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PPV Parcel.
 *
 */

public class PayPerViewRequestParcelable implements Parcelable {

    /**
     * Sent as its integer id, and writeToParcel reads that id without checking, so this must be
     * set before the object is written.
     */
    private RequestType mRequestType;
    /**
     * May be null until the object is written; writeToParcel then replaces null with mRequestType.
     */
    private RequestType mSubRequestType;
    /**
     * The string fields start empty, so any constructor that skips one still leaves it non-null; a
     * null constructor argument does overwrite the default.
     */
    private String mFormId = "";
    private String mBundleId = "";
    private String mPaymentToken = "";
    private String mPpvToken = "";

    /**
     * @param mRequestType RPC Request Type.
     */
    public PayPerViewRequestParcelable(final RequestType mRequestType, final String formId,
                                       final String bundleId, final RequestType mSubRequestType) {
        super();
        // The payment and PPV tokens keep their empty defaults with this constructor.
        this.mRequestType = mRequestType;
        this.mBundleId = bundleId;
        this.mFormId = formId;
        this.mSubRequestType = mSubRequestType;
    }

    /**
     * @param mRequestType.
     */
    public PayPerViewRequestParcelable(final RequestType mRequestType) {
        super();
        // Only the type is set: all strings stay empty and the sub-type stays null until the
        // object is written.
        this.mRequestType = mRequestType;
    }

    /**
     * @param mRequestType
     * @param bundleId
     * @param paymentToken
     */
    public PayPerViewRequestParcelable(final RequestType mRequestType, final String bundleId,
                                       final String paymentToken, String ppvToken) {
        super();
        // No form id or sub-type is set here, so the form id stays empty and the sub-type stays
        // null.
        this.mRequestType = mRequestType;
        this.mBundleId = bundleId;
        this.mPaymentToken = paymentToken;
        this.mPpvToken = ppvToken;
    }

    /**
     * @return the mSubRequestType
     */
    public RequestType getSubRequestType() {
        return mSubRequestType;
    }

    /**
     * @param mSubRequestType the mSubRequestType to set
     */
    public void setSubRequestType(final RequestType mSubRequestType) {
        this.mSubRequestType = mSubRequestType;
    }

    public PayPerViewRequestParcelable(final Parcel in) {
        super();
        // Every field is overwritten by what the sender wrote, including null strings, so the
        // field defaults do not survive a read.
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Read Values from Parcel.
     *
     * @param parcel   Parcel
     */
    public void readFromParcel(final Parcel parcel) {
        // The read order must mirror writeToParcel exactly: type id, bundle id, form id, sub-type
        // id, payment token, PPV token. Reordering either side shifts every later field.
        mRequestType = RequestType.getRequestTypeById(parcel.readInt());
        mBundleId = parcel.readString();
        mFormId = parcel.readString();
        // The writer always sends a sub-type id, so when no sub-type was set this receives the
        // main type's id.
        mSubRequestType = RequestType.getRequestTypeById(parcel.readInt());
        mPaymentToken = parcel.readString();
        mPpvToken = parcel.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeString(mBundleId);
        dest.writeString(mFormId);
        /**
         * Without a sub request type, the request type is used in its place.
         */
        if (null == mSubRequestType) {

            // For example, an object built with only type T writes T's id into both int slots, and
            // afterwards getSubRequestType on the sender's own object also returns T.
            mSubRequestType = mRequestType;
        }
        dest.writeInt(mSubRequestType.getRequestTypeId());
        dest.writeString(mPaymentToken);
        dest.writeString(mPpvToken);
    }

    public static final Parcelable.Creator<PayPerViewRequestParcelable> CREATOR = new Parcelable.Creator<PayPerViewRequestParcelable>() {
        /**
         * Function to create the object from Parcel.
         */
        public PayPerViewRequestParcelable createFromParcel(final Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields through readFromParcel.
            return new PayPerViewRequestParcelable(in);
        }

        /**
         * Function to create array of objects.
         */
        public PayPerViewRequestParcelable[] newArray(final int size) {
            return new PayPerViewRequestParcelable[size];
        }
    };

    /**
     * @param mRequestType the Request Type to set
     */
    public void setRequestType(final RequestType mRequestType) {
        this.mRequestType = mRequestType;
    }

    /**
     * @return the mediaId
     */
    public String getMediaId() {
        // The media id and the bundle id are the same field, so setMediaId also replaces the value
        // a constructor received as bundleId.
        return mBundleId;
    }

    /**
     * @param mMediaId the mediaId to set
     */
    public void setMediaId(final String mMediaId) {
        this.mBundleId = mMediaId;
    }

    /**
     * @return the request type
     */
    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * @return formid
     */
    public String getFormId() {
        return mFormId;
    }

    /**
     * @param mFormId
     */
    public void setFormId(final String mFormId) {
        this.mFormId = mFormId;
    }

    /**
     * @return ppvToken
     */
    public String getPpvToken() {
        return mPpvToken;
    }

    /**
     * @param ppvToken
     */
    public void setPpvToken(final String ppvToken) {
        this.mPpvToken = ppvToken;
    }

    /**
     * @return payment token
     */
    public String getPaymentToken() {
        return mPaymentToken;
    }

    /**
     * @param paymentToken
     */
    public void setPaymentToken(final String paymentToken) {
        this.mPaymentToken = paymentToken;
    }

    @Override
    public String toString() {
        // Reports the type, bundle id, form id and sub-type; both tokens are left out.
        return "ExtvMetadataRequestParcelable [RequestType=" + mRequestType + "BundleId ="
                + mBundleId + "Form Id = " + mFormId + "SubRequestType = " + mSubRequestType + "]";
    }

}
