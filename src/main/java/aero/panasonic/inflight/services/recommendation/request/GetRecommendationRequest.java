/*
 * Builds the GET path for the recommendations endpoint from a request parcelable. Content type,
 * blacklist, categories, seat number, a single request limit, max rating and response fields are
 * added as optional query parameters in that order. A null parcelable yields the bare path.
 */
package aero.panasonic.inflight.services.recommendation.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

/**
 * This request obtains a recommended list of media
 */
public class GetRecommendationRequest extends RecommendationBaseRequest {
  private static final String TAG = GetRecommendationRequest.class.getSimpleName();
  private RecommendationRequestParcelable requestParcelable;

  public GetRecommendationRequest(RecommendationRequestParcelable requestParcelable) {

    this.requestParcelable = requestParcelable;
  }

  // 0 is the GET method
  @Override
  public int getMethod() {
    return 0;
  }

  @Override
  protected String getRequestPath() {
    StringBuilder pathBuilder = new StringBuilder();
    pathBuilder.append("/inflight/services/recommendation/v1/get_recommendations");
    StringBuilder paramsBuilder = new StringBuilder();
    // Whichever fields are missing, the separator is ? before the first parameter present and &
    // before each later one.
    if (requestParcelable != null) {
      if (requestParcelable.getContentType() != null && !requestParcelable.getContentType().isEmpty()) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        // Content type and the joined lists go through Utils.encodeQueryValue; each list is first
        // made into one value by getCommaSeparatedList.
        paramsBuilder.append("content_type=").append(Utils.encodeQueryValue(requestParcelable.getContentType()));
      }
      if (requestParcelable.getBlackListedMediaUris() != null && !requestParcelable.getBlackListedMediaUris
          ().isEmpty()) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("blacklist_uris=").append(Utils.encodeQueryValue(getCommaSeparatedList(requestParcelable
                                                                                 .getBlackListedMediaUris())));
      }
      if (requestParcelable.getCategories() != null && !requestParcelable.getCategories().isEmpty()) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("category_list=").append(Utils.encodeQueryValue(getCommaSeparatedList
                                                          (requestParcelable.getCategories())));
      }
      if (requestParcelable.getPairedSeatNumber() != null && !requestParcelable.getPairedSeatNumber().isEmpty()) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        // The seat number is appended raw, as are the numeric values and the response fields
        // below.
        paramsBuilder.append("seat_number=").append(requestParcelable.getPairedSeatNumber());
      }
      // A limit of 0 or below is omitted, whereas the similar and trending requests in this
      // package send a limit of 0.
      if (requestParcelable.getMediaResponseLimit() > 0) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("request_limit=").append(requestParcelable.getMediaResponseLimit());
      }
      // A max rating of 0 is kept and only a negative one drops the parameter. With content type
      // tv and rating 0, the query is ?content_type=tv&max_rating=0.
      if (requestParcelable.getMaxRating() >= 0) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("max_rating=").append(requestParcelable.getMaxRating());
      }
      // Null omits the parameter, while an empty string still adds response_fields= with no value.
      if (requestParcelable.getResponseFields() != null) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("response_fields=").append(requestParcelable.getResponseFields());
      }
    }
    // For example, content type "tv" with limit 10 gives
    // /inflight/services/recommendation/v1/get_recommendations?content_type=tv&request_limit=10
    pathBuilder.append(paramsBuilder);
    Log.v(TAG, "The Request URL is: " + pathBuilder);
    return pathBuilder.toString();
  }
}
