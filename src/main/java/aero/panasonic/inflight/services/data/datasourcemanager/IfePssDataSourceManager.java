package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreServiceLightDataSource;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.List;

/**
 * IFE Passenger Service Data Source Management class.
 */
public class IfePssDataSourceManager implements IfeDataSourceManager {
    /**
     * Used for verbose logging of each request.
     */
    private static final String TAG = IfePssDataSourceManager.class.getSimpleName();

    private IICoreServiceLightDataSource lightDataSource;

    /**
     * Constructor.
     *
     * @param context The context used by the data source.
     */
    public IfePssDataSourceManager(Context context) {
        lightDataSource = new IICoreServiceLightDataSource(context);
    }

    /**
     * Get the reading light list from the corresponding Data Source.
     *
     * @return A list with the reading light available on the aircraft.
     */
    public List<Integer> getReadingLight() {
        // Each call queries the data source fresh. This manager keeps no copy of the list.
        Log.v(TAG, "getReadingLight(): ");
        return lightDataSource.getReadingLight();
    }

    /**
     * Returns the data source's attendant-call value unchanged.
     */
    public int getAttendantCall() {
        Log.v(TAG, "getAttendantCall(): ");
        return lightDataSource.getAttendantCall();
    }
}
