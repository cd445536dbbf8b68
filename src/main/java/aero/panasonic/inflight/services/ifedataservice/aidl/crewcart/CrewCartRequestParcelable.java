/*
 * Wraps a request type and a CrewCartFilterParcelable into one Parcelable for crew cart calls. It
 * writes the type as its numeric id and then the filter with writeParcelable, which records the
 * filter's class name ahead of the filter's own fields. readFromParcel reads both back in the same
 * order. The request type held here is separate from the filter's own request type, and this class
 * does not keep the two in step.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class CrewCartRequestParcelable implements Parcelable
{
    private RequestType mRequestType;
    private CrewCartFilterParcelable mCrewCartFilterParcelable;

    public CrewCartRequestParcelable(Parcel in)
    {
        readFromParcel(in);
    }

    public CrewCartRequestParcelable(final RequestType requestType, final CrewCartFilterParcelable crewCartFilterParcelable)
    {
        mRequestType = requestType;
        mCrewCartFilterParcelable = crewCartFilterParcelable;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void readFromParcel(Parcel in)
    {
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        // readParcelable needs a class loader that can find CrewCartFilterParcelable in order to
        // resolve the recorded class name. A filter written as null comes back as null.
        mCrewCartFilterParcelable = in.readParcelable(CrewCartFilterParcelable.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // mRequestType must be set before writing, because its id is taken unconditionally.
        dest.writeInt(mRequestType.getRequestTypeId());
        // writeParcelable writes the class name and then calls the filter's writeToParcel; a null
        // filter is written as a null marker.
        dest.writeParcelable(mCrewCartFilterParcelable, 0);
    }

    public static final Parcelable.Creator<CrewCartRequestParcelable> CREATOR = new Parcelable.Creator<CrewCartRequestParcelable>()
    {
        public final CrewCartRequestParcelable createFromParcel(Parcel in)
        {
            return new CrewCartRequestParcelable(in);
        }

        public final CrewCartRequestParcelable[] newArray(int size)
        {
            return new CrewCartRequestParcelable[size];
        }
    };

    public RequestType getRequestType()
    {
        return mRequestType;
    }

    public void setRequestType(RequestType mRequestType)
    {
        this.mRequestType = mRequestType;
    }

    public CrewCartFilterParcelable getFilterParcelable()
    {
        return mCrewCartFilterParcelable;
    }

    public void setFilterParcelable(CrewCartFilterParcelable bFilterParcelable)
    {
        mCrewCartFilterParcelable = bFilterParcelable;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("CrewOrderRequestParcelable [");
        builder.append("RequestType=");
        builder.append(mRequestType);
        builder.append("Filter =");
        builder.append(mCrewCartFilterParcelable);
        builder.append(" ]");
        return builder.toString();
    }
}
