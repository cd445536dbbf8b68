/*
 * Builds the GET path for the ensemble recommendation endpoint. Fields of a request parcelable
 * become optional query parameters, appended in a fixed order: content type, blacklist,
 * categories, seat number, popular and recommended limits, max rating and response fields. The two
 * overrides supply the HTTP method and the path to RecommendationBaseRequest, and the parcelable
 * passed to the constructor is their only input.
 */
package aero.panasonic.inflight.services.recommendation.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

public class GetEnsembleMediaRequest extends RecommendationBaseRequest {
  private static final String TAG = GetEnsembleMediaRequest.class.getSimpleName();
  /**
   * May be null; the path then carries no query string.
   */
  private RecommendationRequestParcelable requestParcelable;

  public GetEnsembleMediaRequest(RecommendationRequestParcelable requestParcelable) {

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
    pathBuilder.append("/inflight/services/recommendation/v1/get_ensemble");
    StringBuilder paramsBuilder = new StringBuilder();
    // A parameter is added only when its field is set, prefixed with ? if it is the first and &
    // otherwise, so any subset of fields yields a well-formed query.
    if (requestParcelable != null) {
      if (requestParcelable.getContentType() != null && !requestParcelable.getContentType().isEmpty()) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        // Content type, blacklist and category values go through Utils.encodeQueryValue; lists are
        // first joined into one value by getCommaSeparatedList.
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
        // Seat number, the limits, the rating and the response fields are appended without
        // encoding.
        paramsBuilder.append("seat_number=").append(requestParcelable.getPairedSeatNumber());
      }
      // Each limit is sent only when it is above zero, so 0 or a negative value omits the
      // parameter; a recommended limit of 3 adds recommended_limit=3.
      if (requestParcelable.getPopularMediaResponseLimit() > 0) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("popular_limit=").append(requestParcelable
                                                          .getPopularMediaResponseLimit());
      }
      if (requestParcelable.getRecommendedMediaResponseLimit() > 0) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("recommended_limit=").append(requestParcelable
                                                              .getRecommendedMediaResponseLimit());
      }
      // Unlike the limits, a max rating of 0 is sent, and only a negative rating leaves the
      // parameter out.
      if (requestParcelable.getMaxRating() >= 0) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("max_rating=").append(requestParcelable.getMaxRating());
      }
      // Only null is checked, so an empty string still adds response_fields= with no value.
      if (requestParcelable.getResponseFields() != null) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("response_fields=").append(requestParcelable.getResponseFields());
      }
    }
    // For example, content type "movie" with popular limit 5
    // gives /inflight/services/recommendation/v1/get_ensemble?content_type=movie&popular_limit=5
    pathBuilder.append(paramsBuilder);
    Log.v(TAG, "The Request URL is: " + pathBuilder);
    return pathBuilder.toString();
  }
}
