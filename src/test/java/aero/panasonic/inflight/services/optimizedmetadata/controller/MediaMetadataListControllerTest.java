/*
 * Checks how the media metadata list controller splits a list of ids into batch requests. It reads
 * each batch's URL and counts the comma-separated ids in its mid_list parameter. Lists of 61 and
 * 60 ids must split into batches of 30 with a remainder. A list of exactly 30 yields no batch
 * list, which shows up here as an empty result.
 */
package aero.panasonic.inflight.services.optimizedmetadata.controller;

import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.BatchRequestDetail;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.RequestType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Media metadata lists longer than 30 ids are sent in batches of at most 30. (The batches' path
 * is hidden, so they fail at the server; the split is what is checked here.)
 */
@RunWith(RobolectricTestRunner.class)
public class MediaMetadataListControllerTest {

    /**
     * Returns the batch sizes in the order the request's batch map yields them.
     */
    private static List<Integer> batchSizes(int ids) {
        List<String> mids = new ArrayList<>();
        for (int i = 0; i < ids; i++) {
            mids.add("/media/m" + i);
        }
        MetadataFilterParcelable filter = new MetadataFilterParcelable();
        filter.setMediaUri(mids.get(0));
        filter.setMediaUriList(mids);
        MetadataBaseRequest request = MediaMetadataListController.getInstance(RuntimeEnvironment.getApplication())
                .processRequest(1, new MetadataRequestParcelable(RequestType.REQUEST_MEDIA_METADATA_LIST.getRequestTypeId(), filter), false);
        List<Integer> sizes = new ArrayList<>();
        // A list small enough for one call carries no batch list; it is reported as no sizes.
        if (request.getBatchRequestList() == null) {
            return sizes;
        }
        for (BatchRequestDetail batch : request.getBatchRequestList().values()) {
            String url = batch.getBatchRequest().getRequest().getUrl();
            // For a URL containing mid_list=/media/m0,/media/m1&x=1, the text after mid_list= is
            // cut at the first & and split on commas, giving 2.
            sizes.add(url.substring(url.indexOf("mid_list=") + "mid_list=".length()).split("&")[0].split(",").length);
        }
        return sizes;
    }

    @Test
    public void aListOverThirtyIdsGoesOutInBatchesOfThirty() {
        // 61 ids give 30 + 30 + 1, and 60 give exactly two full batches.
        assertEquals(Arrays.asList(30, 30, 1), batchSizes(61));
        assertEquals(Arrays.asList(30, 30), batchSizes(60));
        assertEquals(Arrays.asList(), batchSizes(30));
    }
}
