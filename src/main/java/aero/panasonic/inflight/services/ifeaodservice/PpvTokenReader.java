/*
 * Runs on a background thread started in onCreate. It reads the private file inflight_ppv.txt and
 * stores its contents in the service's mPpvToken. Each byte read becomes one char. A missing file
 * or a read error leaves the token unchanged and is only logged, and the finally block makes sure
 * the stream is closed.
 */
package aero.panasonic.inflight.services.ifeaodservice;

import aero.panasonic.inflight.services.utils.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class PpvTokenReader implements Runnable {
    private IfeAodService service;
    PpvTokenReader(IfeAodService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Log.v(IfeAodService.TAG, "populate token");
        InputStream stream = null;
        try {
            stream = service.openFileInput("inflight_ppv.txt");
            StringBuilder stringBuilder = new StringBuilder();
            int ch;
            while ((ch = stream.read()) != -1) {
                stringBuilder.append((char) ch);
            }
            stream.close();
            service.mPpvToken = stringBuilder.toString();
            Log.v(IfeAodService.TAG, "populated ppv");
        } catch (FileNotFoundException e) {
            Log.i(IfeAodService.TAG, "FileNotFoundException: inflight_ppv.txt");
        } catch (IOException e) {
            Log.i(IfeAodService.TAG, "IOException while reading: ");
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                Log.i(IfeAodService.TAG, "IOException while closing: inflight_ppv.txt");
            }
        }
    }

}
