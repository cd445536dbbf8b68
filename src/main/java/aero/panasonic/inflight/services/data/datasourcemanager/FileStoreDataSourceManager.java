/*
 * Reads image files from a local path. Creating an Image opens the file and decodes only its
 * header to get the width and height. getImage then decodes the full pixels as an ARGB_8888
 * bitmap, while getImageInfo stops at the dimensions. An Image can be written as JSON with its
 * width, height and path. The manager is a lazily created singleton.
 */
package aero.panasonic.inflight.services.data.datasourcemanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FileStoreDataSourceManager {

    private static FileStoreDataSourceManager instance = null;

    private FileStoreDataSourceManager() {

    }

    /**
     * The instance is created on the first call and reused on later calls.
     */
    public static FileStoreDataSourceManager getInstance() {
        if (instance == null)
            instance = new FileStoreDataSourceManager();
        return instance;
    }

    /**
     * The file is read twice: once in the Image constructor for its size, and once here for its
     * pixels. If decodeFile cannot decode the file, the bitmap is null.
     */
    public Image getImage(String src) throws IOException {
        Image image = new Image(src);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        image.bitmap = BitmapFactory.decodeFile(src, options);
        return image;
    }

    /**
     * No pixels are decoded, so getBitmap on the result returns null.
     */
    public Image getImageInfo(String src) throws IOException {
        Image image = new Image(src);
        return image;
    }

    public class Image {

        private int width;
        private int height;
        private String src;
        private Bitmap bitmap;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getSrc() {
            return src;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Image(String src) throws IOException {
            // A missing file throws FileNotFoundException, which is an IOException, before any
            // fields are set.
            InputStream is = new FileInputStream(src);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeStream returns no bitmap and only fills outWidth and
            // outHeight, which are set to -1 if decoding fails.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            width = options.outWidth;
            height = options.outHeight;
            this.src = src;
            is.close();
        }

        /**
         * Only the size and path are written; the bitmap is never part of the JSON.
         */
        public JSONObject toJsonObject() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("width", width);
            object.put("height", height);
            object.put("src", src);
            return object;
        }
    }


}
