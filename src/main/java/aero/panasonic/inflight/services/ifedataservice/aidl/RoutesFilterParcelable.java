package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Four route filter strings are parceled in a fixed order. There is no request type, so no int
 * goes into the parcel.
 */
public class RoutesFilterParcelable implements Parcelable {
    /**
     * @return the language
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * @param mLanguage the mLanguage to set
     */
    public void setLanguage(final String mLanguage) {
        this.mLanguage = mLanguage;
    }

    /**
     * @return the flightNumber
     */
    public String getFlightNumber() {
        return flightNumber;
    }

    /**
     * @param flightNumber the flightNumber to set
     */
    public void setFlightNumber(final String flightNumber) {
        this.flightNumber = flightNumber;
    }

    /**
     * @return the departureIata
     */
    public String getDepartureIata() {
        return departureIata;
    }

    /**
     * @param departureIata the departureIata to set
     */
    public void setDepartureIata(final String departureIata) {
        this.departureIata = departureIata;
    }

    /**
     * @return the arrivalIata
     */
    public String getArrivalIata() {
        return arrivalIata;
    }

    /**
     * @param arrivalIata the arrivalIata to set
     */
    public void setArrivalIata(final String arrivalIata) {
        this.arrivalIata = arrivalIata;
    }

    /**
     * Constructor arguments replace these empty defaults, so the fields can hold null. A null
     * comes back as null after a round trip.
     */
    private String mLanguage = "";
    private String flightNumber = "";
    private String departureIata = "";
    private String arrivalIata = "";

    /**
     * @param mLanguage
     * @param flightNumber
     * @param departureIata
     * @param arrivalIata
     */
    public RoutesFilterParcelable(final String mLanguage, final String flightNumber,
                                  final String departureIata, final String arrivalIata) {
        super();
        this.mLanguage = mLanguage;
        this.flightNumber = flightNumber;
        this.departureIata = departureIata;
        this.arrivalIata = arrivalIata;
    }

    /**
     * CREATOR uses this to rebuild the filter on the receiving side.
     */
    public RoutesFilterParcelable(final Parcel in) {
        super();
        readFromParcel(in);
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
        // The order must match writeToParcel: language, flight number, departure IATA, arrival
        // IATA. All four are strings, so a swap would not fail; it would quietly put values in the
        // wrong fields.
        mLanguage = in.readString();
        flightNumber = in.readString();
        departureIata = in.readString();
        arrivalIata = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mLanguage);
        dest.writeString(flightNumber);
        dest.writeString(departureIata);
        dest.writeString(arrivalIata);
    }

    public static final Parcelable.Creator<RoutesFilterParcelable> CREATOR = new Parcelable.Creator<RoutesFilterParcelable>() {
        /**
         * Function to create the object from Parcel.
         */
        public RoutesFilterParcelable createFromParcel(final Parcel in) {
            return new RoutesFilterParcelable(in);
        }

        /**
         * Function to create array of objects.
         */
        public RoutesFilterParcelable[] newArray(final int size) {
            return new RoutesFilterParcelable[size];
        }
    };

    @Override
    public String toString() {
        return "RoutesFilterParcelable [Language =" + mLanguage + ", FlightNumber = "
                + flightNumber + ", Departure Iata = " + departureIata + ", Arrival Iata = "
                + arrivalIata + "]";
    }

}
