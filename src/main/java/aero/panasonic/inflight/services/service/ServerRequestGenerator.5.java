package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadJson;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

final class ServerRequestGenerator {
    private static char[] charTable;

    private static long decodeKey;

    private static int mixIndex;
    private static int mixBase;

    /** TAG for logging in logcat. */
    private static final String TAG;

    /**
     * Returns null, not "[]", for a null or empty list, so callers must treat null as "no
     * uploads". Otherwise the array holds one entry per FileUpload, in the list's iteration order.
     */
    private static String getJsonArrayOfFileUploads2(final List<FileUpload> fileUploadList) {
        if (fileUploadList != null) {
            int counter = mixIndex + 21;
            // The % 128 keeps mixBase within 0..127 as long as mixIndex is non-negative.
            mixBase = counter % 128;
            final int fileUploadListSize = fileUploadList.size();
            if (fileUploadListSize > 0) {
                final JSONArray jsonArrayOfFileUploads = new JSONArray();
                final Iterator<FileUpload> iter = fileUploadList.iterator();
                counter = mixIndex + 19;
                mixBase = counter % 128;
                while (iter.hasNext()) {
                    final FileUpload fileUpload = iter.next();
                    final FileUploadJson fileUploadJsonInstance = FileUploadJson.getInstance();
                    jsonArrayOfFileUploads.put(fileUploadJsonInstance.getFileUploadJson(fileUpload));
                }
                // The whole array is logged at verbose level, so every upload's JSON shows up in
                // logcat.
                Log.v(TAG, "getJsonArrayOfFileUploads() " + jsonArrayOfFileUploads.toString());
                final String result = jsonArrayOfFileUploads.toString();
                counter = mixBase + 11;
                mixIndex = counter % 128;
                if (counter % 2 != 0) {
                    int length = ((Object[]) null).length;
                    return result;
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Method for forming json param for Posting Data using request api.
     *
     * @param cipherPayload    payload to post.
     * @param encodedSignature signature the auth token is made from.
     * @return hash-map containing json param.
     */
    protected static Map<String, String> formPostParam(final String cipherPayload, final String encodedSignature) {
        // A new map is returned on every call. If either argument is null, the map stays empty
        // rather than null.
        final Map<String, String> paramMap = new HashMap<String, String>();
        if (cipherPayload != null && encodedSignature != null) {
            final int counter = mixBase + 13;
            mixIndex = counter % 128;
            if (counter % 2 != 0) {
                paramMap.put("auth_token", toAuthToken(encodedSignature));
                paramMap.put("payload", cipherPayload);
                // The checksum is the value from Utils.computeCRC32Cksum over the exact payload
                // string, written in decimal by Long.toString.
                paramMap.put("payload_checksum", Long.toString(Utils.computeCRC32Cksum(cipherPayload)));
                ((ServerRequestGenerator) null).superHashCode();
            } else {
                paramMap.put("auth_token", toAuthToken(encodedSignature));
                paramMap.put("payload", cipherPayload);
                paramMap.put("payload_checksum", Long.toString(Utils.computeCRC32Cksum(cipherPayload)));
            }
        }
        final int counter = mixBase + 73;
        mixIndex = counter % 128;
        if (counter % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return paramMap;
    }

    /** Decodes a string from the character table. */
    private static String decryptString(final char initKey, final int offset, final int numChars) {
        int counter = mixBase + 41;
        mixIndex = counter % 128;
        // The decoded string is sized to exactly numChars, and charTable is read starting at
        // offset.
        final char[] chars = new char[numChars];
        int startPoint = 0;

        while (startPoint < numChars) {
            counter = mixBase + 15;
            mixIndex = counter % 128;
            if (counter % 2 == 0) {
                chars[startPoint] = (char) (int) (charTable[offset + startPoint] ^ startPoint * decodeKey ^ initKey);
                startPoint++;
            } else {
                chars[startPoint] = (char) (int) (charTable[offset ^ startPoint] / (startPoint ^ decodeKey) ^ initKey);
                startPoint += 116;
            }
        }

        return new String(chars);
    }
}
