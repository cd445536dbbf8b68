/*
 * Reads the integer array for aspect 1040 through an IICoreQuery built from the given Context,
 * using a URI base string from the private decode helper. If the query throws a format exception,
 * the error is logged and a three-element zero array is returned, so that path still yields a
 * non-null array.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

/**
 * Raw data implementation for setting values.
 */
public class IICoreSettingDataSource implements IICoreDataSource {

    private static final String TAG =  IICoreSettingDataSource.class.getSimpleName();
    private IICoreQuery query;

    public IICoreSettingDataSource(Context context){
        Log.v(TAG, "IICoreDataSource()");
        query = new IICoreQuery( context);
    }


    public int[] getCapsenceLedStatus() {
        try {
             Log.v(TAG, "getCapsenceLedStatus()");
             return query.queryIntegers(IICoreQuery.formatUri( decode("").intern(), 1040));
        } catch (IICoreQuery.IICoreQueryFormatException e){
            Log.exception(e);
            Log.e(TAG, "getCapsenceLedStatus() error: " + e.getLocalizedMessage());
        }

        return new int[]{0,0,0};
    }

    private static long key = -3366690383088784164L;


    /**
     * Decodes an obfuscated string constant.
     */
    private  static String decode (String encoded){
        // The first input char is the seed and is not output, so the result is one char shorter;
        // for example, five input chars give four. Each later char at position i is XORed with i *
        // seed and with the low bits of key.
        Object chars = (null != encoded) ? encoded.toCharArray() : encoded;
        char seed = ((char[])chars)[0];
        char[] decoded = new char[((char[])chars).length -1];
        for (int i = 1; i < ((char[])chars).length; i++) {
            char current = ((char[])chars)[i];
            decoded[i - 1] = (char) (current ^ i * seed ^ key);
        }
        return new String(decoded);
    }

}
