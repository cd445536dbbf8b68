/*
 * Answers flight data field lookups by passing an integer parameter to an
 * IICoreFlightdataDataSource built from the given Context.
 */
package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreFlightdataDataSource;

import android.content.Context;

public class IfeFlightdataDataSourceManager implements IfeDataSourceManager {

    private IICoreFlightdataDataSource flightDataSource;

    public IfeFlightdataDataSourceManager(Context context) {
        flightDataSource = new IICoreFlightdataDataSource(context);
    }

    /**
     * Returns whatever string the data source gives for infoParam, with no caching or conversion
     * here.
     */
    public String getField(int infoParam) {
        return flightDataSource.queryFromIIcoreQuery(infoParam);
    }
}
