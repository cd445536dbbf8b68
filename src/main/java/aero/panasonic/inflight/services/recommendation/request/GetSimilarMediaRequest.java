/*
 * Builds the GET path for the similar-media endpoint from a request parcelable. Of the requests
 * here, it alone sends media_uris, alongside content type, blacklist, categories, request limit,
 * max rating and response fields, in that order.
 */
package aero.panasonic.inflight.services.recommendation.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

public class GetSimilarMediaRequest extends RecommendationBaseRequest {
  private static final String TAG = GetSimilarMediaRequest.class.getSimpleName();
  /**
   * May be null, which gives the path with no query string.
   */
  private RecommendationRequestParcelable requestParcelable;

  public GetSimilarMediaRequest(RecommendationRequestParcelable requestParcelable) {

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
    pathBuilder.append("/inflight/services/recommendation/v1/get_similar_media");
    StringBuilder paramsBuilder = new StringBuilder();
    // Each present field adds ? before the first parameter and & before every later one.
    if (requestParcelable != null) {
      if (requestParcelable.getContentType() != null && !requestParcelable.getContentType().isEmpty()) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("content_type=").append(Utils.encodeQueryValue(requestParcelable.getContentType()));
      }
      if (requestParcelable.getMediaUris() != null && !requestParcelable.getMediaUris().isEmpty()) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        // The media URIs are joined by getCommaSeparatedList and then encoded, in the same way as
        // the blacklist and the categories.
        paramsBuilder.append("media_uris=").append(Utils.encodeQueryValue(getCommaSeparatedList(requestParcelable.getMediaUris())));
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
      // The check is >= 0, so a limit of 0 is sent. With content type movie, limit 0, a negative
      // rating and null response fields, the path ends
      // get_similar_media?content_type=movie&request_limit=0.
      if (requestParcelable.getMediaResponseLimit() >= 0) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("request_limit=").append(requestParcelable.getMediaResponseLimit());
      }
      // A negative rating leaves max_rating out, while 0 is sent.
      if (requestParcelable.getMaxRating() >= 0) {
        paramsBuilder.append(paramsBuilder.length() == 0 ? "?" : "&");
        paramsBuilder.append("max_rating=").append(requestParcelable.getMaxRating());
      }
      // Appended without encoding; only null omits it, and an empty string adds response_fields=
      // with no value.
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
