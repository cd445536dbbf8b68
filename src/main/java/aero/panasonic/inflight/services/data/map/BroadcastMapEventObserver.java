/*
 * Bridges the ImageStream singleton to a MapEventListener. The constructor registers an internal
 * image listener, and joinImageStreamByChannel joins the stream once per observer and reports
 * activation. Received image paths go to the map listener only when the file exists on disk.
 */
package aero.panasonic.inflight.services.data.map;

import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;
import aero.panasonic.inflight.services.data.listener.MapEventListener;
import aero.panasonic.inflight.services.map.ImageStream;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.io.File;

public class BroadcastMapEventObserver {

    private static final String TAG = BroadcastMapEventObserver.class.getSimpleName();

    private Context mContext;
    private ImageStream imageStream;

    private MapEventListener mapListener;

    private boolean channelJoined = false;

    public BroadcastMapEventObserver(Context context) {
        this.mContext = context;
        imageStream = ImageStream.getInstance();
        // Field initializers run before this body, so imageListener is already set here.
        imageStream.setImageListener(imageListener);
    }

    public void setBroadcastMapListener(MapEventListener listener) {
        this.mapListener = listener;
    }

    public void joinImageStreamByChannel(int channel) {
        Log.v(TAG, "joinImageStreamByChannel() " + channel);

        // The join uses the broadcast map channel from the configuration; the channel argument is
        // only reported back to the listener, and repeat calls only report.
        if (!channelJoined) {
            ImageStream.joinImageStreamByChannel(
                    IICoreConfigDataSource.getInstance(mContext).getBroadcastMapChannel());
            channelJoined = true;
        }
        if (mapListener != null) {
            mapListener.onActivateMapDone(channel);
        }
    }

    private ImageStream.ImageStreamListener imageListener = new ImageStream.ImageStreamListener() {
        @Override
        public void onImageReceived(String imagePath) {
            Log.v(TAG, "triggerOnImageReceivedEvent() " + imagePath);

            // Null paths and paths with no file behind them are dropped silently.
            if (mapListener != null && imagePath != null && new File(imagePath).exists()) {
                mapListener.onImageReceived(imagePath);
            }
        }
    };
}
