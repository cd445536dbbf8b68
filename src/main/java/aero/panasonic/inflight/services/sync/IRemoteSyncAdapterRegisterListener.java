package aero.panasonic.inflight.services.sync;

/**
 * Told when an adapter of its group is registered or unregistered.
 */
public interface IRemoteSyncAdapterRegisterListener {
    void onAdapterRegistered(RemoteSyncAdapterManager.Type type, int refId, IRemoteSyncAdapter adapter);

    void onAdapterUnregistered(RemoteSyncAdapterManager.Type type, int refId, IRemoteSyncAdapter adapter);
}
