package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.service.FileUploadProgressUpdateController;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents all the components for CMI Upload. <p>
 * </p>
 * This class encapsulates {@link #requestId}, components needed for the CMI Upload request.
 * 
 */
public class FileUploadRequest {
    /**
     * Log tag.
     */
    private static final String TAG = FileUploadRequest.class.getSimpleName();
    /**
     * unique identifier for the request
     */
    private String requestId;
    
    /**
     * Queue of the files to upload.
     */
    private ConcurrentLinkedQueue<FileUpload> fileUploads;
    
    private int noOfFiles;
    
    private int remoteRefId;
    
    private long mTotalRequestSize;
    
    private long fileBytesRead = 0;
    
    private long requestProgressBase  = 0;
    
    private FileUpload currentFileUpload;
    
    private float weightPercent = 1;
    
    private float weightedFileSize = 0;
    
    /**
     * The queue is kept by reference, not copied, so polling it elsewhere drains this request.
     * noOfFiles is counted only here and never changes afterwards.
     */
    public FileUploadRequest(final String reqId, final long requestSize, final ConcurrentLinkedQueue<FileUpload> files,
            final int callbackRefId) {
        requestId = reqId;
        fileUploads = files;
        noOfFiles = fileUploads.size();
        remoteRefId = callbackRefId;
        mTotalRequestSize = requestSize;
    }

    /**
     * @return the requestId
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * @param requestId
     *            the requestId to set
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * @return the fileUploads
     */
    public ConcurrentLinkedQueue<FileUpload> getFileUploads() {
        return fileUploads;
    }
    
    /**
     * @return number of files in the request.
     */
    public int getNoOfFiles() {
        return noOfFiles;
    }

    /**
     * @return the callBackRefId
     */
    public int getRemoteRefId() {
        return remoteRefId;
    }
    
    /**
     * Folds the finished file's bytes into the running base so request progress keeps counting
     * earlier files. Call it once per file before fileBytesRead is reset, or those bytes are
     * counted twice.
     */
    protected void setRequestProgressBase() {
        requestProgressBase += fileBytesRead;
    }

    public void setCurrentFileUpload(FileUpload fileUpload) {
        this.currentFileUpload = fileUpload;
    }
    

    /**
     * Reports the progress of the file upload.
     * 
     * @param fileUpload
     *            current fileUpload.
     * @param totalBytesRead
     *            total number of bytes read so far for the current file
     */
    protected void updateFileUploadProgress(final FileUpload fileUpload, final long totalBytesRead) {
        if (fileUpload != null) {
            Log.v(TAG, "Bytes Read : " + totalBytesRead);
            currentFileUpload = fileUpload;
            fileBytesRead = totalBytesRead;
            // weighted size of the current file, computed once
            if(weightedFileSize ==0){
                weightedFileSize = (float)(weightPercent/100)*currentFileUpload.getFileSize();
            }
            // Per-file progress counts only the bytes after the start offset. For example, size
            // 1000, offset 200 and 400 bytes read give 400 / 800 * 100 = 50.0.
            float percentage = Utils.format(currentFileUpload != null ? Utils.format((float) totalBytesRead /
                            (currentFileUpload.getFileSize() - currentFileUpload.getStartOffset()) *  100.0f) : 0.0f);
            float requestProgress =  Utils.format(computeRequestProgress());
            // Values of 100 or more are not sent from here. A file's 100% is reported only by
            // updateFileUploadProgressComplete, so listeners see it once.
            if(percentage < 100) {
                Log.v(TAG, "Upload % for : " + currentFileUpload.getFileName() +" is "+ percentage);
                Log.v(TAG, "Request progress %: " + requestProgress);
                FileUploadProgressUpdateController cmdProgressUpdate = new FileUploadProgressUpdateController(this,
                        buildProgressJson(percentage, requestProgress));
                cmdProgressUpdate.run();
            }
        }
    }
    
    /**
     * Reports the completed upload of a file.
     * 
     * @param fileUpload
     *            the uploaded fileUpload.
     */
    protected void updateFileUploadProgressComplete(final FileUpload fileUpload) {
        if (fileUpload != null) {
            currentFileUpload = fileUpload;
            // Reports the file as 100 whatever byte count was last seen. Request progress still
            // comes from the byte counters.
            float requestProgress =  Utils.format(computeRequestProgress());
            Log.v(TAG, "Upload % for : " + currentFileUpload.getFileName() + " is 100.0");
            Log.v(TAG, "Request progress %: " + requestProgress);
            FileUploadProgressUpdateController cmdProgressUpdate = new FileUploadProgressUpdateController(this,
                    buildProgressJson(100.0f, requestProgress));
            cmdProgressUpdate.run();
        }
    }
    
    /**
     * Reports an error received from the server. 
     * 
     * @param regionCode
     *            the error code.
     */
    protected void updateFileUploadFailure(final int regionCode) {
        // The true flag marks this update as an error. buildErrorJson reads currentFileUpload, so
        // a file must already have been set.
        FileUploadProgressUpdateController cmdProgressUpdate = new FileUploadProgressUpdateController(this,
                buildErrorJson(regionCode), true);
        cmdProgressUpdate.run();
    }
    
    /**
     * Returns 0 when the total is zero or the bytes read exceed the total, so the result stays
     * within 0 to 100. For example, base 3000 plus 1000 read of 8000 gives 50.0.
     */
    private float computeRequestProgress() {
        // compute request progress percentage as bytes read so far for all files upload / total size of
        // files in the request
        Log.v(TAG, "Request progress base: "+ requestProgressBase + ": Total Request Size: " + mTotalRequestSize);
        Log.v(TAG, "Request progress per fileUpload: "+ fileBytesRead);
        return (mTotalRequestSize > 0 && mTotalRequestSize >= (fileBytesRead + requestProgressBase)) ?
                Utils.format(((float)(fileBytesRead + requestProgressBase) / (float) mTotalRequestSize)
                * 100.0f) : 0.0f;
    }
    
    /**
     * Takes a file's bytes out of the total and resets the current-file count so they are not
     * counted. For example, total 8000 minus 2000 leaves 6000, and later percentages use 6000.
     */
    protected void updateRequestSize(long sizeToDeduct) {
        Log.v(TAG, "Request bytes read: "+ fileBytesRead + ": Total request size: " + mTotalRequestSize);
        mTotalRequestSize = mTotalRequestSize - sizeToDeduct;
        fileBytesRead = 0;
        Log.v(TAG, "After deduction Request bytes read: "+ requestProgressBase + ": Total request size: "
                + mTotalRequestSize);
    }
    

    /**
     * Format the progress into JSON
     * 
     * @param percentage
     *            upload progress of the current file
     * @param requestProgres
     *            upload progress of the whole request
     * @return the JSON string
     */
    private String buildProgressJson(float percentage, float requestProgres) {
        // currentFileUpload must be non-null. A JSONException is only logged, so the returned
        // string may lack some keys.
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("file_name", currentFileUpload.getFileName());
            messageObject.put("file_upload_progress", percentage);
            messageObject.put("req_upload_progress", requestProgres );
        } catch (JSONException e) {
           Log.e(TAG, e.getMessage());
        }
        return messageObject.toString();
    }
    
    /**
     * Format the error into JSON
     * 
     * @param regionCode
     *            the error code
     * @return the JSON string
     */
    private String buildErrorJson(int regionCode) {
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("file_name", currentFileUpload.getFileName());
            messageObject.put("part_number", currentFileUpload.getPartNumber());
            messageObject.put("version", currentFileUpload.getPartNumber());
            // Any status code not listed below reports the generic server error.
            int error = DataError.DATA_ERROR_SERVER_ERROR.getErrorId();
            switch (regionCode) {
            case 404:
                error = DataError.DATA_ERROR_LMS_UPLOAD_INVALID_SESSION_ID.getErrorId();
                break;
            case 400:
                error = DataError.DATA_ERROR_LMS_UPLOAD_UNRECOGNIZED_FILE.getErrorId();
                break;
            case 406:
                error = DataError.DATA_ERROR_LMS_UPLOAD_CHECKSUM_DID_NOT_MATCH.getErrorId();
                break;
            case 409:
                error = DataError.DATA_ERROR_LMS_UPLOAD_SESSION_ID_EXIST.getErrorId();
                break;
            case 500:
                error = DataError.DATA_ERROR_LMS_UPLOAD_OPERATION_UNAUTHORIZED.getErrorId();
                break;
            default:
                error = DataError.DATA_ERROR_SERVER_ERROR.getErrorId();
                break;
            }
            messageObject.put("error", error);
        } catch (JSONException e) {
           Log.e(TAG, e.getMessage());
        }
        return messageObject.toString();
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }
}
