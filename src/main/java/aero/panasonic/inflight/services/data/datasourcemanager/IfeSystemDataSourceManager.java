package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSystemDataSource;

import android.content.Context;

/**
 * IFE System Data Source Management class.
 */
public class IfeSystemDataSourceManager implements IfeDataSourceManager {

    /**
     * One data source per manager, built from the constructor's context.
     */
    private IICoreSystemDataSource systemDataSource;

    /**
     * Constructor.
     *
     * @param context The context used by the data source.
     */
    public IfeSystemDataSourceManager(Context context) {
        systemDataSource = new IICoreSystemDataSource(context);
    }

    /**
     * Get the PA status from the corresponding Data Source.
     *
     * @return The current PA status in a integer format.
     */
    public int getPaStatus() {
        // Delegates to getPaState(). Every getter here reads live from the data source, with no
        // caching.
        return systemDataSource.getPaState();
    }

    /**
     * Get the Decompression status from the corresponding Data Source.
     *
     * @return The current Decompression status in a boolean format.
     */
    public boolean getDecompressionStatus() {
        return systemDataSource.getDecompressionStatus();
    }

    /**
     * Get the Weight On Wheels status from the corresponding Data Source.
     *
     * @return The current WoW status in a boolean format.
     */
    public boolean getWeightOnWheelsStatus() {
        return systemDataSource.getWeightOnWheelsStatus();
    }
}
