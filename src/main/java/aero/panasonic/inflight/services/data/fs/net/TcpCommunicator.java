/*
 * Runs a non-blocking TCP server on port 52551 of the device's own address and serves one client
 * at a time. Each chunk of bytes it reads goes to the EventSource through feedBytes. One selector
 * handles both accepts and reads inside run, which blocks until stop is called. stop can come from
 * another thread: it clears the volatile running flag, wakes the selector through activeSelector
 * and closes both channels. run reports onTcpStop when the loop ends, or onTcpError when an
 * IOException escapes, and then closes the selector.
 */
package aero.panasonic.inflight.services.data.fs.net;

import aero.panasonic.inflight.services.data.fs.Util;
import aero.panasonic.inflight.services.data.fs.event.EventSource;
import aero.panasonic.inflight.services.utils.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class TcpCommunicator implements Runnable {

    private static final String TAG = TcpCommunicator.class.getSimpleName();

    private SocketChannel socketChannel;
    private ServerSocketChannel serverSocketChannel;
    private EventSource eventSource;
    /**
     * Volatile so that a stop call from another thread is seen by the loop in run.
     */
    private volatile boolean running;
    /**
     * Holds the selector of the current run so stop can wake a select that is blocked in it; run
     * clears it in finally only if it still points at its own selector.
     */
    private volatile Selector activeSelector;
    private int failureCount;
    private TcpListener tcpListener;


    public interface TcpListener{
        void onTcpError();
        void onTcpStop();
    }

    public TcpCommunicator(EventSource eventSource) {
        setEventSource(eventSource);
        failureCount = 0;
        running = true;
    }

    public void setEventSource(EventSource eventSource){
        this.eventSource = eventSource;
    }

    public void setTcpListener(TcpListener listener){
        this.tcpListener = listener;
    }

    @Override
    public void run() {
        Selector selector = null;
        try {
            // The buffer is reused for every read, so one read takes at most 2048 bytes and larger
            // bursts are picked up by later selects.
            ByteBuffer buf = ByteBuffer.allocate(2048);
            buf.order(ByteOrder.BIG_ENDIAN);
            //Establish a selector; all incoming connections and data are handled through
            //this selector
            selector = Selector.open();
            activeSelector = selector;
            // Bind the server socket to the device address and port

            InetAddress ipA = InetAddress.getByName(Util.getIPAddress(true));
            InetSocketAddress tcpAddress = new InetSocketAddress(ipA, 52551);

            //Create a Channel that can read and write to sockets
            this.serverSocketChannel = ServerSocketChannel.open();
            serverSocketChannel.socket().bind(tcpAddress);
            //Have this channel not block when data is not present.
            serverSocketChannel.configureBlocking(false);
            //Register for accept events
            int ops = serverSocketChannel.validOps();
            // register needs the channel in non-blocking mode, hence the order of the calls above;
            // for a server socket channel validOps is only OP_ACCEPT.
            serverSocketChannel.register(selector, ops);
            Log.v(TAG, "bind to " + tcpAddress);
            while (running) {
                //Wait for ready channels
                selector.select();
                // Get set of ready objects
                Set<SelectionKey> readyKeys = selector.selectedKeys();
                Iterator<SelectionKey> readyItor = readyKeys.iterator();
                while (readyItor.hasNext()) {
                    // Get the key representing the ready socket
                    SelectionKey key = (SelectionKey) readyItor.next();
                    // The key is removed by hand because the selector never clears its
                    // selected-key set; without this the same key would be handled again after the
                    // next select.
                    readyItor.remove();

                    // A key becomes invalid once its channel is closed, as happens to the previous
                    // client's key when a new connection replaces it.
                    if (!key.isValid()) {
                        Log.w(TAG, "not valid key, continue");
                        continue;
                    }
                    SelectableChannel nextReady = (SelectableChannel) key.channel();

                    if (key.isAcceptable() && nextReady == this.serverSocketChannel) { //something wants to talk
                        Log.v(TAG, "accept new tcp connection");
                        // Only one client is kept: closing the old channel cancels its key, so
                        // events still pending for it are skipped.
                        if (socketChannel != null) {
                            socketChannel.close();
                            Log.w(TAG, "close previous tcp connection");
                        }

                        socketChannel = serverSocketChannel.accept();
                        socketChannel.configureBlocking(false);

                        //Add it to the selector so it is selectable
                        Selector readSelector = selector;
                        socketChannel.register(readSelector, SelectionKey.OP_READ);
                        Log.v(TAG, "accept a new connection from client: " + socketChannel);
                    } else {
                        // Comparing with socketChannel means only the current client is read,
                        // never a replaced one.
                        if (key.isReadable() && socketChannel != null && nextReady == socketChannel) { //read data from sender
                            //This buffer will contain our new data

                            buf.clear();
                            //read the channel into the buffer
                            SocketChannel readChannel = (SocketChannel) key.channel();

                            // Attempt to read off the channel
                            int numRead = readChannel.read(buf);
                            Log.v(TAG, "tcp read " + numRead);
                            Log.v(TAG, new String(buf.array()));
                            // read gives -1 when the client has closed and 0 when no bytes were
                            // ready, and both count as empty reads.
                            if (numRead > 0) {
                                // Only the first numRead bytes of the backing array are new; the
                                // rest may be left over from earlier reads.
                                eventSource.feedBytes(buf.array(), 0, numRead);
                            } else {
                                //too many empty reads, close tcp connect
                                if (failureCount++ > 64) {
                                    Log.w(TAG, "close tcp connect");
                                    socketChannel.close();
                                    socketChannel = null;
                                }
                            }
                        }
                    }
                }
            }
            stop();
            if( tcpListener != null ){
                tcpListener.onTcpStop();
            }
        } catch (IOException e) {
            Log.exception(e);
            stop();
            if( tcpListener != null ){
                tcpListener.onTcpError();
            }
        } finally {
            if (activeSelector == selector) {
                activeSelector = null;
            }
            if (selector != null) {
                try {
                    selector.close();
                } catch (IOException e) {
                    Log.exception(e);
                }
            }
        }
    }

    /**
     * Called from other threads and by run itself when the loop ends or fails; wakeup makes a
     * blocked select return so the loop sees running is false.
     */
    public void stop() {
        running = false;
        Selector s = activeSelector;
        if (s != null) {
            s.wakeup();
        }
        try {
            if (socketChannel != null) {
                socketChannel.close();
                socketChannel = null;
            }
            if (serverSocketChannel != null) {
                serverSocketChannel.close();
                serverSocketChannel = null;
            }
        } catch (IOException e) {
            // Both fields are dropped even when close fails, so a later stop does not try them
            // again.
            socketChannel = null;
            serverSocketChannel = null;
            Log.exception(e);
            e.printStackTrace();
        }
    }
}
