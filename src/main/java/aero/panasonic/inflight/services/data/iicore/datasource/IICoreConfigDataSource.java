/*
 * Reads seat and pairing configuration from a content query helper (`IICoreQuery`) and turns the
 * raw values into typed results. Each getter builds a query URI from a key that `decode` produces,
 * runs one query and converts the reply. Failures are logged and mapped to a default: an empty
 * string, -1, false, 'A' or null. One shared instance, created lazily, owns the query helper and
 * caches the parsed list of display units until `onDestroy` clears both.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreConfig;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This IIC Core data source class is used to query data from
 * {@link IICoreQuery}.
 *
 */
public class IICoreConfigDataSource implements IICoreConfig {

    /**
     * Class tag for logging.
     */
    private static final String TAG = IICoreConfigDataSource.class.getSimpleName();

    /**
     * The list of {@link SeatDisplayLru}.
     */
    private ArrayList lruList;
    /**
     * The query instance to the IIC Core provider.
     */
    private IICoreQuery query;
    /**
     * The instance holder.
     */
    private static IICoreConfigDataSource instance;

    /**
     * Private instance constructor for <code>Singleton</code> usage.
     *
     * @param context The context.
     */
    private IICoreConfigDataSource(final Context context) {
        Log.v(TAG, "IICoreConfigDataSource()");
        // The query helper is built once per instance from the context given to the first
        // `getInstance` call.
        query = new IICoreQuery(context);
    }

    /**
     * Gets the <code>Singleton</code> instance for data source.
     *
     * @param context The context.
     * @return The instance of this data source.
     */
    public static synchronized IICoreConfigDataSource getInstance(final Context context) {
        // Only the first caller's context is used; contexts passed on later calls are ignored
        // until `onDestroy` resets the instance.
        if (instance == null) {
            instance = new IICoreConfigDataSource(context);
        }
        return instance;
    }

    /**
     * Parses each config record into a `SeatDisplayLru` of type, subtype, ip and label. A parse
     * error or an incomplete record stops the parsing. If nothing is parsed, it falls back to a
     * single local-host entry. Whatever list is built is kept and returned by every later call
     * until `onDestroy`.
     */
    @Override
    public List<SeatDisplayLru> getIICoreConfig() {
        // The parsed list is cached after the first call
        if (lruList != null) {
            return lruList;
        }
        // The field is assigned before parsing, so the next call returns this same list even if
        // parsing stopped early.
        lruList = new ArrayList<>();

        try {
            // `parseConfig` yields one string per record, for example `{"12","3","h","A1"}`.
            List<String> arr = IICoreConfigParser.parseConfig(
            		query.queryString(IICoreQuery.formatUri(decode(78,0,(char)47672).intern())));
            
            // For that example the comma split gives `{"12"`, `"3"`, `"h"`, `"A1"}`, and stripping
            // gives 12, 3, h and A1 for type, subtype, ip and label.
            for (int i = 0; i < arr.size(); i++) {
                String seatString = "";
                String[] parts = arr.get(i).split(",");
                SeatDisplayLru lru = new SeatDisplayLru();
                int j = 0;
                // The bound is the record's character count, which is never less than its token
                // count for a non-empty record. Indices past the tokens yield "" through
                // `strippedToken`, so the loop skips empty tokens and then ends.
                while (j < arr.get(i).length()) {
                    j++;
                    seatString = strippedToken(parts, j - 1);
                    if (TextUtils.isEmpty(seatString)) {
                        continue;
                    }
                    break;
                }

                // This `break` leaves the outer `for`, so the rest of the records are skipped and
                // this partly filled `lru` is dropped.
                if (TextUtils.isEmpty(seatString)) {
                    break;
                }
                // Tokens are not trimmed, so " 3" throws `NumberFormatException`. The catch below
                // then ends parsing and keeps the records already added.
                lru.type = Integer.parseInt(seatString);

                while (j < arr.get(i).length()) {
                    j++;
                    seatString = strippedToken(parts, j - 1);
                    if (!TextUtils.isEmpty(seatString)) {
                        break;
                    }
                }

                if (TextUtils.isEmpty(seatString)) {
                    break;
                }
                lru.subtype = Integer.parseInt(seatString);

                while (j < arr.get(i).length()) {
                    j++;
                    seatString = strippedToken(parts, j - 1);
                    if (!TextUtils.isEmpty(seatString)) {
                        break;
                    }
                }

                if (TextUtils.isEmpty(seatString)) {
                    break;
                }
                lru.ip = seatString;

                while (j < arr.get(i).length()) {
                    j++;
                    seatString = strippedToken(parts, j - 1);
                    if (!TextUtils.isEmpty(seatString)) {
                        break;
                    }
                }

                if (TextUtils.isEmpty(seatString)) {
                    break;
                }
                lru.label = seatString;
                // A record is added only after all four fields are found.
                lruList.add(lru);
            }
        } catch (IICoreQuery.IICoreQueryFormatException | NumberFormatException iqe) {
            Log.w(TAG, "getIICoreConfig() error: " + iqe.getLocalizedMessage());
        }

        // The fallback entry keeps its default type and subtype and takes the device's own address
        // with the label "DEFAULT".
        if (lruList.isEmpty()) {
            String ip = Utils.getLocalHostAddress();
            SeatDisplayLru lru = new SeatDisplayLru();
            lru.ip = ip;
            lru.label = "DEFAULT";
            lruList.add(lru);
        }
        return lruList;
    }

    /**
     * Checks the first field of each record in order. The first record whose value is 450 gives
     * true. A blank first field gives false at once, and so does a query failure.
     */
    @Override
    public boolean isAudioMaster() {
        try {
            List<String> arr =IICoreConfigParser.parseConfig(
                    query.queryString(IICoreQuery.formatUri(decode(80,78,(char)0).intern())));

            for (int i = 0; i < arr.size(); i++) {
                // Unlike `strippedToken`, this also trims, so ` {"450"` becomes 450.
                String s = arr.get(i).split(",")[0].replace("{", "").replace("}", "").replace("\"", "").trim();
                if(TextUtils.isEmpty(s)){
                    return false;
                }
                int audioMasterConstant = Integer.parseInt(s);
                if (audioMasterConstant == 450) {
                    return true;
                }
            }
        } catch (IICoreQuery.ContextInvalidException | IICoreQuery.DataInvalidException e) {
            Log.e(TAG, "exception occurred while reading device port mapping. " + e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * Returns the token at {@code start} with braces and quotes stripped, or an empty string past
     * the end. The callers' loops step over the empty ones, one index at a time, so each token
     * fills one field.
     */
    private static String strippedToken(String[] tokens, int start) {
        String token = "";

        if (start < tokens.length) {
            token = tokens[start].replace("{", "").replace("}", "").replace("\"", "");
        }

        return token;
    }

    /**
     * Returns the third comma-separated field of the reply as an int. `{"a","b","7"}` gives 7. A
     * failed query gives -1.
     */
    @Override
    public int getBroadcastMapChannel() {
        int channel = -1;
        try {
            // Index 2 is the third field; braces and quotes are removed before parsing.
            channel = Integer.parseInt(
                    query.queryString(IICoreQuery.formatUri(decode(77, 158,(char)45414).intern())).split(",")[2]
                    .replace("{", "").replace("}", "").replace("\"", ""));
        } catch (IICoreQuery.ContextInvalidException | IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        }

        return channel;
    }

    /**
     * Returns the raw reply unchanged, or "" when the query fails.
     */
    @Override
    public String getCabinClass() {
        try {
            return query.queryString(IICoreQuery.formatUri(decode(77, 235,(char)29083).intern()));
        } catch (IICoreQuery.ContextInvalidException | IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        }

        return "";
    }

    /**
     * Double quotes are removed from the reply; a failed query gives "".
     */
    @Override
    public String getIfeAppServerHostName() {
        try {
            return query.queryString(IICoreQuery.formatUri(decode(83, 312,(char)14523).intern())).replaceAll("\"", "");
        } catch (IICoreQuery.ContextInvalidException | IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        }

        return "";
    }

    /**
     * Same handling as the host name: quotes are removed and a failure gives "".
     */
    @Override
    public String getSeatNumber() {
        try {
            return query.queryString(IICoreQuery.formatUri(decode(72, 395,(char)38440).intern())).replaceAll("\"", "");
        } catch (IICoreQuery.ContextInvalidException
                | IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        }

        return "";
    }

    /**
     * Returns the stored row plus one, so a stored 0 gives 1. Any of the three query failures
     * gives -1.
     */
    @Override
    public int getSeatRow() {
        try {
            return query.queryInteger(IICoreQuery.formatUri(decode(69, 467,(char)9636).intern())) + 1;
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Converts a column index to a letter by adding it to 'A': 0 gives 'A' and 2 gives 'C'. A
     * failed query leaves 'A', so it cannot be told apart from index 0.
     */
    @Override
    public char getSeatLabel() {
        char aChar='A';
        try {
            int num = query.queryInteger(IICoreQuery.formatUri(decode(70, 536,(char)50908).intern()));
            // Adding to a char wraps at 16 bits; no range check is made on `num`.
            aChar += num;
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            e.printStackTrace();
        }

        return aChar;
    }

    /**
     * Defaults to false when any of the three query failures occurs.
     */
    @Override
    public boolean getCameraAvailability() {
        boolean available = false;
        try {
            available = query.queryBoolean(IICoreQuery.formatUri(decode(93, 606,(char)0).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            e.printStackTrace();
        }

        return available;
    }

    /**
     * Same contract as the camera flag: the stored boolean, or false on failure.
     */
    @Override
    public boolean getCapsenseAvailability() {
        try {
            return query.queryBoolean(IICoreQuery.formatUri(decode(79, 699,(char)41538).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * This and the other `Integer` getters below return null when the value can't be read, so
     * callers must check for null before unboxing.
     */
    @Override
    public Integer getPairingTimeout() {
        Integer timeout = null;
        try {
            timeout = query.queryInteger(IICoreQuery.formatUri(decode(92, 778,(char)0).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            // A `DataInvalidException` is logged only at debug level as a missing key; other
            // failures go through `Log.exception`.
            Log.d(TAG, "Can't find Pairing_Service_Pairing_Timeout");
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }

        return timeout;
    }

    /**
     * Same null-on-failure contract as `getPairingTimeout`.
     */
    @Override
    public Integer getPopupTimeout() {
        Integer timeout = null;
        try {
            timeout = query.queryInteger(IICoreQuery.formatUri(decode(90, 870,(char)22181).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Popup_Timeout");
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }

        return timeout;
    }

    @Override
    public Integer getSeatInitiatePairConfirmTimeout() {
        Integer timeout = null;
        try {
            timeout = query.queryInteger(
                    IICoreQuery.formatUri(decode(107, 960,(char)0).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.d(
                    TAG,
                    "Can't find Pairing_Service_Confirm_Seat_Init_Pair_Timeout");
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }

        return timeout;
    }

    @Override
    public Integer getPedInitiatePairConfirmTimeout() {
        Integer timeout = null;
        try {
            timeout = query.queryInteger(
                    IICoreQuery.formatUri(decode(106, 1067,(char)39899).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.d(TAG, "Can't find Ped_Initiate_Pair_Confirm_Timout");
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }

        return timeout;
    }

    /**
     * Returns the raw integer; no mapping to a boolean is done here.
     */
    @Override
    public Integer getUnpairOnReboot() {
        Integer unpair = null;
        try {
            unpair = query.queryInteger(
                    IICoreQuery.formatUri(decode(93, 1173,(char)8849).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Unpair_On_Reboot");
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }

        return unpair;
    }

    @Override
    public Integer getBypassQueue() {
        Integer bypass = null;
        try {
            bypass = query.queryInteger(
                    IICoreQuery.formatUri(decode(94, 1266,(char)0).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Bypass_MediaQueue");
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }

        return bypass;
    }

    /**
     * Same pattern: the stored integer, or null when missing or unreadable.
     */
    @Override
    public Integer getDualMasterMode() {
        Integer dualMasterMode = null;
        try {
            dualMasterMode = query.queryInteger(
                    IICoreQuery.formatUri(decode(93, 1360,(char)0).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Dual_Master_Mode");
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }

        return dualMasterMode;
    }

    @Override
    public Integer getPaxProfileEnabled() {
        Integer paxProfileEnabled = null;

        try {
            paxProfileEnabled = query.queryInteger(
                    IICoreQuery.formatUri(decode(96, 1453,(char)0).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Pax_Profile_Enabled");
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return paxProfileEnabled;
    }

    @Override
    public Integer getPairingEmbeddedGUIEnabled() {
        Integer pairingGUIConfig = null;
        try {
            pairingGUIConfig = query.queryInteger(
                    IICoreQuery.formatUri(decode(104, 1549,(char)57898).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Enable_Embedded_Pairing_Gui");
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }

        return pairingGUIConfig;
    }

    @Override
    public Integer getPairingServiceInteractiveInterface() {
        Integer pairingGUIInteractiveInterfaceConfig = null;
        try {
            pairingGUIInteractiveInterfaceConfig = query.queryInteger(
                    IICoreQuery.formatUri(decode(98, 1653,(char)44329).intern()));
        } catch (IICoreQuery.ContextInvalidException e) {
            Log.exception(e);
        } catch (IICoreQuery.DataInvalidException e) {
            Log.d(TAG, "Can't find Pairing_Service_Interactive_Interface");
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }

        return pairingGUIInteractiveInterfaceConfig;
    }

    /**
     * Drops the cached list and the shared instance, so the next `getInstance` builds a fresh
     * instance and query helper. Callers still holding the old instance keep working with a null
     * cache.
     */
    @Override
    public void onDestroy() {
        lruList = null;
        instance = null;
    }

    /**
     * The character table that `decode` reads from. Each key is a slice of it, given by a start
     * and a size.
     */
    private static char[] encodedChars = new char[]{};
    /**
     * The multiplier mixed into each decoded character according to its index.
     */
    private static long xorKey = -2647811985166616728L;

    /**
     * Decodes a string of {@code size} characters from the encoded table, starting at {@code start}.
     */
    private static String decode(int size, int start, char mixer) {
        // The result length is exactly `size`; the table must hold at least `start + size`
        // entries.
        char[] decodedArray = new char[size];
        for (int i=0;i<size;i++) {
            // For each character, the table entry at `start + i` is XORed with `i * xorKey` and
            // with `mixer`, and the `char` cast keeps the low 16 bits. At i = 0 the key term is 0,
            // so the first character is the table entry XOR `mixer`, or the entry itself when
            // `mixer` is 0.
            char tmp = (char) ((int) encodedChars[start + i] ^ (i*xorKey) ^ (int) mixer);
           
            decodedArray[i] = tmp;
        }
        return new String(decodedArray);
    }
}
