package aero.panasonic.inflight.services.map;

/**
 * Stand-in for the seatback's broadcast map image stream, a device library
 * (/vendor/lib/libimagestream.so) that can't be had here. It keeps the listener and the joined
 * channel; with no device behind it no image ever arrives.
 */
public class ImageStream {

    public interface ImageStreamListener {
        void onImageReceived(String path);
    }

    private static ImageStream instance;
    private static int channel = -1;

    private ImageStreamListener listener;

    public static synchronized ImageStream getInstance() {
        if (instance == null) {
            instance = new ImageStream();
        }
        return instance;
    }

    public void setImageListener(ImageStreamListener listener) {
        this.listener = listener;
    }

    public static void joinImageStreamByChannel(int channelNumber) {
        channel = channelNumber;
    }
}
