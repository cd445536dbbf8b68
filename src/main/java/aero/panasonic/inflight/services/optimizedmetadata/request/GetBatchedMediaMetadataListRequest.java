/*
 * Builds the URL path for one slice of a split media-metadata-list request. The constructor keeps
 * the original parcelable and this slice's media URIs. getRequestPath starts from a prefix
 * produced by decode, then appends query parameters taken from the parcelable's filter. Its
 * mid_list value is drawn from the slice rather than from the full filter list.
 */
package aero.panasonic.inflight.services.optimizedmetadata.request;

import app.crypto.blowfish.BlowfishCharCipher;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.List;

/**
 * Extension class of {@link GetMediaMetadataListRequest}
 *
 *         To make a batch request, there is no need to have a separate component for this as most of
 *         the functionality overlaps with the original request. The override
 *         {@link GetBatchedMediaMetadataListRequest#getRequestPath()} handles the conversion
 *         of the filter objects and the batch's media URIs into the request.
 */
public class GetBatchedMediaMetadataListRequest extends GetMediaMetadataListRequest {
    // Key for the string cipher (placeholder value).
    private static int[] cipherKey = new int[18];
    private static final String TAG = GetBatchedMediaMetadataListRequest.class.getSimpleName();

    /**
     * Kept here so getRequestPath can read the filter; mediaUris is this batch's slice, not the
     * full URI list.
     */
    private MetadataRequestParcelable requestParcelable;
    private List<String> mediaUris;

    public GetBatchedMediaMetadataListRequest(MetadataRequestParcelable requestParcelable,
                                              boolean useGroundModeVersion, List<String> mediaUris) {
        super(requestParcelable, useGroundModeVersion);
        this.requestParcelable = requestParcelable;
        this.mediaUris = mediaUris;
    }

    @Override
    protected String getRequestPath() {
        StringBuilder sb = new StringBuilder();
        // The 26 ints decode to 52 chars, and the first 50 form the path prefix; intern() returns
        // the pooled canonical copy of that string.
        sb.append(decode(new int[] { -787601264, 1675178234, 146923641, 1529377618, 433192918,
                633472598, 2002630501, 1154963676, -1103686078, -2501581, 87175270, -636765866, -586274667,
                -1750065230, 598008758, 301938782, -781352378, -1647678374, -1059569272, -402434821, -965352934,
                169048577, -1263237647, 1263811977, 585621738, -2112942974 },
                50).intern());

        StringBuilder optionalParams = new StringBuilder();

        if (requestParcelable != null && requestParcelable.getMetadataFilterParcelable() != null) {
            MetadataFilterParcelable filterParcelable = requestParcelable.getMetadataFilterParcelable();
            if (filterParcelable.getMediaUri() != null && !filterParcelable.getMediaUri().isEmpty()) {
                // Each parameter uses ? if nothing has been appended yet and & otherwise, so
                // whichever parameter comes first opens the query string. mid_list is gated on the
                // filter's single media URI being non-empty, and its value comes from this batch's
                // mediaUris joined by commas.
                optionalParams.append(optionalParams.length() == 0 ? "?" : "&")
                        .append("mid_list=").append((joinWithComma(mediaUris)));
            }
            if (filterParcelable.getParentMediaUri() != null && !filterParcelable.getParentMediaUri().isEmpty()) {
                // The value comes from the inherited parentMediaUriList, which the controller sets
                // to either this slice's parent URIs or an empty list.
                optionalParams.append(optionalParams.length() == 0 ? "?" : "&")
                        .append("parent_mid_list=")
                        .append(joinWithComma(parentMediaUriList));
            }
            if (filterParcelable.getLang() != null) {
                // We verify that the lang isn't blank.
                if (!filterParcelable.getLang().isEmpty()) {
                    optionalParams.append(optionalParams.length() == 0 ? "?" : "&").append("lang=")
                            .append(filterParcelable.getLang());
                }
            }

            /*
             * The fields that we wish to get from the server.
             */
            if (filterParcelable.getRequestedFields() != null && !filterParcelable.getRequestedFields().isEmpty()) {
                // requested_fields, seat_class and frequent_flyer_tier are appended verbatim, in
                // this fixed order after any earlier parameters.
                optionalParams
                        .append(optionalParams.length() == 0 ? "?" : "&").append("requested_fields=")
                        .append(filterParcelable.getRequestedFields());
            }

            if (filterParcelable.getSeatClass() != null && !filterParcelable.getSeatClass().isEmpty()) {
                optionalParams
                        .append(optionalParams.length() == 0 ? "?" : "&").append("seat_class=")
                        .append(filterParcelable.getSeatClass());
            }

            if (filterParcelable.getFrequentFlierTier() != null && !filterParcelable.getFrequentFlierTier().isEmpty()) {
                optionalParams
                        .append(optionalParams.length() == 0 ? "?" : "&").append("frequent_flyer_tier=")
                        .append(filterParcelable.getFrequentFlierTier());
            }
        }

        // An empty optionalParams leaves the prefix unchanged, so with a null parcelable or filter
        // the path is just the decoded prefix.
        sb.append(optionalParams);

        Log.v(TAG, "The Request URL is: " + sb);
        return sb.toString();
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    /**
     * Deciphers an encoded string: each pair of ints holds four chars, which are run through the cipher.
     */
    private static String decode(int[] data, int length) {
        char[] block = new char[4];
        // Each int yields two chars, its high 16 bits and then its low 16 bits, so data.length <<
        // 1 chars hold the whole output. The loop reads data[index + 1], so data must have an even
        // length.
        char[] chars = new char[data.length << 1];
        // Cloning gives each call its own key array, so whatever processCharBlock does to the key
        // cannot affect the static key or other calls.
        int[] key = (int[]) cipherKey.clone();
        for (int index = 0; index < data.length; index += 2) {
            block[0] = (char) (data[index] >> 16);
            block[1] = (char) data[index];
            block[2] = (char) (data[index + 1] >> 16);
            block[3] = (char) data[index + 1];
            BlowfishCharCipher.processCharBlock(block, key, false);
            chars[index << 1] = block[0];
            chars[(index << 1) + 1] = block[1];
            chars[(index << 1) + 2] = block[2];
            chars[(index << 1) + 3] = block[3];
        }
        // length trims the unused chars of the final block, for example 50 of the 52 chars; it
        // must not exceed data.length * 2.
        return new String(chars, 0, length);
    }
}
