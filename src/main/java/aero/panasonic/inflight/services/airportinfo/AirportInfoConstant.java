package aero.panasonic.inflight.services.airportinfo;

/**
 * Key names used when reading airport info JSON. Each value is the literal field name, so changing
 * a string changes which field is read.
 */
public final class AirportInfoConstant {

    public static final String KEY_COUNTRY_CODE = "country";
    /**
     * Json key for the "city location".
     */
    public static final String KEY_CITY_NAME = "city";
    /**
     * Json key for the "airport name".
     */
    public static final String KEY_AIRPORT = "airport";
    /**
     * Json key for the "airport name" per current language setting.
     */
    public static final String KEY_LOCALIZED_AIRPORT_NAME = "airport_name";
    /**
     * Json key for the "airport IATA code".
     */
    public static final String KEY_IATA = "iata";
    /**
     * Json key for the "airport ICAO code".
     */
    public static final String KEY_ICAO = "icao";
}
