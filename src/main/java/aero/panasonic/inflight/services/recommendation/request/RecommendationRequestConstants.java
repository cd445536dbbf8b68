/*
 * Holds the query-string fragments and JSON member names that recommendation requests use to build
 * URLs and read replies.
 */
package aero.panasonic.inflight.services.recommendation.request;

public class RecommendationRequestConstants {
       //Request params
    public static final String RESPONSE_FIELDS = "response_fields=";
    /**
     * Each parameter constant already ends in "=", so a value is appended right after it.
     */
    public static final String CONTENT_TYPE = "content_type=";

    public static final String REQUEST_LIMIT = "request_limit=";
    public static final String MAX_RATING = "max_rating=";
    public static final String BLACKLIST_URIS = "blacklist_uris=";
    public static final String CATEGORY_LIST = "category_list=";
    


    /**
     * RecommendationBaseRequest checks for ERROR to send a reply to onError instead of the data
     * path.
     */
    public static final String ERROR = "error";
    public static final String DATA = "data_response";
    
    

    /**
     * Separators for joining query parts and list values, visible only to this package and
     * subclasses.
     */
    protected static final String QUESTION = "?";
    protected static final String COMBINE = "&";
    protected static final String EQUALS = "=";
    protected static final String PARAM_COMMA = ",";
}
