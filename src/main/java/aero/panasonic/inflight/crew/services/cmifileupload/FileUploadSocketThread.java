/*
 * Runs one file upload over a non-blocking socket to the air server, driving a selector loop on
 * its own thread. Other threads hand it a parameter map through sendMessage, which stores the map
 * and wakes the selector; the loop then encodes that map into a little-endian header buffer and an
 * optional body buffer and turns on write interest. Write events send the header, then the body,
 * and once the body is fully sent the loop asks FileUploadManager for the next chunk or for EOF.
 * Read events decode two ints from the server's reply and pass them to
 * FileUploadManager.ackReceived. Socket failures close the channel, the next loop pass reopens it,
 * and onConnect reports the reset.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

class FileUploadSocketThread
        implements Runnable {
    /**
     * Static, and assigned by every constructor, so all instances connect to whichever host name
     * was read by the most recent constructor.
     */
    private static String serverHostName;
    private static final String LOGTAG = FileUploadSocketThread.class.getSimpleName();
    private InetSocketAddress serverAddress;
    /**
     * True from the moment a pending message is encoded until its header and body are fully
     * written; while it is true, no new pending message is encoded.
     */
    private boolean commandInProgress;
    private ByteBuffer responseHeader;
    private SocketChannel channel;
    private ByteBuffer outputHeader;
    private ByteBuffer inputBuffer;
    private ByteBuffer outputBuffer;
    private FileUpload upload;
    private boolean connectionLost;
    /**
     * Volatile because stop runs on another thread while the loop reads this flag on each pass.
     */
    private volatile boolean running = true;
    private boolean connected;
    /**
     * Set by sendMessage under the instance lock; the loop removes each key as it encodes it.
     */
    private ParamMap pendingMessage;
    /**
     * True while the header of the current command still has to go out; write events send the
     * header before touching the body.
     */
    private boolean headerWritten;
    private ConcurrentLinkedQueue<ByteBuffer> writeQueue = new ConcurrentLinkedQueue();
    private boolean serverClosed;
    /**
     * Chooses how server replies are classified: UPLOAD_RESPONSE_MESSAGE before EOF has been
     * requested, STATUS_MESSAGE afterwards.
     */
    private boolean eofSent = false;
    private MessageType messageType;
    private Timer timeoutTimer = null;
    private NextUploadTask retryTask = null;
    /**
     * Milliseconds; select returns at least this often, so the loop re-checks the channel and the
     * running flag even when no event arrives.
     */
    private int selectTimeout = 30000;
    private Selector selector;

    /**
     * upload is assigned after Selector.open, so if opening the selector fails, the exception is
     * only logged and neither selector nor upload is assigned.
     */
    public FileUploadSocketThread(FileUpload upload) {
        try {
            Log.v(LOGTAG, "Creating Socket Thread Instance for: " + upload.getFileName());
            serverHostName = HostNameManager.getAirServerHostName();
            this.selector = Selector.open();
            this.upload = upload;
        } catch (IOException e) {
            Log.e(LOGTAG, "IOException while opening a channel: " + e.getMessage());
        }
    }

    @Override
    public void run() {
        Log.v(LOGTAG, "Socket thread started: ");
        this.serverAddress = new InetSocketAddress(serverHostName, 50774);
        Log.v(LOGTAG, "mAddress : " + this.serverAddress.toString());
        this.responseHeader = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
        // Twelve bytes holds up to three 4-byte ints, the largest header below (for example
        // sessionId, fileOffset, packetSize); little-endian, so the value 1 goes out as 01 00 00
        // 00.
        this.outputHeader = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        this.inputBuffer = ByteBuffer.allocate(572);
        // A payload larger than FileUploadManager.BUFFER_SIZE makes the later put throw, which
        // escapes the loop into the outer catch and ends run.
        this.outputBuffer = ByteBuffer.allocate(FileUploadManager.BUFFER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        this.channel = null;

        try {
            // Opening before the first select means a connect event can already be reported on the
            // first pass.
            openChannel();
            while (this.running) {
                try {
                    // Returns on an I/O event, on a wakeup from sendMessage, or after
                    // selectTimeout; an IOException clears running, and continue goes straight to
                    // the loop check, which then exits.
                    this.selector.select(this.selectTimeout);
                } catch (IOException e) {
                    this.running = false;
                    continue;
                }
                if (this.channel == null) {
                    // channel is null after closeChannel, so a lost or failed connection is
                    // retried here.
                    openChannel();
                } else if ((this.channel != null) && (this.channel.isConnected())) {
                    Log.d(LOGTAG, "mChannel.isConnected(): " + this.channel.isConnected());

                    // Same lock as sendMessage, so the pending map cannot be replaced while it is
                    // being encoded.
                    synchronized (this) {
                    if ((this.pendingMessage != null) && (!this.pendingMessage.isEmpty())) {
                        if (!this.commandInProgress) {
                            this.outputHeader.clear();
                            this.outputBuffer.clear();
                            Log.v(LOGTAG, "Writing header : " + String.valueOf(this.pendingMessage));

                            Log.v(LOGTAG, "writeToBuffer() : " + this.pendingMessage.get("message_type") + ", file: " + this.upload.getFileName());

                            // The message type is removed and then selects the header layout;
                            // REQUEST_HEADER writes sessionId and startPosition, 8 bytes in all.
                            switch ((MessageType) this.pendingMessage.remove("message_type")) {
                                case REQUEST_HEADER:
                                    if (this.pendingMessage.containsKey("sessionId")) {
                                        Log.v(LOGTAG, String.valueOf(this.pendingMessage.get("sessionId")));
                                        // Each field is written only if its key is present, so a
                                        // missing key shortens the header: a map with only
                                        // sessionId gives a 4-byte header.
                                        this.outputHeader.putInt(((Integer) this.pendingMessage.remove("sessionId")).intValue());
                                    }
                                    if (this.pendingMessage.containsKey("startPosition")) {
                                        Log.v(LOGTAG, String.valueOf(this.pendingMessage.get("startPosition")));
                                        this.outputHeader.putInt(((Integer) this.pendingMessage.remove("startPosition")).intValue());
                                    }
                                    break;
                                case PACKET_HEADER:
                                    if (this.pendingMessage.containsKey("sessionId")) {
                                        Log.v(LOGTAG, String.valueOf(this.pendingMessage.get("sessionId")));
                                        this.outputHeader.putInt(((Integer) this.pendingMessage.remove("sessionId")).intValue());
                                    }
                                    if (this.pendingMessage.containsKey("fileOffset")) {
                                        Log.v(LOGTAG, String.valueOf(this.pendingMessage.get("fileOffset")));
                                        this.outputHeader.putInt(((Integer) this.pendingMessage.remove("fileOffset")).intValue());
                                    }
                                    if (this.pendingMessage.containsKey("packetSize")) {
                                        Log.v(LOGTAG, String.valueOf(this.pendingMessage.get("packetSize")));
                                        this.outputHeader.putInt(((Integer) this.pendingMessage.remove("packetSize")).intValue());
                                    }
                                    // The payload goes into the body buffer, not the header
                                    if (this.pendingMessage.containsKey("payload")) {
                                        // Copies the payload's remaining bytes into the body
                                        // buffer and advances the payload's position.
                                        this.outputBuffer.put((ByteBuffer) this.pendingMessage.remove("payload"));
                                    }
                                    break;
                                // Same fields as REQUEST_HEADER plus packetSize, so a complete EOF
                                // header is 12 bytes.
                                case EOF_PACKET_HEADER:

                                    // Does the entry exist in the map?
                                    if (this.pendingMessage.containsKey("sessionId")) {
                                        Log.v(LOGTAG, String.valueOf(this.pendingMessage.get("sessionId")));
                                        this.outputHeader.putInt(((Integer) this.pendingMessage.remove("sessionId")).intValue());
                                    }
                                    // Does the entry exist in the map?
                                    if (this.pendingMessage.containsKey("startPosition")) {
                                        Log.v(LOGTAG, String.valueOf(this.pendingMessage.get("startPosition")));
                                        this.outputHeader.putInt(((Integer) this.pendingMessage.remove("startPosition")).intValue());
                                    }
                                    // Does the entry exist in the map?
                                    if (this.pendingMessage.containsKey("packetSize")) {
                                        Log.v(LOGTAG, String.valueOf(this.pendingMessage.get("packetSize")));
                                        this.outputHeader.putInt(((Integer) this.pendingMessage.remove("packetSize")).intValue());
                                    }

                                    break;
                            }


                            // Flip sets position to 0 and limit to the bytes put, so a full
                            // PACKET_HEADER gets limit 12 and a message without payload leaves the
                            // body with limit 0.
                            this.outputHeader.flip();
                            if (this.outputBuffer != null) {
                                this.outputBuffer.flip();
                            }
                            if (this.channel != null) {
                                SelectionKey key = this.channel.keyFor(this.selector);
                                // Adds OP_WRITE (4) so the selector reports the channel writable
                                // and the write handler below sends the encoded bytes.
                                key.interestOps(key.interestOps() | 0x4);
                            }
                            // Header first; the body is only written after this flag is cleared.
                            this.headerWritten = true;
                            this.commandInProgress = true;
                        }
                    }
                    }
                } else if ((this.channel != null) && (!this.channel.isConnectionPending())) {
                    Log.d(LOGTAG, "mChannel.isConnectionPending(): " + this.channel.isConnectionPending());
                    openChannel();
                }


                // Keys are handled after the state update above and cleared at the end, so the
                // next select reports only new events.
                Set<SelectionKey> set = this.selector.selectedKeys();

                for (SelectionKey key : set) {
                    try {
                        Log.v(LOGTAG, "handleIO: " + key.isAcceptable() + ": " + key.isConnectable() + ": " + key.isReadable() + ": " + key.isWritable());


                        // While the upload is terminating, every event is skipped.
                        if ((key.isConnectable()) && (!this.upload.isTerminating())) {
                            try {
                                // finishConnect completes the non-blocking connect; false means it
                                // is still pending and the key keeps waiting for OP_CONNECT.
                                if ((this.channel != null) && (this.channel.finishConnect())) {
                                    // onConnect sets the interest set, then OP_WRITE is added so
                                    // an already pending message can go out.
                                    onConnect(key);
                                    key.interestOps(key.interestOps() | 0x4);
                                    Log.d(LOGTAG, "connected.");
                                } else {
                                    Log.d(LOGTAG, "Not yet connected.");
                                }
                            } catch (IOException e) {
                                Log.e(LOGTAG, "onDisconnect..IOException: " + e.getMessage());
                                Log.e(LOGTAG, "onDisconnect..!");
                                this.connectionLost = true;
                                closeChannel();
                            } catch (Exception e) {
                                Log.e(LOGTAG, "onDisconnect..Exception: " + e.getMessage());
                                Log.e(LOGTAG, "onDisconnect..!");
                                this.connectionLost = true;
                                closeChannel();
                            }
                        } else if ((key.isReadable()) && (!this.upload.isTerminating())) {
                            Log.v(LOGTAG, " Read Event received:");
                            Log.v(LOGTAG, " Reached here 1");
                            int numRead = 0;
                            try {
                                Log.v(LOGTAG, " Reached here 2");
                                if (this.channel != null) {
                                    this.inputBuffer.clear();

                                    // A single read may deliver only part of a reply; the ints
                                    // below are decoded from whatever arrived.
                                    numRead = this.channel.read(this.inputBuffer);

                                    Log.v(LOGTAG, "Bytes read: " + String.valueOf(numRead));
                                }
                            } catch (IOException e) {
                                Log.v(LOGTAG, "Disconnect 6: ");

                                Log.e(LOGTAG, "onDisconnect..!");
                                this.connectionLost = true;
                                closeChannel();
                            }

                            // -1 means end of stream; serverClosed makes the next onConnect start
                            // with read interest only.
                            if (numRead == -1) {
                                this.serverClosed = true;
                                Log.v(LOGTAG, "Disconnect 7: ");

                                Log.e(LOGTAG, "onDisconnect..!");
                                this.connectionLost = true;
                                closeChannel();
                            } else {
                                // Stop reading, go back to writing
                                key.interestOps(key.interestOps() & 0xFFFFFFFE);
                                key.interestOps(key.interestOps() | 0x4);

                                Log.v(LOGTAG, " Reached here 3");
                                this.inputBuffer.flip();
                                Log.v(LOGTAG, " Reached here 4");
                                ByteBuffer buf = this.inputBuffer;
                                // Read as little-endian, the same byte order the headers are sent
                                // in.
                                buf.order(ByteOrder.LITTLE_ENDIAN);


                                Log.v(LOGTAG, "readFromServer():" + !this.eofSent);

                                // Each reply yields two ints, passed in the order they were read.
                                if (!this.eofSent) {
                                    FileUploadManager.getInstance().ackReceived(MessageType.UPLOAD_RESPONSE_MESSAGE, buf.getInt(), buf.getInt());
                                } else {
                                    FileUploadManager.getInstance().ackReceived(MessageType.STATUS_MESSAGE, buf.getInt(), buf.getInt());
                                }


                            }
                        } else if ((key.isWritable()) && (!this.upload.isTerminating())) {
                            Log.v(LOGTAG, "Write event received: Is command in progress: " + this.commandInProgress);
                            Log.v(LOGTAG, "Bytes in mOutputHeader? : " + this.outputHeader.limit());

                            Log.v(LOGTAG, "Is outputBuffer empty? : " + (!this.outputBuffer.hasRemaining()));

                            int numWritten = 0;
                            // No command to send: write interest is swapped for read interest so
                            // the server's reply is awaited.
                            if (!this.commandInProgress) {
                                Log.v(LOGTAG, "Write event received....1");
                                // Nothing to send: stop writing, wait for the server's reply
                                key.interestOps(key.interestOps() & 0xFFFFFFFB);
                                key.interestOps(key.interestOps() | 0x1);
                            } else if (this.headerWritten) {
                                Log.v(LOGTAG, "Write event received....2");

                                try {

                                    if (this.channel != null) {
                                        // The write may be partial; the header's position
                                        // advances, so the next write event continues where this
                                        // one stopped.
                                        numWritten = this.channel.write(this.outputHeader);

                                        Log.v(LOGTAG, "Bytes written: " + String.valueOf(numWritten));
                                    }
                                } catch (Exception e) {
                                    Log.v(LOGTAG, "Got exception while writing: " + e.getMessage());

                                    Log.e(LOGTAG, "onDisconnect..!");
                                    this.connectionLost = true;
                                    closeChannel();
                                }

                                // Leaves headerWritten true so the remaining header bytes are sent
                                // on a later write event.
                                if (this.outputHeader.hasRemaining()) {
                                    Log.v(LOGTAG, "Write event received....3");
                                    continue;
                                }
                                this.headerWritten = false;
                                // A message without payload, such as REQUEST_HEADER, is complete
                                // as soon as its header is sent.
                                if (!this.outputBuffer.hasRemaining()) {
                                    Log.v(LOGTAG, "Write event received....4");
                                    this.commandInProgress = false;
                                    continue;
                                }
                            } else if ((this.outputBuffer != null) && (this.outputBuffer.hasRemaining())) {
                                Log.v(LOGTAG, "Write event received....5");
                                this.outputBuffer.array();
                                try {
                                    if (this.channel != null) {
                                        // Partial body writes likewise resume on later write
                                        // events from the buffer's current position.
                                        numWritten = this.channel.write(this.outputBuffer);
                                    }
                                    // The next chunk or EOF is requested only once the body has
                                    // been fully written. That message is only encoded once
                                    // commandInProgress drops.
                                    if (this.outputBuffer.hasRemaining()) {
                                        continue;
                                    }
                                    // With the body fully sent, the manager is asked for the next
                                    // file chunk while data remains, otherwise for EOF.
                                    if (!this.upload.isTerminating()) {
                                        if ((FileUploadManager.getInstance().hasRemaining())) {
                                            Log.v(LOGTAG, "Write event received....6");

                                            FileUploadManager.getInstance().uploadFileContent();

                                        } else {

                                            Log.v(LOGTAG, "Write event received....7");

                                            // Set before sendEof so the reply to the EOF header is
                                            // reported as STATUS_MESSAGE.
                                            this.eofSent = true;
                                            FileUploadManager.getInstance().sendEof();
                                        }

                                    } else {
                                        continue;
                                    }
                                } catch (IOException e) {
                                    Log.v(LOGTAG, "IOException while writing: " + e.getMessage());

                                    Log.e(LOGTAG, "onDisconnect..!");
                                    this.connectionLost = true;
                                    closeChannel();
                                }

                                if (this.outputBuffer.hasRemaining()) {
                                    continue;
                                }
                                // Resets for the next command, header first; clearing
                                // commandInProgress lets the loop encode the next pending message.
                                this.headerWritten = true;
                                this.commandInProgress = false;
                            }
                            Log.v(LOGTAG, "Bytes written: " + String.valueOf(numWritten));
                        }
                    } catch (Exception e) {
                        Log.e(LOGTAG, "onDisconnect..while getting Selector key set: " + e.getMessage());
                        Log.e(LOGTAG, "onDisconnect..!");
                        this.connectionLost = true;
                        closeChannel();
                    }
                }


                set.clear();
            }
            Log.d(LOGTAG, "File Upload client stopped.");
            // Runs once the loop has ended, that is after stop or a failed select.
            closeChannel();

            Log.v(LOGTAG, "closeSelector() ");
            try {
                this.selector.close();
            } catch (IOException e) {
                Log.e(LOGTAG, "IOException while closing Selector: " + e.getMessage());
            }
        } catch (Exception e) {
            Log.e(LOGTAG, ":" + e.getMessage());
        }
    }

    /**
     * Creates a non-blocking channel, registers it and starts connecting; an immediate connect
     * calls onConnect directly, otherwise completion arrives later as a connectable event. On any
     * exception the channel is closed and left null, so the loop retries on a later pass, up to
     * selectTimeout later unless sendMessage wakes the selector.
     */
    private void openChannel() {
        try {
            Log.v(LOGTAG, "Open  socket channel");
            // Any earlier retry task is cancelled before a fresh one replaces it, so at most one
            // is held.
            if (this.retryTask != null) {
                this.retryTask.cancel();
                this.retryTask = null;
            }
            if (this.retryTask == null) {
                this.retryTask = new NextUploadTask(this);
            }
            this.serverAddress = new InetSocketAddress(serverHostName, 50774);
            this.channel = this.selector.provider().openSocketChannel();
            this.channel.configureBlocking(false);
            this.channel.socket().setKeepAlive(true);
            // Linger off, so close returns immediately and does not wait for unsent data.
            this.channel.socket().setSoLinger(false, 0);
            // OP_CONNECT | OP_WRITE
            this.channel.register(this.selector, 12);
            Log.v(LOGTAG, "Channel connecting...1: ");
            if (this.channel.connect(this.serverAddress)) {
                Log.v(LOGTAG, "Channel connecting...2");
                onConnect(this.channel.keyFor(this.selector));
            }
            Log.v(LOGTAG, "Channel opened");
        } catch (Exception e) {
            Log.d(LOGTAG, "Channel open exception: " + String.valueOf(e));
            closeChannel();
        }
    }

    /**
     * Errors from close are ignored; a null channel is what makes the loop reopen the connection.
     */
    private void closeChannel() {
        Log.v(LOGTAG, "closeChannel ");
        if (this.channel != null) {
            try {
                this.channel.close();
            } catch (Exception e) {
            }
            this.channel = null;
            this.serverAddress = null;
        }
    }

    /**
     * Cancels the retry task, clears commandInProgress so the next pending message can be encoded,
     * and sets the interest to OP_READ if the server had closed the stream or else OP_WRITE. If a
     * connection was lost before this connect, the manager is told the connection was reset.
     */
    private void onConnect(SelectionKey key) throws Exception {
        if (this.retryTask != null) {
            this.retryTask.cancel();
            this.retryTask = null;
        }
        this.connected = true;
        this.commandInProgress = false;
        if (this.serverClosed) {
            key.interestOps(1);
        } else {
            key.interestOps(4);
        }
        this.responseHeader.clear().limit(4);

        Log.v(LOGTAG, "on Connect: " + this.connectionLost);
        this.writeQueue.clear();
        if (this.connectionLost) {
            FileUploadManager.getInstance().connectionReset();
        }
    }

    /**
     * Replaces any pending message that has not been encoded yet; wakeup makes a blocked select
     * return at once, so the message is encoded without waiting out selectTimeout.
     */
    public final synchronized void sendMessage(ParamMap msgParamMap, MessageType msgType) {
        Log.v(LOGTAG, msgParamMap.toString() + " : " + msgType);
        try {
            this.pendingMessage = msgParamMap;
            this.messageType = msgType;
            this.selector.wakeup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marking the upload as terminating makes the event handlers skip events; clearing running
     * ends the loop after the current pass, which without a wakeup can take up to selectTimeout.
     */
    protected final synchronized void stop() {
        this.upload.setIsTerminating(true);
        this.running = false;
    }


}
