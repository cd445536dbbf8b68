/*
 * A TimerTask that holds a socket thread and, when run, asks FileUploadManager to begin the next
 * upload, passing -1.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import java.util.TimerTask;

final class NextUploadTask
        extends TimerTask {
    private FileUploadSocketThread socketThread;

    NextUploadTask(FileUploadSocketThread socketThread) {
        this.socketThread = socketThread;
    }

    @Override
    public final void run() {
        FileUploadManager.getInstance().beginNextUpload(-1);
    }
}
