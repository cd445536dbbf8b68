/*
 * Reads system status aspects through one IICoreQuery built from the Context. Every getter formats
 * a URI from the same decode(new int[]{}, 58) base and a fixed aspect number. getPaState and
 * getDecompressionStatus take the first array element and fall back to 0 or false when the array
 * is empty or a format exception is logged. getWeightOnWheelsStatus returns the single boolean
 * result, or false on that exception.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import app.crypto.blowfish.BlowfishCharCipher;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

/**
 * Raw data implementation to get system aspect values.
 */
public class IICoreSystemDataSource implements IICoreDataSource {

    private static final String TAG = IICoreSystemDataSource.class.getSimpleName();
    private IICoreQuery query;

    public IICoreSystemDataSource(Context context){
        Log.v(TAG, "IICoreDataSource()");
        query = new IICoreQuery(context);
    }


    /**
     * @return the first PA state value, or 0 if none is available
     */
    public int getPaState(){
        int result = 0;
        Log.v(TAG, "getPaState()");
        try {
            int[] data = query.queryIntegers(IICoreQuery.formatUri(decode(new int[]{}, 58).intern(), 16));
           // An empty result leaves the default of 0 rather than indexing past the end.
           if(data.length > 0){
                result = data[0];
            }
        } catch (IICoreQuery.IICoreQueryFormatException e){
            Log.exception(e);
            Log.e(TAG, "getPaState error: " + e.getLocalizedMessage());
        }
        return result;
    }

    public boolean getDecompressionStatus(){
        Log.v(TAG, "getDecompressionStatus()");
        try {
            boolean[] result = query.queryBooleans(IICoreQuery.formatUri(decode(new int[]{}, 58).intern(), 0));
            if(result.length > 0){
                return result[0];
            }
        } catch (IICoreQuery.IICoreQueryFormatException e){
            Log.exception(e);
            Log.e(TAG, "getPaState error: " + e.getLocalizedMessage());
        }

        return false;
    }


    public boolean getWeightOnWheelsStatus(){
        Log.v(TAG, "getWeightOnWheelsStatus()");
        try {
          return query.queryBoolean(IICoreQuery.formatUri(decode(new int[]{}, 58).intern(), 3));
        } catch (IICoreQuery.IICoreQueryFormatException e){
            Log.exception(e);
            Log.e(TAG, "getWeightOnWheelsStatus() error: " + e.getLocalizedMessage());
            return false;
        }
    }


    private static int[] keySchedule = new int[]{};

    /**
     * Decodes an obfuscated string constant, two ints (four chars) per block.
     */
    private static String decode(int[] intArray, int length){
        char[] block = new char[4];
        // Each int carries two 16-bit chars, so n ints give 2n chars.
        char[] decoded = new char[intArray.length << 1];
        // Because cloning an int[] copies it, each call hands the cipher its own schedule and
        // leaves the static array unchanged.
        int[] schedule = keySchedule.clone();
        // The loop steps by two and reads intArray[i+1], so it expects an even number of ints;
        // each pair forms one four-char block.
        for(int i = 0; i < intArray.length; i +=2){
            // The high half comes first, so the int 0x00410042 splits into the chars 0x0041 and
            // 0x0042.
            block[0] = (char) (intArray[i] >> 16);
            block[1] = (char) intArray[i];
            block[2] = (char) (intArray[i+1] >> 16);
            block[3] = (char) intArray[i+1];
            BlowfishCharCipher.processCharBlock(block, schedule, false);
            decoded[i << 1] = block[0];
            decoded[(i << 1) + 1] = block[1];
            decoded[(i << 1) + 2] = block[2];
            decoded[(i << 1) + 3] = block[3];
        }
        // Only the first length chars are kept, which drops any chars of the last block beyond
        // that count.
        return new String(decoded, 0, length);
    }
}
