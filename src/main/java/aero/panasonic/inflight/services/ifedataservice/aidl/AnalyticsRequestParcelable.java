package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable class to pass a {@link RequestType} and an {@link AnalyticsFilterParcelable} to the communication channel of running application.
 */
public class AnalyticsRequestParcelable implements Parcelable {
  private RequestType mRequestType;
  private AnalyticsFilterParcelable mAnalyticsFilterParcelable;

  public AnalyticsRequestParcelable(RequestType requestType, AnalyticsFilterParcelable analyticsFilterParcelable) {
    mRequestType = requestType;
    mAnalyticsFilterParcelable = analyticsFilterParcelable;
  }

  /**
   * Constructs an instance of this class from a {@link Parcel} instance. This constructor is used when data is being read from a Parcel that is created by {@link #writeToParcel ( Parcel, int )}
   *
   * @param in a Parcel from which the values of the fields are read
   */
  public AnalyticsRequestParcelable(Parcel in) {
    // Request type travels as its ordinal, so sender and receiver must share the RequestType
    // constant order. An out-of-range int throws ArrayIndexOutOfBoundsException.
    mRequestType = RequestType.values()[in.readInt()];
    // The filter's own class loader lets the Parcel find AnalyticsFilterParcelable. A null filter
    // written by writeParcelable comes back as null.
    mAnalyticsFilterParcelable = in.readParcelable(AnalyticsFilterParcelable.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A request type is required: ordinal() on null throws NullPointerException.
    dest.writeInt(mRequestType.ordinal());
    dest.writeParcelable(mAnalyticsFilterParcelable, 0);
  }

  @SuppressWarnings("unused")
  public static final Creator<AnalyticsRequestParcelable> CREATOR =
      new Creator<AnalyticsRequestParcelable>() {
        public AnalyticsRequestParcelable createFromParcel(Parcel in) {
          return new AnalyticsRequestParcelable(in);
        }

        public AnalyticsRequestParcelable[] newArray(int size) {
          return new AnalyticsRequestParcelable[size];
        }
      };

  public RequestType getRequestType() {
    return mRequestType;
  }

  public AnalyticsFilterParcelable getAnalyticsFilterParcelable() {
    return mAnalyticsFilterParcelable;
  }

  @Override
  public String toString() {
    return "AnalyticsRequestParcelable {"
        + "RequestType = "
        + getRequestType()
        + ", AnalyticsFilter = "
        + getAnalyticsFilterParcelable()
        + "}";
  }
}
