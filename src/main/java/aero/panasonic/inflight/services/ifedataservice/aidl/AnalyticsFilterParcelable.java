package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable class to pass the required parameters in {@link AnalyticsRequestParcelable} to the communication channel of running application.
 */
public class AnalyticsFilterParcelable implements Parcelable {
  private String mType;
  private int mTime;
  private String mPara1;
  private String mPara2;

  /**
   * Starts at -1. Only the state constructor or a Parcel sets another value; the other two
   * constructors leave it at -1.
   */
  private int mState = -1;

  private String requestedScreen;
  private String destinationScreen;
  private String screenContent;
  private String screenCategory;
  private String screenLanguageCode;

  /**
   * Every public constructor sets -1, and the Parcel carries the value across.
   */
  private int requestScreenDuration;

  /**
   * Constructs an instance of this class from a {@link Parcel} instance. This constructor is used when data is being read from a Parcel that is created by {@link #writeToParcel ( Parcel, int )}
   *
   * @param in a Parcel from which the values of the fields are read
   */
  public AnalyticsFilterParcelable(Parcel in) {
    readFromParcel(in);
  }

  /**
   * Constructor with a state value.
   *
   * @param analyticsType The type of analytics.
   * @param time          The event time.
   * @param para1         parameter 1.
   * @param state         state.
   */
  public AnalyticsFilterParcelable(String analyticsType, int time, String para1, int state) {
    // State-event form: mPara2 and the screen fields stay null.
    mType = analyticsType;
    mTime = time;
    mPara1 = para1;
    mState = state;
    requestScreenDuration = -1;
  }

  /**
   * Constructor with two parameters.
   *
   * @param type  The type of analytics.
   * @param time  The event time.
   * @param para1 parameter 1.
   * @param para2 parameter 2.
   */
  public AnalyticsFilterParcelable(String type, int time, String para1, String para2) {
    // mState keeps its initializer value of -1 here, and the screen fields stay null.
    mType = type;
    mTime = time;
    mPara1 = para1;
    mPara2 = para2;
    requestScreenDuration = -1;
  }

  /**
   * Constructor for screen events.
   *
   * @param type                The type of analytics.
   * @param time                The event time.
   * @param requestedScreen     Requested screen.
   * @param destinationScreen   Destination screen.
   * @param screenContent       Screen content.
   * @param screenCategory      Screen category.
   * @param screenLanguageCode  Screen language code.
   */
  public AnalyticsFilterParcelable(String type, int time, String requestedScreen, String destinationScreen, String screenContent, String screenCategory, String screenLanguageCode) {
    // Screen-event form: mPara1 and mPara2 stay null and mState stays -1.
    mType = type;
    mTime = time;
    this.requestedScreen = requestedScreen;
    this.destinationScreen = destinationScreen;
    this.screenContent = screenContent;
    this.screenCategory = screenCategory;
    this.screenLanguageCode = screenLanguageCode;
    this.requestScreenDuration = -1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Order must match writeToParcel field for field: type, time, two params, five screen strings,
   * state, then screen duration. A mismatch shifts every later value.
   */
  public void readFromParcel(Parcel in) {
    mType = in.readString();
    mTime = in.readInt();
    mPara1 = in.readString();
    mPara2 = in.readString();

    requestedScreen = in.readString();
    destinationScreen = in.readString();
    screenContent = in.readString();
    screenCategory = in.readString();
    screenLanguageCode = in.readString();

    // State and screen duration are read last because they are written last. They replace the -1
    // values with whatever the sender held.
    mState = in.readInt();
    requestScreenDuration = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mType);
    dest.writeInt(mTime);
    dest.writeString(mPara1);
    dest.writeString(mPara2);

    dest.writeString(requestedScreen);
    dest.writeString(destinationScreen);
    dest.writeString(screenContent);
    dest.writeString(screenCategory);
    dest.writeString(screenLanguageCode);

    dest.writeInt(mState);
    dest.writeInt(requestScreenDuration);
  }

  @SuppressWarnings("unused")
  public static final Creator<AnalyticsFilterParcelable> CREATOR =
      new Creator<AnalyticsFilterParcelable>() {
        public AnalyticsFilterParcelable createFromParcel(Parcel in) {
          return new AnalyticsFilterParcelable(in);
        }

        public AnalyticsFilterParcelable[] newArray(int size) {
          return new AnalyticsFilterParcelable[size];
        }
      };

  public String getType() {
    return mType;
  }

  public void setType(String type) {
    mType = type;
  }

  public int getTime() {
    return mTime;
  }

  public void setTime(int time) {
    mTime = time;
  }

  public String getPara1() {
    return mPara1;
  }

  public void setPara1(String para1) {
    mPara1 = para1;
  }

  public String getPara2() {
    return mPara2;
  }

  public void setPara2(String para2) {
    mPara2 = para2;
  }

  public int getState() {
    return mState;
  }

  public void setState(int state) {
    mState = state;
  }

  public void setRequestedScreen(String requestedScreen) {
    this.requestedScreen = requestedScreen;
  }

  public String getRequestedScreen() {
    return requestedScreen;
  }

  public void setDestinationScreen(String destinationScreen) {
    this.destinationScreen = destinationScreen;
  }

  public String getDestinationScreen() {
    return destinationScreen;
  }

  public void setScreenContent(String screenContent) {
    this.screenContent = screenContent;
  }

  public String getScreenContent() {
    return screenContent;
  }

  public void setScreenCategory(String screenCategory) {
    this.screenCategory = screenCategory;
  }

  public String getScreenCategory() {
    return screenCategory;
  }

  public void setScreenLanguageCode(String screenLanguageCode) {
    this.screenLanguageCode = screenLanguageCode;
  }

  public String getScreenLanguageCode() {
    return screenLanguageCode;
  }

  public void setRequestScreenDuration(int duration) {
    this.requestScreenDuration = duration;
  }

  public int getRequestScreenDuration() {
    return requestScreenDuration;
  }

  @Override
  public String toString() {
    // Screen fields and state are left out of this text.
    return "AnalyticsFilterParcelable: mType = " + mType + ", mTime = " + mTime + ", mPara1 = " + mPara1 + ", mPara2 = " + mPara2 + ", requestScreenDuration = " + requestScreenDuration;
  }
}
