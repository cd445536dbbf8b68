package aero.panasonic.inflight.services.metadata;

import aero.panasonic.inflight.services.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the fields that identify one flight for a metadata lookup. The flight sub-type is never a
 * constructor argument, so it stays empty until setAircraftSubType is called.
 */
public class FlightIdentifierAttrs {
    private static final String TAG = FlightIdentifierAttrs.class.getSimpleName();

    private String travelDate;
    private String origin;
    private String destination;
    private String aircraftTailNumber;
    private String aircraftFlightNumber;
    private String aircraftFlightType;
    private String aircraftFlightSubType;

    public FlightIdentifierAttrs(String date,
                                 String origin,
                                 String destination,
                                 String tailNumber,
                                 String flightNumber,
                                 String flightType) {
        // Every field starts as empty. The arguments below replace all of them except the
        // sub-type, which stays empty.
        this.travelDate = "";
        this.origin = "";
        this.destination = "";
        this.aircraftTailNumber = "";
        this.aircraftFlightNumber = "";
        this.aircraftFlightType = "";
        this.aircraftFlightSubType = "";

        this.travelDate = date;
        this.origin = origin;
        this.destination = destination;
        this.aircraftTailNumber = tailNumber;
        this.aircraftFlightNumber = flightNumber;
        this.aircraftFlightType = flightType;
    }

    public FlightIdentifierAttrs(Date date,
                                 String origin,
                                 String destination,
                                 String tailNumber,
                                 String flightNumber,
                                 String flightType) {
        // These empty defaults matter here: if the Date is null, setTravelDate leaves travelDate
        // as "" rather than null.
        this.travelDate = "";
        this.origin = "";
        this.destination = "";
        this.aircraftTailNumber = "";
        this.aircraftFlightNumber = "";
        this.aircraftFlightType = "";
        this.aircraftFlightSubType = "";

        setTravelDate(date);
        this.origin = origin;
        this.destination = destination;
        this.aircraftTailNumber = tailNumber;
        this.aircraftFlightNumber = flightNumber;
        this.aircraftFlightType = flightType;
    }

    // Minimum attributes to get flight metadata are travel date, origin, destination and tail number
    public boolean isAvailable() {
        boolean isAvailable = false;
        if ((travelDate != null && !travelDate.equals("")) &&
                (origin != null && !origin.equals("")) &&
                (destination != null && !destination.equals("")) &&
                (aircraftTailNumber != null && !aircraftTailNumber.equals("")))
        {
            isAvailable = true;
        }

        return isAvailable;
    }

    /**
     * Get the travel date. When set from a Date, the format is 'yyyyMMdd' i.e. '20160428'
     *
     * @return travel date
     */
    public String getTravelDate() {
        return travelDate;
    }

    /**
     * The value is stored as given and not checked against the yyyyMMdd format. Null or "" makes
     * isAvailable() false.
     */
    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    /**
     * A null Date is ignored and the previous value is kept.
     */
    public void setTravelDate(Date travelDate) {
        if (travelDate != null) {
            // SimpleDateFormat uses the device's default time zone, so the same instant can give a
            // different date on devices in different zones.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            this.travelDate = dateFormat.format(travelDate);
            Log.v(TAG, "TravelDate: " + this.travelDate);
        }
    }


    /**
     * Get the departure station code for the flight.
     *
     * @return departure station of the flight
     */
    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }


    /**
     * Get the destination station code for the flight.
     *
     * @return destination station of the flight
     */
    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * Get the aircraft tail number for the flight.
     *
     * @return aircraft tail number
     */

    public String getAircraftTailNumber() {
        return aircraftTailNumber;
    }

    public void setAircraftTailNumber(String aircraftTailNumber) {
        this.aircraftTailNumber = aircraftTailNumber;
    }


    /**
     * Get the aircraft flight number for the flight.
     *
     * @return Aircraft Flight Number
     */
    public String getAircraftFlightNumber() {
        return aircraftFlightNumber;
    }

    public void setAircraftFlightNumber(String aircraftFlightNumber) {
        this.aircraftFlightNumber = aircraftFlightNumber;
    }


    /**
     * Set the aircraft flight type.
     *
     * @param type Aircraft Flight Type
     */
    public void setAircraftType(String type) {
        this.aircraftFlightType = type;
    }

    /**
     * Get the aircraft flight type.
     *
     * @return Aircraft Flight Type
     */
    public String getAircraftFlightType() {
        return aircraftFlightType;
    }

    public void setAircraftSubType(String subType) {
        this.aircraftFlightSubType = subType;
    }

    /**
     * Get the aircraft flight sub-type.
     *
     * @return Aircraft Flight Sub-Type
     */
    public String getAircraftFlightSubType() {
        return aircraftFlightSubType;
    }


    @Override
    public String toString() {
        // Fields are comma-separated in declaration order and the sub-type is not included. A null
        // field prints as "null".
        final StringBuilder builder = new StringBuilder();

        builder.append("FlightIdentifierAttrs{")
                .append(travelDate).append(", ")
                .append(origin).append(", ")
                .append(destination).append(", ")
                .append(aircraftTailNumber).append(", ")
                .append(aircraftFlightNumber).append(", ")
                .append(aircraftFlightType).append("}");

        return builder.toString();
    }
}
