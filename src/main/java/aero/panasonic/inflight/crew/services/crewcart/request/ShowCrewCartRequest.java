/*
 * GET request that lists crew carts. It filters with query parameters taken from the filter
 * parcelable rather than a body. Only non-empty catalog, seat, seat-class and language values are
 * added, always in that order.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

public class ShowCrewCartRequest extends CrewCartBaseRequest {

    private static final String TAG = ShowCrewCartRequest.class.getSimpleName();
    private CrewCartRequestParcelable requestParcelable;

    public ShowCrewCartRequest(CrewCartRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    protected String getRequestPath() {

        StringBuilder builder = new StringBuilder();
        builder.append("/inflight/services/cmi/catalogs/shopping/carts/v1/show");

        StringBuilder paramString = new StringBuilder();

        // Without a parcelable or filter, the bare show path is requested with no filters.
        if (requestParcelable != null && requestParcelable.getFilterParcelable() != null) {
            CrewCartFilterParcelable filterParcelable = requestParcelable.getFilterParcelable();

            Log.v(TAG, "Show Crew Carts: " + filterParcelable);

            if (filterParcelable.getCatalogId() != null && !filterParcelable.getCatalogId().isEmpty()) {
                // The first parameter added starts with "?" and each later one with "&". For
                // example, catalog "C1" and language "en" with no seat values give
                // "…/show?catalog_id=C1&lang=en".
                paramString.append((paramString.length() == 0) ? "?" : "&");
                paramString.append("catalog_id");
                paramString.append("=");
                // Parameter names are literal; only the values pass through
                // Utils.encodeQueryValue.
                paramString.append(Utils.encodeQueryValue(filterParcelable.getCatalogId()));
            }

            if (filterParcelable.getSeatNumber() != null && !filterParcelable.getSeatNumber().isEmpty()) {
                paramString.append((paramString.length() == 0) ? "?" : "&");
                paramString.append("seat");
                paramString.append("=");
                paramString.append(Utils.encodeQueryValue(filterParcelable.getSeatNumber()));
            }

            if (filterParcelable.getSeatClass() != null && !filterParcelable.getSeatClass().isEmpty()) {
                paramString.append((paramString.length() == 0) ? "?" : "&");
                paramString.append("seat_class");
                paramString.append("=");
                paramString.append(Utils.encodeQueryValue(filterParcelable.getSeatClass()));
            }


            if (filterParcelable.getLanguage() != null && !filterParcelable.getLanguage().isEmpty()) {
                paramString.append((paramString.length() == 0) ? "?" : "&");
                paramString.append("lang");
                paramString.append("=");
                paramString.append(Utils.encodeQueryValue(filterParcelable.getLanguage()));
            }
        }
        // An empty paramString adds nothing, so the path stays unchanged when every filter value
        // is null or empty.
        builder.append(paramString);
        Log.v(TAG, "The Request URL is: " + builder);

        return builder.toString();
    }

    /**
     * 0 is Volley's GET method code; this class has no getBody override, so it adds no body of its
     * own.
     */
    @Override
    public int getMethod() {
        // GET
        return 0;
    }
}
