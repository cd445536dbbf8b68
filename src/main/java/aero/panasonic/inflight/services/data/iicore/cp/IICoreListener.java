package aero.panasonic.inflight.services.data.iicore.cp;

import android.net.Uri;

/**
 * Told when a value of the IIC Core provider changes.
 */
public interface IICoreListener {
    void onChange(Uri uri);
}
