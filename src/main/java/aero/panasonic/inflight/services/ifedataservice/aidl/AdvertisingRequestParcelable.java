package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable class to pass the parameters of an advertising request to the communication channel of running application.
 */
public class AdvertisingRequestParcelable implements Parcelable {
  private RequestType mRequestType;
  private String mPath;
  private int mWidth;
  private int mHeight;
  private String mLanguageCode;

  public AdvertisingRequestParcelable(
      RequestType requestType,
      String path,
      int width,
      int height,
      String languageCode) {
    setRequestType(requestType);
    setPath(path);
    setWidth(width);
    setHeight(height);
    setLanguageCode(languageCode);
  }

  /**
   * Constructs an instance of this class from a {@link Parcel} instance. This constructor is used when data is being read from a Parcel that is created by {@link #writeToParcel ( Parcel, int )}
   *
   * @param in a Parcel from which the values of the fields are read
   */
  public AdvertisingRequestParcelable(Parcel in) {
    // The request type travels as its enum ordinal, so both sides must share the same RequestType
    // constant order. An int outside the range of values() throws ArrayIndexOutOfBoundsException.
    setRequestType(RequestType.values()[in.readInt()]);
    // Fields are read back in exactly the order writeToParcel wrote them. Adding or moving a field
    // means changing both methods together.
    setPath(in.readString());
    setWidth(in.readInt());
    setHeight(in.readInt());
    setLanguageCode(in.readString());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A request type is required here: ordinal() on null throws NullPointerException.
    dest.writeInt(mRequestType.ordinal());
    // Write order must mirror the Parcel constructor: type, path, width, height, language code.
    dest.writeString(mPath);
    dest.writeInt(mWidth);
    dest.writeInt(mHeight);
    dest.writeString(mLanguageCode);
  }

  @SuppressWarnings("unused")
  public static final Creator<AdvertisingRequestParcelable> CREATOR =
      new Creator<AdvertisingRequestParcelable>() {
        public AdvertisingRequestParcelable createFromParcel(Parcel in) {
          return new AdvertisingRequestParcelable(in);
        }

        public AdvertisingRequestParcelable[] newArray(int size) {
          return new AdvertisingRequestParcelable[size];
        }
      };

  public RequestType getRequestType() {
    return mRequestType;
  }

  public void setRequestType(RequestType requestType) {
    mRequestType = requestType;
  }

  public String getPath() {
    return mPath;
  }

  public void setPath(String path) {
    this.mPath = path;
  }

  public int getWidth() {
    return mWidth;
  }

  public void setWidth(int width) {
    this.mWidth = width;
  }

  public int getHeight() {
    return mHeight;
  }

  public void setHeight(int height) {
    this.mHeight = height;
  }

  public String getLanguageCode() {
    return mLanguageCode;
  }

  public void setLanguageCode(String languageCode) {
    mLanguageCode = languageCode;
  }

  @Override
  public String toString() {
    return "AdvertisingRequestParcelable {"
        + "RequestType = "
        + getRequestType()
        + ", path = "
        + mPath
        + ", width = "
        + mWidth
        + " , height = "
        + mHeight;
  }
}
