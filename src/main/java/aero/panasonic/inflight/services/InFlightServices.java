/*
 * Lists the services the SDK can name, each tied to the string identifier returned by
 * getServiceName. The strings follow no single pattern. Most are CamelCase with a version suffix,
 * but some are upper case or drop the version, so the identifier cannot be derived from the
 * constant name.
 */
package aero.panasonic.inflight.services;

public enum InFlightServices {

    // Services
    MEDIA_PLAYER_V1_SERVICE("MediaPlayerV1"),
    SYSTEM_V1_SERVICE("SystemV1"),
    SHELL_APP_V1_SERVICE("ShellAppV1"),

    METADATA_V1_SERVICE("MetadataV1"),
    GND_METADATA_V1_SERVICE("GroundMetadataV1"),
    FLIGHTDATA_V1_SERVICE("FlightdataV1"),
    BROADCAST_MAP_V1_SERVICE("BroadcastMapV1"),
    AIRPORT_INFO_V1_SERVICE("AirportInfoV1"),
    PARENTAL_CONTROL_V1_SERVICE("ParentalControlV1"),
    SYSTEM_SERVICE_INFO_V1_SERVICE("SystemServiceInfoV1"),
    SEATPAIRING_V1_SERVICE("SeatPairingV1"),
    SHOPPING_V1_SERVICE("ShoppingV1"),
    HOSPITALITY_V1_SERVICE("HospitalityV1"),
    SERVICE_DISCOVERY_V1_SERVICE("ServiceDiscoveryV1"),
    ANALYTICS_V1_SERVICE("AnalyticsV1"),
    CREW_SESSION_V1_SERVICE("CrewSessionV1"),
    CREW_SHOPPING_CATALOG_INVENTORY_V1_SERVICE("CrewShoppingCatalogInventoryV1"),
    CREW_HOSPITALITY_CATALOG_INVENTORY_V1_SERVICE("CrewHospitalityCatalogInventoryV1"),
    CREW_COMPONENT_MANAGER_V1_SERVICE("CrewComponentManagerV1"),
    LIVE_TEXT_NEWS("LiveTextNews"),
    /**
     * WEATHER is the only identifier here that equals its constant name.
     */
    WEATHER("WEATHER"),
    EXTV_METADATA_V1_SERVICE("ExtvMetadataV1"),
    ADVERTISING_V1_SERVICE("AdvertisingV1"),
    PAY_PER_VIEW_V1_SERVICE("PayPerViewV1"),
    SERVICE_LIGHTS_V1("ServiceLightsV1"),
    CATALOG_MANAGEMENT_V1("CatalogManagementV1"),
    /**
     * Constant names and identifiers can differ entirely: ORDER_MANAGEMENT_V1_SERVICE is
     * "CrewOrder", and INTERNAL below is "RemoteSyncService".
     */
    ORDER_MANAGEMENT_V1_SERVICE("CrewOrder"),
    CONNECTING_GATE_V1_SERVICE("ConnectingGate"),
    SETTINGS_V1("SettingsV1"),
    EXTV_PROGRAM_GUIDE_V1_SERVICE("ElectronicProgrammingGuideV1"),
    AIRLINE_ROUTES_INFO_V1_SERVICE("AirlineRoutesInfo"),
    EX_CONNECT("ExConnect"),
    SEAT_CONTROL_V1("SeatControlV1"),

    METADATA_V2_SERVICE("MetadataV2"),
    FLIGHTDATA_V2_SERVICE("FlightdataV2"),

    IMAGE_FETCHER_SERVICE("ImageFetcher"),
    /**
     * This identifier uses upper case and underscores, unlike the names around it.
     */
    PASSENGER_DATA_V1_SERVICE("PASSENGER_DATA_V1"),
    FAVORITES_LIST_V1_SERVICE("FavoritesListV1"),
    PAYMENT_CLIENT_V1_SERVICE("PaymentClientV1"),

    GLOBAL_CART_V1("GlobalCartV1"),
    SURVEYS_SERVICE("Surveys"),
    SEAT_INFO("SeatInfo"),
    CONTENT_DISCOVERY("ContentDiscovery"),
    RECOMMENDATION_V1_SERVICE("Recommendation"),
    PAIRING_V1_SERVICE("PairingV1"),

    INTERNAL("RemoteSyncService"),
    CREW_CART_V1_SERVICE("CrewCart"),

    USER_SEAT_LOGIN_V2("UserSeatLoginV2"),
    BOOKMARK_V2_SERVICE("BookmarkV2"),
    ADDITIONAL_V2_SERVICE("AdditionalV2"),
    PLAYLIST_V2_SERVICE("PlaylistV2"),
    PREFERENCES_V2_SERVICE("PreferencesV2") ,
    CUSTOM_V2_SERVICE("CustomV2"),
    GENERIC_V2_SERVICE("GenericV2"),
    INFO_V2_SERVICE("InfoV2"),
    PROFILE_V2_SERVICE("ProfileV2")

    ;

    /**
     * Set by the one-argument constructor, which every listed constant uses, so it is non-null for
     * all of them.
     */
    private String mServiceName;

    InFlightServices(){ }
    InFlightServices(String serviceStr){
        this.mServiceName = serviceStr;
    }

    /**
     * toString is not overridden, so toString and name return the constant name, and a lookup by
     * identifier needs this method.
     */
    public final String getServiceName() {
        return mServiceName;
    }
}
