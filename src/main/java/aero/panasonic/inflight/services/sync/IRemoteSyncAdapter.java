package aero.panasonic.inflight.services.sync;

/**
 * An adapter that syncs one group of data with a remote side.
 */
public interface IRemoteSyncAdapter {
    RemoteSyncAdapterManager.GroupName getGroupName();

    int getRefId();
}
