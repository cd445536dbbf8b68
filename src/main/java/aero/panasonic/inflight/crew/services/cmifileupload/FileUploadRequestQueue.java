package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.utils.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Maintain request/ file upload queue. It is used by FileUploadManager to dequeue and get the
 * next  file(to be uploaded) from the {@link #currentFiles} queue.
 * 
 */
public class FileUploadRequestQueue {

    /**
     * Log Tag.
     */
    private static final String LOGTAG = FileUploadRequestQueue.class.getSimpleName();

    /**
     * Class instance.
     */
    private static FileUploadRequestQueue instance;
    
    /**
     * The request whose files are being handed out. It has already been removed from
     * pendingRequests.
     */
    private FileUploadRequest currentRequest;

    /**
     * Contains upload requests.
     */
    private LinkedHashMap pendingRequests = null;

    private FileUploadManager uploadManager;
    
    /**
     * True while no file is being handed out. addToQueue only restarts the manager in this state.
     */
    private boolean idle = true;
    
    private int queueSize ;
    
    private int requestCount;

    /**
     * After a request is taken, this is that request's own queue object. Polling or clearing it
     * also empties the request.
     */
    private ConcurrentLinkedQueue currentFiles;

    private int fileCounter = 0;

    private int currentFileCount;

    private String currentRequestId;

    private Iterator requestIterator;
    
    /**
     * Private constructor which intializes the request map and the file queue
     */
    private FileUploadRequestQueue() {
        pendingRequests = new LinkedHashMap<String, FileUploadRequest>();
        uploadManager = FileUploadManager.getInstance();
        currentFiles = new ConcurrentLinkedQueue();
        requestCount = 0;
        fileCounter = 0;
    }
    
    /**
     * Method to get the singleton instance of {@link FileUploadRequestQueue} class
     * 
     * @return Instance of {@link FileUploadRequestQueue} class
     */
    public synchronized static FileUploadRequestQueue getInstance() {
        if (instance == null) {
            Log.v(LOGTAG, "Creating FileUploadRequestQueue INSTANCE..");
            instance = new FileUploadRequestQueue();
        }
        return instance;
    }
    
    /**
     * Queue the components associated with the request and update the {@link #queueSize}.
     * 
     * @param fileUploadReq
     *            {@link FileUploadRequest} to be added to queue.
     */
    public synchronized void addToQueue(FileUploadRequest fileUploadReq) {
        Log.v(LOGTAG, "Add to queue: " + fileUploadReq.getRequestId() +", files to upload: "+
                fileUploadReq.getFileUploads().size());
        try {
            if (pendingRequests != null) {
                // the request id is used as the key to the map
                pendingRequests.put(fileUploadReq.getRequestId(), fileUploadReq);
                queueSize = pendingRequests.size();
                Log.v(LOGTAG, "Queue size: " + pendingRequests.size());
                // When not idle, the running upload loop picks up the new request through
                // getNextFileUpload.
                if (idle) {
                    // if no file uploads are in progress, start uploading
                    uploadManager.setUpload();
                }
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "addToQueue(): " + e.getMessage());
        }
    }
    
    /**
     * Removes the request components from the queue based on the requestId
     * 
     * @param reqId
     *            Unique Id associated with the request.
     */
    public synchronized void removeFromQueue(String reqId) {
        if (pendingRequests != null) {
            Log.v(LOGTAG, "removeFromQueue() : " + "Current request Id: " + currentRequestId
                    + ": Requested requestId: " + reqId);
            if (!pendingRequests.isEmpty()) {
                pendingRequests.remove(reqId);
            }
            // A request already taken is no longer in pendingRequests, so it is found through
            // currentRequestId. Its remaining files are dropped and the upload in flight is
            // cancelled.
            if (currentRequestId != null && currentRequestId.equalsIgnoreCase(reqId)) {
                Log.v(LOGTAG, "remove current request : " + currentRequestId
                        + ": from the queue. ");
                currentFiles.clear();
                // Cancel the current upload.
                uploadManager.cancelCurrentRequest();
            }
        }
    }
    
    /**
     * Skips the file currently being uploaded and proceeds with the rest of the queue.
     * 
     */
    public synchronized void skipCurrentComponent() {
        Log.v(LOGTAG, "Current requestID: " + currentRequestId);
        uploadManager.skipCurrentFileUpload();
    }

    /**
     * Clears all the pending requests and stops the upload looper
     */
    public synchronized void clearAll() {
        if (pendingRequests != null && !pendingRequests.isEmpty()) {
            pendingRequests.clear();
        }
        Log.v(LOGTAG, "clearAll() : ");
        currentFiles.clear();
        // Stop the upload looper.
        stopLooper();
    }
    
    /**
     * Dequeue and Get the next FileUpload to be uploaded.
     * 
     * @return next FileUpload to be uploaded
     */
    protected synchronized FileUpload getNextFileUpload() {
        // Hands out all files of the current request before taking the oldest pending request.
        // Requests with no files are skipped by recursion, one level per empty request. Returns
        // null and marks the queue idle when nothing remains or an exception occurs.
        try {
        if(currentFiles.isEmpty()) {
            currentRequest = null;
                // A fresh iterator is needed each time because the map may have changed since the
                // last call.
                requestIterator = pendingRequests.entrySet().iterator();
                if (pendingRequests.isEmpty()) {
                    Log.v(LOGTAG, "Queue is empty");
                    idle = true;
                    return null;
                }
                if (!requestIterator.hasNext()) {
                    Log.v(LOGTAG, "Queue is empty");
                    idle = true;
                    return null;
                }
                currentRequest = (FileUploadRequest) ((Map.Entry) requestIterator.next())
                        .getValue();
                // remove the request from the queue
                requestIterator.remove();
            if (currentRequest != null) {
                Log.v(LOGTAG, "getNextFileUpload()...: " + currentRequest.getRequestId());
                currentFileCount = currentRequest.getNoOfFiles();
                currentFiles = currentRequest.getFileUploads();
                currentRequestId = currentRequest.getRequestId();
                if (!currentFiles.isEmpty()) {
                    Log.v(LOGTAG, "Current requestID: " + currentRequestId
                            + ", Currently uploading: " + ((FileUpload) currentFiles.peek()).getFileName()
                            + ", file count : " + currentFiles.size());
                    idle = false;
                    return (FileUpload) currentFiles.poll();
                } else {
                    Log.v(LOGTAG, "Current request: " + currentRequestId + " does not have any files to upload. "
                            + currentFiles.size() + ". " +"Get the next request from queue");
                    return getNextFileUpload();
                }
            } else {
                    Log.v(LOGTAG, "Current request: " + currentRequest + " is null. Get the next request from queue");
                    return getNextFileUpload();
                }
            } else if (!currentFiles.isEmpty()) {
                Log.v(LOGTAG, "Current requestID...1: " + currentRequestId
                        + ", Currently uploading: " + ((FileUpload) currentFiles.peek()).getFileName()
                        + ", file count : " + currentFiles.size());
                idle = false;
                return (FileUpload) currentFiles.poll();
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "getNextFileUpload()....1" + e);
        }
        idle = true;
        return null;
    }

    protected FileUploadRequest getCurrentFileUploadRequest() {
        return currentRequest;
    }
    
    /**
     * After this, getInstance builds a new queue with an empty pending map. This instance has no
     * manager left.
     */
    public void stopLooper() {
        uploadManager.stopLooper();
        uploadManager = null;
        instance = null;
    }
    
    @Override
    protected void finalize() throws Throwable {
        stopLooper();
        super.finalize();
    }

}
