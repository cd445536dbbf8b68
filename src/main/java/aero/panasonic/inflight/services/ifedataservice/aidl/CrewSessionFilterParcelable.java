/*
 * Packs a crew user name and password into a Parcel and rebuilds them on the receiving side.
 * writeToParcel and createFromParcel must handle the two strings in the same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable class with the credentials of a crew session request.
 */
public class CrewSessionFilterParcelable implements Parcelable {

    private String userName;
    private String password;

    public CrewSessionFilterParcelable(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public static final Parcelable.Creator<CrewSessionFilterParcelable> CREATOR
            = new Parcelable.Creator<CrewSessionFilterParcelable>() {
        public CrewSessionFilterParcelable createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first string read becomes userName and
            // the second becomes password, as writeToParcel wrote them. A field written as null
            // reads back as null.
            return new CrewSessionFilterParcelable(in.readString(), in.readString());
        }

        public CrewSessionFilterParcelable[] newArray(int size) {
            return new CrewSessionFilterParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // userName must be written before password, because createFromParcel reads them in that
        // order.
        parcel.writeString(userName);
        parcel.writeString(password);
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        // The password is left out so that it never reaches a log.
        return "CrewSessionFilterParcelable {userName=" + userName + "}";
    }
}
