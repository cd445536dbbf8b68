/*
 * Builds the GET path for the trending-media endpoint from a request parcelable. Content type,
 * blacklist, categories, request limit, max rating and response fields become optional query
 * parameters in that order, with no seat number.
 */
package aero.panasonic.inflight.services.recommendation.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

public class GetTrendingMediaRequest extends RecommendationBaseRequest {
  private static final String TAG = GetTrendingMediaRequest.class.getSimpleName();
  /**
   * May be null, which leaves the path without a query string.
   */
  private RecommendationRequestParcelable requestParcelable;

  public GetTrendingMediaRequest(RecommendationRequestParcelable requestParcelable) {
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
    pathBuilder.append("/inflight/services/recommendation/v1/get_trending");
    StringBuilder paramsBuilder = new StringBuilder();
    // A parameter is added only when its field is set, with ? before the first one and & before
    // the rest.
    if (requestParcelable != null) {
      if (requestParcelable.getContentType() != null && !requestParcelable.getContentType().isEmpty()) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        // Content type and the lists joined by getCommaSeparatedList are passed through
        // Utils.encodeQueryValue.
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
      // A limit of 0 is sent because the check is >= 0. With categories empty, content type music,
      // limit 20 and rating 0, the query is ?content_type=music&request_limit=20&max_rating=0.
      if (requestParcelable.getMediaResponseLimit() >= 0) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("request_limit=").append(requestParcelable.getMediaResponseLimit());
      }
      if (requestParcelable.getMaxRating() >= 0) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("max_rating=").append(requestParcelable.getMaxRating());
      }
      // Only null is excluded, and the value is appended without encoding.
      if (requestParcelable.getResponseFields() != null) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("response_fields=").append(requestParcelable.getResponseFields());
      }
    }
    pathBuilder.append(paramsBuilder);
    Log.v(TAG, "The Request URL is: " + pathBuilder);
    return pathBuilder.toString();
  }
}
