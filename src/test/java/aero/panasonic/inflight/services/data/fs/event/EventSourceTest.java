/*
 * Feeds hand-built byte frames to an EventSource and records, in order, each event as its name
 * plus its data, each error by name, and the stop notice. Frames arrive through feedBytes for a
 * stream and through feedBytesWithSequenceNumber for datagrams. drain then stops the source and
 * runs its runnable on the test thread, so everything queued is handled before the assertions.
 */
package aero.panasonic.inflight.services.data.fs.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventSourceTest {

    private final List<String> received = new ArrayList<>();
    private final EventSource source = new EventSource();

    public EventSourceTest() {
        source.setListener(new EventSource.EventListener() {
            @Override
            public void onEventReceived(Event event) {
                received.add(event.getEventName() + " " + event.getData());
            }

            @Override
            public void onEventSourceStop() {
                received.add("stopped");
            }

            @Override
            public void onEventSourceError(EventSource.EventSourceError error) {
                received.add(error.name());
            }
        });
    }

    /**
     * The frame layout is a 2-byte body length, then a 2-byte field set to 1, then the UTF-8 body,
     * all big-endian. A 10-byte body gives a 14-byte frame.
     */
    private static byte[] frame(String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + body.length).putShort((short) body.length).putShort((short) 1).put(body).array();
    }

    /**
     * A datagram is a 4-byte big-endian sequence number followed by one frame.
     */
    private static byte[] datagram(int sequenceNumber, String json) {
        byte[] frame = frame(json);
        return ByteBuffer.allocate(4 + frame.length).putInt(sequenceNumber).put(frame).array();
    }

    private void drain() {
        source.stop();
        source.getRunnable().run();
    }

    @Test
    public void tcpFramesSplitAcrossReadsAreJoined() {
        byte[] first = frame("{\"event_name\":\"core.logging.set\",\"data\":{\"level\":\"warn\"}}");
        byte[] second = frame("{\"event_name\":\"core.service_control.service_change\",\"data\":\"up\"}");
        byte[] stream = ByteBuffer.allocate(first.length + second.length).put(first).put(second).array();
        // The stream arrives in three reads. The first 3 bytes cut the first header. The second
        // read carries the rest of the first frame plus the next frame's 4-byte header and one
        // body byte. The last read carries the remainder.
        source.feedBytes(stream, 0, 3);
        source.feedBytes(stream, 3, first.length + 2);
        source.feedBytes(stream, first.length + 5, stream.length - first.length - 5);
        drain();
        assertEquals(Arrays.asList("core.logging.set {\"level\":\"warn\"}",
                "core.service_control.service_change up", "stopped"), received);
    }

    @Test
    public void repeatedDatagramIsDroppedAndBrokenOnesReported() {
        byte[] event = datagram(41, "{\"event_name\":\"core.connecting_gate.data_clear\",\"data\":\"\"}");
        source.feedBytesWithSequenceNumber(event, 0, event.length);
        // This resends sequence number 41, and the expected list holds the event only once.
        source.feedBytesWithSequenceNumber(event, 0, event.length);
        // These six bytes are the sequence number plus only the length field, reported as
        // MALFORMED_FRAME. The expected order puts this error before the queued event, while the
        // bad JSON of sequence 42 is reported as MALFORMED_EVENT after it.
        source.feedBytesWithSequenceNumber(event, 0, 6);
        byte[] notJson = datagram(42, "not json");
        source.feedBytesWithSequenceNumber(notJson, 0, notJson.length);
        drain();
        assertEquals(Arrays.asList("MALFORMED_FRAME", "core.connecting_gate.data_clear ", "MALFORMED_EVENT", "stopped"), received);
    }
}
