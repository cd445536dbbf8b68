package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.net.Uri;

/**
 * Raw data implementation for flight data values.
 */
public class IICoreFlightdataDataSource implements IICoreDataSource {


    private static final String TAG = IICoreFlightdataDataSource.class.getSimpleName();
    private IICoreQuery query;


    @SuppressWarnings("testing:coverage_ignore")
    public IICoreFlightdataDataSource(Context context){
        Log.v(TAG, "IICoreDataSource()");
        query = new IICoreQuery(context);
    }


    /**
     * Return the string value of the aspect
     *
     * @param aspect the aspect to query
     * @return the value without its first and last character, or null on error
     */
    @SuppressWarnings("testing:coverage_ignore")
    public String queryFromIIcoreQuery(int aspect) {

        String value;
        try {
            Uri uri = IICoreQuery.formatUri(decode("").intern(), aspect);
            String db_value = query.queryString(uri);

            // drop the enclosing first and last characters
            value = db_value.substring(1, db_value.length()-1);
            Log.v(TAG, aspect + ";    value:  " + value);

        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.w(TAG, aspect + ";    exception:  " + e.getMessage());
            return null;
        } catch (IndexOutOfBoundsException e){
            return null;
        }

        return value;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded){
        Object chars =  null == encoded? encoded : (Object) encoded.toCharArray();
        char seed = ((char[])chars)[0];
        char[] decoded = new char[((char[])chars).length -1];


        for (int i = 1; i < ((char[])chars).length; i++) {
            char current = ((char[])chars)[i];
            decoded[i - 1] = (char) (current ^ i * seed ^ key);
        }
        return new String(decoded);
    }

    private static long key = -4146701234920840841L;
}
