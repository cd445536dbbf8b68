package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.utils.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class responsible for file upload.
 * 
 */
public class FileUploadManager {

	/**
	 * Class name for logging.
	 */
	private static final String LOGTAG = FileUploadManager.class.getSimpleName();

	/**
	 * File upload manager instance.
	 */
	private static FileUploadManager instance;

	/**
	 * Class responsible to send and receive packets.
	 */
	private static FileUploadSocketThread worker;

	/**
	 * File offset.
	 */
	private int fileOffset = 0;

	/**
	 * Defines buffer size.
	 */
	public static int BUFFER_SIZE = 10240;

	/**
	 * Object that holds the total bytes read.
	 */
	private long totalBytesRead = 0;

	/**
	 * Object having flag to state upload is in progress or not.
	 */
	private AtomicBoolean uploadInProgress = null;

	/**
	 * Thread running the worker.
	 */
	private Thread uploadThread;

	/**
	 * File access.
	 */
	private RandomAccessFile randomAccessFile;

	/**
	 * File channel instance.
	 */
	private FileChannel fileChannel;

	/**
	 * Object holding the file upload definition.
	 */
	private FileUpload currentFileUpload;

	/**
	 * Object holding the file upload request information.
	 */
	private FileUploadRequest fileUploadRequest;

	/**
	 * Initializes all objects.
	 */
	private FileUploadManager() {
		uploadInProgress = new AtomicBoolean(false);
	}

	/**
	 * Creates and provides file upload instance.
	 * 
	 * @return {@code FileUploadManager} instance.
	 */
	public synchronized static FileUploadManager getInstance() {
		if (instance == null) {
			instance = new FileUploadManager();
		}
		return instance;
	}

	/**
	 * Starts file upload instance.
	 */
	public synchronized void setUpload() {
		Log.v(LOGTAG, "setUpload(): ");
		// Only the caller that flips the flag from false to true starts an upload.
		if (uploadInProgress.compareAndSet(false, true)) {
			beginUpload();
		}
	}

	/**
	 * Initiates the first file upload and creates a thread to handle messages
	 * between crew terminal and IFE.
	 */
	public synchronized void beginUpload() {
		try {
			Log.v(LOGTAG, "beginUpload(): ");
			// Per-file state is cleared so readPacketFromFile opens the next file's path.
			// fileOffset is not reset here, because the server's ack supplies it.
			totalBytesRead = 0;
			if (null != randomAccessFile) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			randomAccessFile = null;
			fileChannel = null;

			// Cleared before asking the queue and set again only if both the request and the file
			// exist. An empty queue therefore leaves the manager idle, and a later setUpload can
			// start again.
			uploadInProgress.set(false);

			currentFileUpload = FileUploadRequestQueue.getInstance()
					.getNextFileUpload();
			fileUploadRequest = FileUploadRequestQueue.getInstance()
					.getCurrentFileUploadRequest();

			Log.v(LOGTAG,
					"beginUpload():....111... " + currentFileUpload + " : "
							+ fileUploadRequest);

			if (null != fileUploadRequest && null != currentFileUpload) {
				Log.v(LOGTAG, "beginUpload():....1 ");

				uploadInProgress.set(true);
				fileUploadRequest.setRequestProgressBase();
				fileUploadRequest.setCurrentFileUpload(currentFileUpload);

				// A new worker is made for each file. The previous one was stopped in
				// stopUploadThreadLooper.
				worker = new FileUploadSocketThread(currentFileUpload);
				uploadThread = new Thread(worker);
				if (null != uploadThread) {
					uploadThread.start();
				}
				upload();
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "beginUpload(): " + e.getMessage());
		}
	}

	/**
	 * Initiates upload.
	 */
	public synchronized void upload() {

		time = System.currentTimeMillis();
		Log.e(LOGTAG, "Start time: " + time);

		uploading = true;

		// If the start offset already equals the file size, nothing is left to send, so the
		// request header is skipped and EOF goes out at once.
		if (uploading
				&& currentFileUpload.getStartOffset() == currentFileUpload
						.getFileSize()) {
			sendEof();
		} else {
			final MessageType messageType = MessageType.REQUEST_HEADER;

			worker.sendMessage(buildMessage(messageType), messageType);
		}
	}

	/**
	 * Sends the requested packets.
	 */
	synchronized protected void uploadFileContent() {
		// readPacketFromFile already moved fileOffset past the last packet, so this sends the next
		// one.
		sendFileOffsetPacket(fileOffset);
	}

	/**
	 * Sends the packet offset message.
	 * 
	 * @param fileOffset
	 *            - file offset to be sent.
	 */
	private void sendFileOffsetPacket(final int fileOffset) {
		if (null != currentFileUpload) {
			// Set before building because readPacketFromFile reads this field, and buildMessage
			// reads the copy in currentFileUpload.
			this.fileOffset = fileOffset;
			uploading = false;
			currentFileUpload.setFileOffset(this.fileOffset);
			final MessageType messageType = MessageType.PACKET_HEADER;
			worker.sendMessage(buildMessage(messageType), messageType);
		}
	}

	/**
	 * Builds the message to be sent to IFE system based on the message type.
	 * 
	 * @param messageType
	 *            - type of the message to be sent.
	 * @return {@code ParamMap} - returns the converted message.
	 */
	private ParamMap buildMessage(final MessageType messageType) {
		ParamMap paramMap = new ParamMap();
		if (null != currentFileUpload) {
			Log.v(LOGTAG,
					"Getting packet for File: " + currentFileUpload.getPacketSize() + " : " + messageType);
			try {
				paramMap.put("message_type", messageType);
				switch (messageType) {
				case REQUEST_HEADER:
					Log.v(LOGTAG, "Session Id: " + currentFileUpload.getSessionId());
					Log.v(LOGTAG, "Start offset: " + currentFileUpload.getStartOffset());
					paramMap.put("sessionId", currentFileUpload.getSessionId());
					paramMap.put("startPosition", currentFileUpload.getStartOffset());
					break;
				case PACKET_HEADER:
					Log.v(LOGTAG, "Session Id: " + currentFileUpload.getSessionId());
					Log.v(LOGTAG, "File offset: " + currentFileUpload.getFileOffset());
					Log.v(LOGTAG, "Packet Size: " + currentFileUpload.getPacketSize());
					paramMap.put("sessionId", currentFileUpload.getSessionId());
					paramMap.put("fileOffset", currentFileUpload.getFileOffset());
					// The payload must be read before packetSize is put, because reading sets the
					// packet size.
					paramMap.put("payload", readPacketFromFile(currentFileUpload));
					paramMap.put("packetSize", currentFileUpload.getPacketSize());
					break;
				case EOF_PACKET_HEADER:
					Log.v(LOGTAG, "Session Id: " + currentFileUpload.getSessionId());
					Log.v(LOGTAG, "File offset: " + currentFileUpload.getStartOffset());
					Log.v(LOGTAG, "Packet Size: " + currentFileUpload.getPacketSize());
					paramMap.put("sessionId", currentFileUpload.getSessionId());
					// sendEof set this to -1 before building.
					paramMap.put("startPosition", currentFileUpload.getStartOffset());
					paramMap.put("packetSize", currentFileUpload.getPacketSize());
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return paramMap;
	}

	/**
	 * Bytes read from file.
	 */
	private int bytesRead;

	/**
	 * Current time while file upload begins. This value will be used to compute
	 * the total time for file upload.
	 */
	private long time;

	private boolean uploading;

	/**
	 * Reads the content from the requested file.
	 * 
	 * @param file
	 *            - file definition.
	 * @return if success returns {@code ByteBuffer} else returns null.
	 */
	private ByteBuffer readPacketFromFile(final FileUpload file) {
		Log.v(LOGTAG, "readFromFile");
		ByteBuffer readFromFile = null;
		try {
			Log.v(LOGTAG, "mStartPosition..: " + fileOffset);
			// The channel is opened on the first packet and kept for the rest of the file.
			if (null == randomAccessFile && null == fileChannel) {
				Log.v(LOGTAG, "readFromFile....1");
				randomAccessFile = new RandomAccessFile(file.getFilePath(), "r");
				fileChannel = randomAccessFile.getChannel();
			}

			// Reads at most BUFFER_SIZE bytes. For example, with a size of 25000 and an offset of
			// 20480, it reads 4520. With nothing left, the file is reported as failed with 400 and
			// the payload stays null.
			if ((fileChannel.size() - fileOffset) > 0) {
				final int currentSize = (int) ((fileChannel.size() - fileOffset) > BUFFER_SIZE ? BUFFER_SIZE
						: fileChannel.size() - fileOffset);
				readFromFile = ByteBuffer.allocate(currentSize);

				readFromFile.clear();
				// A positional read leaves the channel position unchanged, so fileOffset alone
				// tracks progress. The byte count read may be below the allocated size.
				bytesRead = fileChannel.read(readFromFile, fileOffset);
				Log.v(LOGTAG,
						"ByteRead = " + readFromFile.limit());
				currentFileUpload.setPacketSize(bytesRead);
				Log.v(LOGTAG,
						"readFromFile....2"
								+ currentFileUpload.getPacketSize());
				// Flip so the buffer exposes bytes 0 up to the count read.
				readFromFile.flip();
				totalBytesRead += bytesRead;

				Log.v(LOGTAG,
						"Total bytes read = " + totalBytesRead);

				reportProgress(totalBytesRead);
				fileOffset += bytesRead;

			} else {
				if (null != fileUploadRequest) {
					Log.v(LOGTAG,
							"notifyUploadFailure() ");
					fileUploadRequest.updateFileUploadFailure(400);
				}
				beginNextUpload(-1);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			beginNextUpload(-1);
		} catch (IOException e) {
			e.printStackTrace();
			beginNextUpload(-1);
		}
		return readFromFile;
	}

	/**
	 * Checks for remaining file to be uploaded.
	 * 
	 * @return true- if upload is remaining
	 */
	synchronized protected boolean hasRemaining() {
		boolean hasRemaining = false;
		try {
			Log.v(LOGTAG,
					"hasRemaining() ? " + (fileOffset != fileChannel.size()));
			if (fileOffset != fileChannel.size()) {
				hasRemaining = true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return hasRemaining;
	}

	/**
	 * Process the ack received.
	 * 
	 * @param messageType
	 *            - type of the message received.
	 * @param statusCode
	 *            - status of the ack.
	 * @param fileOffset
	 *            - eof for specific ack types
	 */
	protected void ackReceived(final MessageType messageType, final int statusCode, final int fileOffset) {
		Log.v(LOGTAG, "Ack received : " + messageType.name());
		switch (messageType) {
		case UPLOAD_RESPONSE_MESSAGE:
			Log.v(LOGTAG, "Ack received : " + "Status: " + statusCode + ", startPosition: " + fileOffset);
			switch (statusCode) {
			case 200:
				// The server chooses the offset of the first packet.
				sendFileOffsetPacket(fileOffset);
				break;
			case 404:
				if (null != fileUploadRequest) {
					Log.v(LOGTAG,
							"notifyUploadFailure() ");
					fileUploadRequest.updateFileUploadFailure(statusCode);
				}
				beginNextUpload(-1);
				break;
			case 400:
				if (null != fileUploadRequest) {
					Log.v(LOGTAG,
							"notifyUploadFailure() ");
					fileUploadRequest.updateFileUploadFailure(statusCode);
				}
				beginNextUpload(-1);
				break;
			case 409:
				if (null != fileUploadRequest) {
					Log.v(LOGTAG,
							"notifyUploadFailure() ");
					fileUploadRequest.updateFileUploadFailure(statusCode);
				}
				beginNextUpload(-1);
				break;
			case 416:
				// On 416, the server's offset becomes the new start offset and sending resumes
				// from it.
				currentFileUpload.setStartOffset(fileOffset);
				sendFileOffsetPacket(fileOffset);
				break;
			// Other statuses are ignored and the current upload stays active.
			default:
				break;
			}
			break;
		case STATUS_MESSAGE:
			// For status messages, statusCode is passed as the response and the third argument as
			// the HTTP status.
			handleEofAck(statusCode, fileOffset);
			break;
		default:
			break;
		}
	}

	/**
	 * Reports the file upload progress.
	 * 
	 * @param totalBytesRead
	 *            - total bytes read.
	 */
	private void reportProgress(final long totalBytesRead) {
		if (null != fileUploadRequest) {
			Log.v(LOGTAG,
					"Total bytes read while calculating progress: " + totalBytesRead);
			fileUploadRequest.updateFileUploadProgress(currentFileUpload,
					totalBytesRead);
		}
	}

	/**
	 * Reports the file upload complete.
	 * 
	 * @param fileUpload
	 *            - file upload object.
	 */
	private void reportComplete(final FileUpload fileUpload) {
		if (null != fileUploadRequest && null != fileUpload) {
			Log.v(LOGTAG,
					"Upload complete: " + fileUpload.getFileName());
			fileUploadRequest
					.updateFileUploadProgressComplete(fileUpload);
		}
	}

	protected synchronized void skipCurrentFileUpload() {
		Log.v(LOGTAG, "skipCurrentFileUpload()");
		if (null != currentFileUpload && null != worker) {
			if (totalBytesRead != currentFileUpload.getFileSize()) {
				// A response of -1 with status 200 moves to the next file without reporting
				// completion. A file already fully read is not skipped.
				handleEofAck(-1, 200);
			}
		}
	}

	public void cancelCurrentRequest() {
		Log.v(LOGTAG, "cancelCurrentRequest()");
		if (null != currentFileUpload && null != worker) {
			// Unlike skip, this goes ahead even when every byte was read.
			handleEofAck(-1, 200);
		}
	}

	/**
	 * Send End Of File indication to IFE system.
	 */
	synchronized protected void sendEof() {
		Log.v(LOGTAG, "sendEof = " + bytesRead);
		uploading = true;
		// -1 marks both values while the EOF message is built.
		currentFileUpload.setStartOffset(-1);
		currentFileUpload.setPacketSize(-1);
		final MessageType messageType = MessageType.EOF_PACKET_HEADER;

		worker.sendMessage(buildMessage(messageType), messageType);
	}

	/**
	 * Handles the received EOF ack message.
	 * 
	 * @param response
	 *            - response received.
	 * @param httpStatus
	 *            - http status received.
	 */
	private void handleEofAck(final int response, final int httpStatus) {
		Log.e(LOGTAG, "End time: " + (System.currentTimeMillis() - time));
		Log.v(LOGTAG,
				"EOF Ack received : " + "Status: " + httpStatus
						+ ", sessionId: " + response);

		switch (httpStatus) {
		case 200:
			// -1 comes from skip or cancel, which are not reported as complete.
			if (response != -1) {
				reportComplete(currentFileUpload);
			}
			beginNextUpload(response);
			break;
		case 400:
			if (null != fileUploadRequest) {
				Log.v(LOGTAG,
						"notifyUploadFailure() ");
				fileUploadRequest.updateFileUploadFailure(httpStatus);
			}
			beginNextUpload(-1);
			break;
		case 500:
			if (null != fileUploadRequest) {
				Log.v(LOGTAG,
						"notifyUploadFailure() ");
				fileUploadRequest.updateFileUploadFailure(httpStatus);
			}
			beginNextUpload(-1);
			break;
		case 406:
			if (null != fileUploadRequest) {
				Log.v(LOGTAG,
						"notifyUploadFailure() ");
				fileUploadRequest.updateFileUploadFailure(httpStatus);
			}
			beginNextUpload(-1);
			break;
		// Other statuses leave the current upload in place.
		default:
			break;
		}
	}

	/**
	 * Starts the next file upload.
	 */
	synchronized protected void beginNextUpload(final int response) {
		if (response == -1) {
			Log.v(LOGTAG,
					"Bytes read while skipping : "
							+ totalBytesRead
							+ ": filesize : "
							+ currentFileUpload.getFileSize());

			// The unsent remainder is taken off the request size. For example, a size of 50000
			// with a start of 10000 removes 40000.
			fileUploadRequest.updateRequestSize(currentFileUpload.getFileSize()
					- currentFileUpload.getStartOffset());
			reportProgress(totalBytesRead);
		}
		
		// The old worker must stop before beginUpload creates a new one.
		stopUploadThreadLooper();
		beginUpload();
	}

	/**
	 * Notifies the connection reset to the ongoing file upload.
	 */
	protected void connectionReset() {
		if (currentFileUpload != null) {
			// After a reset, the request header is resent from the start offset.
			upload();
		}
	}

	/**
	 * Stops the worker that is responsible to send/receive message to IFE.
	 */
	protected void stopUploadThreadLooper() {
		worker.stop();
		worker = null;
		uploadThread = null;
		// Clearing the flag lets setUpload start an upload again.
		uploadInProgress.set(false);
	}

	/**
	 * Stops the current upload by nullifying the object instances.
	 */
	protected void stopLooper() {
		stopUploadThreadLooper();
		// The next getInstance call creates a fresh manager.
		instance = null;
	}
}
