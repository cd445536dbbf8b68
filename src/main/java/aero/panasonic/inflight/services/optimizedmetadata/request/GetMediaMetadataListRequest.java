/*
 * Builds the request path for a media metadata list query. It starts from a fixed base path
 * produced by decodeString, then appends query parameters taken from the MetadataFilterParcelable
 * held inside the stored MetadataRequestParcelable. The ground-mode flag is set by the constructor
 * and inherited from the base request; it decides whether the grd_* flight parameters are added.
 * getRequestPath is the only reader of the parcelable's filter, so changes made through
 * setMetadataRequestParcelable show up on the next path build. The static counter, cursor and
 * keyTable fields are shared by all instances.
 */
package aero.panasonic.inflight.services.optimizedmetadata.request;

import app.crypto.blowfish.BlowfishCharCipher;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

public class GetMediaMetadataListRequest extends MetadataBaseRequest {
    /**
     * Shared by every instance and changed by most calls. Each update reduces the value % 128, so
     * it stays in 0..127. Neither value is ever written into the built path.
     */
    private static int counter = 0;
    private static int cursor = 1;
    /**
     * decodeString clones this table on every call and gives only the clone to the cipher.
     */
    private static int[] keyTable = {-1513127651, 1933203592, 1334525642, 669088249, -1950012098, 1028037458, 561920721, 1262404756, -944683802, 1499436434, -485752765, -826129763, -320234615, 1386868233, -1280732022, -860767520, -1846976473, 842514644};
    private static final String TAG = GetMediaMetadataListRequest.class.getSimpleName();

    static {
        int i = cursor + 1;
        counter = i % 128;
    }

    /**
     * The parameter used to construct the request URL containing request filter
     */
    private MetadataRequestParcelable metadataRequestParcelable;

    /**
     * By the time this body runs, the base constructor has already called setGroundMode, before
     * this assignment. getRequestPath reads mGroundMode directly, so it sees the value set here.
     */
    public GetMediaMetadataListRequest(MetadataRequestParcelable metadataRequestParcelable, boolean groundMode) {
        this.metadataRequestParcelable = metadataRequestParcelable;
        mGroundMode = groundMode;
    }

    public MetadataRequestParcelable getMetadataRequestParcelable() {
        int i = counter + 107;
        cursor = i % 128;
        int branch = 2;
        if (i % 2 != 0) {
            branch = 0;
        }
        switch (branch) {
            case 0:
                break;
            default:
                ((GetMediaMetadataListRequest) null).superHashCode();
                break;
        }
        int j = counter + 15;
        cursor = j % 128;
        return this.metadataRequestParcelable;
    }

    /**
     * Replaces the filter source, so the next getRequestPath call builds its query from the new
     * parcelable.
     */
    public void setMetadataRequestParcelable(MetadataRequestParcelable metadataRequestParcelable) {
        int i = cursor + 101;
        counter = i % 128;
        this.metadataRequestParcelable = metadataRequestParcelable;
        int branch = 59;
        if (i % 2 != 0) {
            branch = 72;
        }
        switch (branch) {
            case 59:
                break;
            default:
                int length = ((Object[]) null).length;
                break;
        }
        int j = cursor + 103;
        counter = j % 128;
        if (j % 2 != 0) {
            ((GetMediaMetadataListRequest) null).superHashCode();
        }
    }

    @Override // aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest
    protected String getRequestPath() {
        StringBuilder sb = new StringBuilder();
        // Decodes 26 ints into 52 chars and keeps the first 50 as the base path. intern makes
        // repeated builds share one String instance.
        sb.append(decodeString(new int[]{-1234565410, 549525808, -809113231, -1714190873, 1306939409, 391836358, 901852179, -404234509, -826881007, 2108322671, -561663127, 1890092895, -1609049356, 342795993, -1305986806, -561129177, 1112554717, 1458306440, 1837596195, 191358907, 228772173, -748618504, -1661758747, -296978710, 1187891419, 255463013}, 50).intern());
        StringBuilder query = new StringBuilder();
        // A null parcelable or a null filter leaves the query empty, so the result is just the
        // base path.
        if (!(this.metadataRequestParcelable == null || this.metadataRequestParcelable.getMetadataFilterParcelable() == null)) {
            MetadataFilterParcelable metadataFilterParcelable = this.metadataRequestParcelable.getMetadataFilterParcelable();
            // The presence check reads getMediaUri, but the value written is getMediaUriList
            // joined by commas. For example, a list of "m1" and "m2" gives "mid_list=m1,m2".
            if (metadataFilterParcelable.getMediaUri() != null) {
                if (!metadataFilterParcelable.getMediaUri().isEmpty()) {
                    String separator;
                    if (query.length() == 0) {
                        separator = "?";
                    } else {
                        separator = "&";
                        int i = cursor + 23;
                        counter = i % 128;
                    }
                    query.append(separator);
                    query.append("mid_list=");
                    query.append(joinWithComma(metadataFilterParcelable.getMediaUriList()));
                }
            }
            // Written as "parent_mid_list=" plus the comma-joined parent list. joinWithComma turns
            // a null or empty list into "", which would leave the key with no value.
            if (!(metadataFilterParcelable.getParentMediaUri() == null || metadataFilterParcelable.getParentMediaUri().isEmpty())) {
                int i = cursor + 5;
                counter = i % 128;
                query.append(query.length() == 0 ? "?" : "&");
                query.append("parent_mid_list=");
                query.append(joinWithComma(metadataFilterParcelable.getParentMediaUriList()));
            }
            if (metadataFilterParcelable.getLang() != null) {
                if (!metadataFilterParcelable.getLang().isEmpty()) {
                    query.append(query.length() == 0 ? "?" : "&");
                    query.append("lang=");
                    query.append(metadataFilterParcelable.getLang());
                }
            }
            // The requested fields string is appended unchanged, so any separators it needs must
            // already be in it.
            if (metadataFilterParcelable.getRequestedFields() != null) {
                int i = cursor + 93;
                counter = i % 128;
                if (!metadataFilterParcelable.getRequestedFields().isEmpty()) {
                    int j = counter + 115;
                    cursor = j % 128;
                    query.append(query.length() == 0 ? "?" : "&");
                    query.append("requested_fields=");
                    query.append(metadataFilterParcelable.getRequestedFields());
                }
            }
            if (metadataFilterParcelable.getSeatClass() != null) {
                int i = cursor + 103;
                counter = i % 128;
                if (!metadataFilterParcelable.getSeatClass().isEmpty()) {
                    String separator = "?";
                    if (query.length() == 0) {
                        int j = cursor + 85;
                        counter = j % 128;
                        if (j % 2 != 0) {
                            int length = ((Object[]) null).length;
                        }
                    } else {
                        separator = "&";
                    }
                    query.append(separator);
                    query.append("seat_class=");
                    query.append(metadataFilterParcelable.getSeatClass());
                }
            }
            // The key is written as "frequent_flyer_tier" even though the getter is spelled
            // "Flier".
            if (metadataFilterParcelable.getFrequentFlierTier() != null) {
                int i = counter + 49;
                cursor = i % 128;
                if (!metadataFilterParcelable.getFrequentFlierTier().isEmpty()) {
                    query.append(query.length() == 0 ? "?" : "&");
                    query.append("frequent_flyer_tier=");
                    query.append(metadataFilterParcelable.getFrequentFlierTier());
                }
            }
            // The grd_* parameters are only considered in ground mode. With the flag false, ground
            // values on the filter are ignored even when set.
            if (mGroundMode) {
                MetadataFilterParcelable metadataFilterGrd = metadataFilterParcelable;
                if (metadataFilterGrd.getGrdFlightNumber() != null) {
                    int i = cursor + 99;
                    counter = i % 128;
                    if (i % 2 != 0) {
                        boolean empty = metadataFilterGrd.getGrdFlightNumber().isEmpty();
                        int length = ((Object[]) null).length;
                        if (!empty) {
                            query.append(query.length() == 0 ? "?" : "&");
                            query.append("grd_flight_number=");
                            query.append(metadataFilterGrd.getGrdFlightNumber());
                        }
                    } else if (!metadataFilterGrd.getGrdFlightNumber().isEmpty()) {
                        query.append(query.length() == 0 ? "?" : "&");
                        query.append("grd_flight_number=");
                        query.append(metadataFilterGrd.getGrdFlightNumber());
                    }
                }
                // Origin, destination, travel date, tail number and aircraft type follow the same
                // non-null, non-empty rule. They are appended after the flight number in this
                // order.
                if (!(metadataFilterGrd.getGrdOrigin() == null || metadataFilterGrd.getGrdOrigin().isEmpty())) {
                    query.append(query.length() == 0 ? "?" : "&");
                    query.append("grd_origin=");
                    query.append(metadataFilterGrd.getGrdOrigin());
                }
                if (!(metadataFilterGrd.getGrdDestination() == null || metadataFilterGrd.getGrdDestination().isEmpty())) {
                    query.append(query.length() == 0 ? "?" : "&");
                    query.append("grd_destination=");
                    query.append(metadataFilterGrd.getGrdDestination());
                }
                if (metadataFilterGrd.getGrdTravelDate() != null) {
                    int i = cursor + 75;
                    counter = i % 128;
                    if (!metadataFilterGrd.getGrdTravelDate().isEmpty()) {
                        query.append(query.length() == 0 ? "?" : "&");
                        query.append("grd_travel_date=");
                        query.append(metadataFilterGrd.getGrdTravelDate());
                    }
                }
                if (!(metadataFilterGrd.getGrdTailNumber() == null || metadataFilterGrd.getGrdTailNumber().isEmpty())) {
                    query.append(query.length() == 0 ? "?" : "&");
                    query.append("grd_tail_number=");
                    query.append(metadataFilterGrd.getGrdTailNumber());
                }
                if (metadataFilterGrd.getGrdAircraftType() != null) {
                    if (!metadataFilterGrd.getGrdAircraftType().isEmpty()) {
                        query.append(query.length() == 0 ? "?" : "&");
                        query.append("grd_aircraft_type=");
                        query.append(metadataFilterGrd.getGrdAircraftType());
                    }
                }
            }
        }
        // The query is empty when no filter field qualified, so the base path is returned without
        // "?".
        sb.append((CharSequence) query);
        // Logs the full path at verbose level, including every filter value.
        Log.v(TAG, "The Request URL is: ".concat(String.valueOf(sb)));
        return sb.toString();
    }

    @Override
    public int getMethod() {
        int i = counter + 47;
        cursor = i % 128;
        int j = counter + 125;
        cursor = j % 128;
        return 0;
    }

    /**
     * Each pair of ints becomes four chars. The high and low 16 bits of each int form one char
     * each. These four chars go through BlowfishCharCipher.processCharBlock with the cloned key
     * and the flag false, and the output fills chars in order. encoded must have an even length,
     * because index + 1 is read on every step. length must be at most twice encoded.length. For
     * example, 26 ints give 52 chars and a length of 50 keeps the first 50.
     */
    private static String decodeString(int[] encoded, int length) {
        char[] block = new char[4];
        char[] chars = new char[(encoded.length << 1)];
        // Cloning means the cipher never works on the shared static table itself.
        int[] key = (int[]) keyTable.clone();
        int index = 0;
        while (true) {
            if (index < encoded.length) {
                // The casts to char keep only the low 16 bits of each shifted or unshifted int.
                block[0] = (char) (encoded[index] >> 16);
                block[1] = (char) encoded[index];
                block[2] = (char) (encoded[index + 1] >> 16);
                block[3] = (char) encoded[index + 1];
                BlowfishCharCipher.processCharBlock(block, key, false);
                chars[index << 1] = block[0];
                chars[(index << 1) + 1] = block[1];
                chars[(index << 1) + 2] = block[2];
                chars[(index << 1) + 3] = block[3];
                // Moves two ints forward, which is four output chars, so the write position stays
                // at index << 1.
                index += 2;
                int i = counter + 33;
                cursor = i % 128;
            } else {
                // Cuts off the tail of the last block, so trailing chars past length are dropped.
                String str = new String(chars, 0, length);
                int i = cursor + 115;
                counter = i % 128;
                return str;
            }
        }
    }

    /**
     * Returns the inherited hashCode for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
