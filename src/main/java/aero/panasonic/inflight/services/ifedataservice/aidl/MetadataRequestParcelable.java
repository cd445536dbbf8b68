/*
 * Pairs a request type with an optional MetadataFilterParcelable, so a metadata query crosses a
 * Binder boundary as one Parcelable. The type is written as its numeric id, followed by the nested
 * filter. The parcel serializes the filter and rebuilds it through the filter's own CREATOR.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class MetadataRequestParcelable implements Parcelable {
    private RequestType mRequestType;
    private MetadataFilterParcelable mMetadataFilterParcelable;

    /**
     * Looks up the RequestType from the int id right away. The filter starts null and can be
     * supplied later through setRequestFilter.
     */
    public MetadataRequestParcelable(int requestType) {
        this.mRequestType = RequestType.getRequestTypeById(requestType);
        this.mMetadataFilterParcelable = null;
    }

    public MetadataRequestParcelable(Parcel in) {

        readFromParcel(in);
    }

    public MetadataRequestParcelable(int requestType, MetadataFilterParcelable requestFilter) {
        this.mRequestType = RequestType.getRequestTypeById(requestType);
        this.mMetadataFilterParcelable = requestFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {

        mRequestType = RequestType.getRequestTypeById(in.readInt());
        // The filter class's loader is passed so the parcel can find MetadataFilterParcelable's
        // CREATOR. A null filter written by writeToParcel comes back as null.
        mMetadataFilterParcelable = in.readParcelable(MetadataFilterParcelable.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // mRequestType has to be non-null here, because its id is taken unconditionally.
        out.writeInt(mRequestType.getRequestTypeId());
        // writeParcelable records the nested object's class before its contents, which is what
        // lets readParcelable rebuild the right type.
        out.writeParcelable(mMetadataFilterParcelable, 0);
    }

    public static final Parcelable.Creator<MetadataRequestParcelable> CREATOR = new Parcelable.Creator<MetadataRequestParcelable>() {
        @Override
        public MetadataRequestParcelable createFromParcel(Parcel in) {
            return new MetadataRequestParcelable(in);
        }

        @Override
        public MetadataRequestParcelable[] newArray(int size) {
            return new MetadataRequestParcelable[size];
        }
    };

    public RequestType getRequestType() {
        return this.mRequestType;
    }

    public void setRequestType(RequestType type) {
        this.mRequestType = type;
    }

    public void setRequestFilter(MetadataFilterParcelable metadataFilterParcelable) {
        this.mMetadataFilterParcelable = metadataFilterParcelable;
    }

    public MetadataFilterParcelable getMetadataFilterParcelable() {
        return this.mMetadataFilterParcelable;
    }

    @Override
    public String toString() {
        return "MetadataRequestParcelable [mRequestType=" + this.mRequestType +
                ", mMetadataFilterParcelable=" + this.mMetadataFilterParcelable + "]";
    }

}
