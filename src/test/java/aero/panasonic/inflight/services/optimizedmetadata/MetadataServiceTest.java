/*
 * Sends a media metadata list request through the data service's binder interfaces. The service is
 * bound in process, asked for the metadata service by name, and given a callback. It is then sent
 * a 31-id list, which the controller splits into two batches. Each callback result is pushed into
 * a blocking queue. The test waits up to 30 s for the first result and then checks that nothing
 * else arrives within 2 s.
 */
package aero.panasonic.inflight.services.optimizedmetadata;

import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.service.IfeDataService;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A media metadata list through the binder that the data service's requestService hands out. Its
 * path is hidden (it decodes to no valid path), so the job stops there: the batches' failure comes
 * back once, as a server error.
 */
@RunWith(RobolectricTestRunner.class)
public class MetadataServiceTest {

    /**
     * Success bundles and error codes go here in arrival order; a blocking queue lets the test
     * wait for callbacks that arrive on other threads.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Test
    public void aBatchedListStopsAtItsHiddenPathWithOneError() throws Exception {
        // setupService creates the service and runs its onCreate; onBind then returns the binder
        // that IDataApi wraps.
        IfeDataService dataService = Robolectric.setupService(IfeDataService.class);
        IDataApi api = IDataApi.Stub.asInterface(dataService.onBind(new Intent()));
        IMetadataService metadata = IMetadataService.Stub.asInterface(api.requestService("com.example.app", "METADATA_V1_SERVICE"));
        metadata.registerMetadataCallback(new IMetadataCallback.Stub() {
            @Override
            public void onMetadataSuccess(String requestId, Bundle data) {
                results.add(data);
            }

            @Override
            public void onMetadataError(String requestId, int errorCode, String errorMsg) {
                results.add(errorCode);
            }
        }, 2, false);
        List<String> mids = new ArrayList<>();
        // 31 ids is one more than a batch holds, so the list is split into batches of 30 and 1.
        for (int i = 0; i < 31; i++) {
            mids.add("/media/m" + i);
        }
        MetadataFilterParcelable filter = new MetadataFilterParcelable();
        filter.setMediaUri(mids.get(0));
        filter.setMediaUriList(mids);
        metadata.sendMetadataRequest(new MetadataRequestParcelable(RequestType.REQUEST_MEDIA_METADATA_LIST.getRequestTypeId(), filter), 2, false);

        // Both batches fail, but their failure is expected to be reported once, as a server error.
        assertEquals(DataError.DATA_ERROR_SERVER_ERROR.ordinal(), results.poll(30, TimeUnit.SECONDS));
        // A poll that times out with null shows that no second result follows.
        assertEquals(null, results.poll(2, TimeUnit.SECONDS));
    }
}
