/*
 * Wraps an IICoreSettingDataSource created from the given Context and passes its capsense LED
 * status through to callers.
 */
package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSettingDataSource;

import android.content.Context;

public class IfeSettingsDataSourceManager implements IfeDataSourceManager {

    private IICoreSettingDataSource settingDataSource;

    public IfeSettingsDataSourceManager(Context context) {
        settingDataSource = new IICoreSettingDataSource(context);
    }

    /**
     * The array from the data source is returned as is; this method neither checks nor copies it.
     */
    public int[] getCapsenceLedStatus() {
        return settingDataSource.getCapsenceLedStatus();
    }
}
