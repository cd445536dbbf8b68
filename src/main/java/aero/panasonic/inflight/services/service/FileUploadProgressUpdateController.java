/*
 * Runnable that reports a file-upload progress update or error to IfeDataService by posting a
 * Message to its static handler. It can run on any thread, and the message is then handled on the
 * handler's own thread.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadRequest;

import android.os.Bundle;
import android.os.Message;

public class FileUploadProgressUpdateController implements Runnable {
    private String progressResponse;

    private FileUploadRequest uploadRequest;

    /**
     * False when the two-argument constructor is used, so the update is reported as progress.
     */
    private boolean error;

    public FileUploadProgressUpdateController(FileUploadRequest uploadRequest , String progressResponse) {
        this.uploadRequest = uploadRequest;
        this.progressResponse = progressResponse;
    }

    public FileUploadProgressUpdateController(FileUploadRequest uploadRequest , String progressResponse, boolean err) {
        this.uploadRequest = uploadRequest;
        this.progressResponse = progressResponse;
        this.error = err;
    }

    @Override
    public void run() {
        Message message = new Message();
        // arg1 carries the remote reference id and obj the request id. The Bundle repeats the
        // request id under "request_id" and holds the response text under "data_response".
        message.arg1 = uploadRequest.getRemoteRefId();
        message.obj = uploadRequest.getRequestId();
        Bundle bundle = new Bundle();
        bundle.putString("data_response", progressResponse);
        bundle.putString("request_id", uploadRequest.getRequestId());
        message.setData(bundle);

        // The error flag alone picks the message code: 93 for a progress update, 94 for an error.
        if (!error) {
            message.what = 93;
        }
        else {
            message.what = 94;
        }
        IfeDataService.handler.sendMessage(message);
    }
}
