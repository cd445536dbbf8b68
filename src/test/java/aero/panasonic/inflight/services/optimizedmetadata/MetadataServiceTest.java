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

import airserver.AirServer;
import airserver.SharedAirServer;

import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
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
 * path is hidden, so the air server stand-in doesn't know it: the job stops there, and the batches'
 * failure comes back once, as the not-found error.
 */
@RunWith(RobolectricTestRunner.class)
public class MetadataServiceTest {

    private AirServer server;
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @After
    public void stopAirServer() {
        server.stop();
    }

    @Test
    public void aBatchedListThatTheServerDoesNotKnowComesBackAsNotFound() throws Exception {
        server = SharedAirServer.start();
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
        for (int i = 0; i < 31; i++) {
            mids.add("/media/m" + i);
        }
        MetadataFilterParcelable filter = new MetadataFilterParcelable();
        filter.setMediaUri(mids.get(0));
        filter.setMediaUriList(mids);
        metadata.sendMetadataRequest(new MetadataRequestParcelable(RequestType.REQUEST_MEDIA_METADATA_LIST.getRequestTypeId(), filter), 2, false);

        assertEquals(DataError.DATA_ERROR_SERVICE_NOT_FOUND.ordinal(), results.poll(30, TimeUnit.SECONDS));
    }
}
