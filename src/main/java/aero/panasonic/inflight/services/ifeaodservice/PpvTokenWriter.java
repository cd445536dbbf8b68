/*
 * Runs on a thread started by updatePpvToken and saves the service's current mPpvToken to the
 * private file inflight_ppv.txt, which PpvTokenReader loads on the next onCreate. Mode 0 is
 * MODE_PRIVATE, so each write replaces the whole file. Errors are logged and the file may then
 * keep its old contents.
 */
package aero.panasonic.inflight.services.ifeaodservice;

import aero.panasonic.inflight.services.utils.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

final class PpvTokenWriter implements Runnable {
    private IfeAodService service;
    PpvTokenWriter(IfeAodService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Log.v(IfeAodService.TAG, "updatePpv()");
        OutputStream outputStream;
        try {
            outputStream = service.openFileOutput("inflight_ppv.txt", 0);
            outputStream.write(service.mPpvToken.getBytes());
            outputStream.close();
        }catch (FileNotFoundException e) {
            Log.i(IfeAodService.TAG, "FileNotFoundException: inflight_ppv.txt");
        } catch (IOException e) {
            Log.i(IfeAodService.TAG, "IOException while reading: inflight_ppv.txt");
        }
    }
}
