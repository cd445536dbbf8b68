/*
 * Reads service-light values through one IICoreQuery built from the given Context. Each getter
 * formats a URI from a decode result and a fixed aspect number, queries integers and keeps only
 * the first element. On a format exception, getReadingLight returns an empty list and
 * getAttendantCall returns 0.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw data implementation for service light values.
 */
@SuppressWarnings("testing:coverage_ignore")
public class IICoreServiceLightDataSource implements IICoreDataSource {

    private static final String TAG =  IICoreServiceLightDataSource.class.getSimpleName();

    private IICoreQuery query;

    public IICoreServiceLightDataSource(Context context){
        Log.v(TAG, "IICoreDataSource()");
        query = new IICoreQuery( context);
    }

    /**
     * Returns a list with at most one element: the first integer for aspect 848, or no element
     * when the format exception is caught.
     */
    public List<Integer> getReadingLight(){
        Log.v(TAG, "getReadingLight(): ");
        List<Integer> values =  new ArrayList<>();
        try {
            int value = query.queryIntegers(IICoreQuery.formatUri(
                    decode(415742719, -16, 1084595735, (byte) 0, (short) 0).intern(), 848))[0];
            values.add(value);
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return values;
    }

    public int getAttendantCall(){
        Log.v(TAG, "getAttendantCall()");
        int result = 0;
        try {
            result = query.queryIntegers(IICoreQuery.formatUri(
                    decode(415742719, -16, 1084595735, (byte) 0, (short) 0).intern(), 864))[0];
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return result;
    }

    private static int lengthBase = 75;
    private static byte[] table = new byte[]{};
    private static int charBase = -415742620;
    private static int indexBase = -1084595735;

    /**
     * Decodes an obfuscated string constant from the lookup table.
     */
    private static String decode(int charOffset, int lengthOffset, int indexOffset, byte xorKey, short addKey) {
        StringBuilder builder = new StringBuilder();
        // The char count is lengthBase plus lengthOffset; for this class's calls that is 75 +
        // (-16) = 59, so the branch that reads the length from the table is not taken.
        int length = lengthBase + lengthOffset;
        boolean lengthFromTable = length == -1;
        if (lengthFromTable) {
            if (table != null) {
                length = (byte) (table[indexBase + indexOffset] + lengthBase);
            } else {
                length = (short) (((short[]) null)[indexBase + indexOffset] + lengthBase);
            }
        }
        if (length > 0) {
            // Table bytes are read from this start index downward, one per char after the first; a
            // length taken from the table moves the start one slot further.
            int index = indexOffset + length - 2 + indexBase + (lengthFromTable ? 1 : 0);
            char current = (char) (charBase + charOffset);
            builder.append(current);
            for (int i = 1; i < length; i++) {
                if (table != null) {
                    // Each new char is the previous char plus the table byte after adding addKey
                    // and XORing with xorKey, so the output is a running sum that starts at
                    // charBase + charOffset.
                    current = (char) (((byte) (table[index] + addKey) ^ xorKey) + current);
                } else {
                    current = (char) (((short) (((short[]) null)[index] + addKey) ^ xorKey) + current);
                }
                index--;
                builder.append(current);
            }
        }

        return builder.toString();
    }


}
