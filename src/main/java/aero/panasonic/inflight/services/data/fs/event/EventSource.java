package aero.panasonic.inflight.services.data.fs.event;

import aero.panasonic.inflight.services.utils.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the file server's bytes into events. Each event is a frame as on the event server: a
 * 4-byte header (u16 big-endian body length, u16 1), then a UTF-8 JSON body
 * {"event_name":..., "data":...}. The TCP stream carries frames back to back, split anywhere; a
 * UDP datagram carries one frame behind a u32 big-endian sequence number, and a datagram whose
 * number was seen lately (the server repeats them) is dropped. Frames are parsed and handed to the
 * listener on the thread that runs getRunnable().
 */
public class EventSource {

    private static final String TAG = EventSource.class.getSimpleName();

    private static final int HEADER_SIZE = 4;
    private static final int SEQUENCE_NUMBER_SIZE = 4;
    private static final int RECENT_SEQUENCE_NUMBERS = 64;
    private static final byte[] STOP = new byte[0];

    public interface EventListener {
        void onEventReceived(Event event);

        void onEventSourceStop();

        void onEventSourceError(EventSourceError eventSourceError);
    }

    public enum EventSourceError {
        MALFORMED_FRAME,
        MALFORMED_EVENT
    }

    private final BlockingQueue<byte[]> bodies = new LinkedBlockingQueue<>();
    private final ByteArrayOutputStream pendingBytes = new ByteArrayOutputStream();
    private final Deque<Integer> recentSequenceNumbers = new ArrayDeque<>();
    private volatile EventListener listener;

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the next part of the TCP stream; a frame that is not complete yet waits for the rest.
     */
    public synchronized void feedBytes(byte[] bytes, int offset, int length) {
        pendingBytes.write(bytes, offset, length);
        byte[] buffered = pendingBytes.toByteArray();
        int position = 0;
        while (buffered.length - position >= HEADER_SIZE) {
            int size = ByteBuffer.wrap(buffered, position, HEADER_SIZE).getShort() & 0xffff;
            if (buffered.length - position - HEADER_SIZE < size) {
                break;
            }
            bodies.add(Arrays.copyOfRange(buffered, position + HEADER_SIZE, position + HEADER_SIZE + size));
            position += HEADER_SIZE + size;
        }
        pendingBytes.reset();
        pendingBytes.write(buffered, position, buffered.length - position);
    }

    /**
     * Takes one UDP datagram.
     */
    public synchronized void feedBytesWithSequenceNumber(byte[] bytes, int offset, int length) {
        if (length < SEQUENCE_NUMBER_SIZE + HEADER_SIZE) {
            notifyError(EventSourceError.MALFORMED_FRAME);
            return;
        }
        ByteBuffer datagram = ByteBuffer.wrap(bytes, offset, length);
        int sequenceNumber = datagram.getInt();
        int size = datagram.getShort() & 0xffff;
        if (size > length - SEQUENCE_NUMBER_SIZE - HEADER_SIZE) {
            notifyError(EventSourceError.MALFORMED_FRAME);
            return;
        }
        if (recentSequenceNumbers.contains(sequenceNumber)) {
            return;
        }
        recentSequenceNumbers.addLast(sequenceNumber);
        if (recentSequenceNumbers.size() > RECENT_SEQUENCE_NUMBERS) {
            recentSequenceNumbers.removeFirst();
        }
        int start = offset + SEQUENCE_NUMBER_SIZE + HEADER_SIZE;
        bodies.add(Arrays.copyOfRange(bytes, start, start + size));
    }

    /**
     * Hands the frames on until stop(); then tells the listener that the source stopped.
     */
    public Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    for (byte[] body = bodies.take(); body != STOP; body = bodies.take()) {
                        dispatch(body);
                    }
                } catch (InterruptedException e) {
                    Log.exception(e);
                }
                EventListener eventListener = listener;
                if (eventListener != null) {
                    eventListener.onEventSourceStop();
                }
            }
        };
    }

    public void stop() {
        bodies.add(STOP);
    }

    private void dispatch(byte[] body) {
        Event event;
        try {
            JSONObject message = new JSONObject(new String(body, StandardCharsets.UTF_8));
            event = new Event(message.getString("event_name"), message.optString("data", ""));
        } catch (JSONException e) {
            Log.w(TAG, "malformed event: " + e.getMessage());
            notifyError(EventSourceError.MALFORMED_EVENT);
            return;
        }
        EventListener eventListener = listener;
        if (eventListener != null) {
            eventListener.onEventReceived(event);
        }
    }

    private void notifyError(EventSourceError error) {
        EventListener eventListener = listener;
        if (eventListener != null) {
            eventListener.onEventSourceError(error);
        }
    }
}
