/*
 * Holds the URL, optional width and height, and type of one video entry, built from strings or
 * from a JSON object. Width and height stay null when absent, empty or not numeric.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONObject;

public class VideoInfo {

    public final static int IMAGE_TYPE_SYNOPSIS = 1;
    public final static int IMAGE_TYPE_POSTER = 2;

    private String url;
    private Integer width;
    private Integer height;

    private int type = IMAGE_TYPE_SYNOPSIS;


    /**
     * Width and height share one try block, so a non-numeric width also leaves height null.
     */
    public VideoInfo(String src, String wth, String hgt, int type) {
        url = src;
        try {
            if (wth != null && !wth.isEmpty())
                width = Integer.valueOf(wth);
            if (hgt != null && !hgt.isEmpty())
                height = Integer.valueOf(hgt);
        } catch (NumberFormatException e) {
            Log.exception(e);
        }

        this.type = type;
    }

    public VideoInfo(JSONObject jo) {
        try {
            // Height is parsed before width here, so a bad width keeps the height; optString gives
            // an empty string for a missing key, which leaves the field null.
            String hgt = jo.optString("height");
            if (hgt != null && !hgt.isEmpty())
                height = Integer.valueOf(hgt);

            String wth = jo.optString("width");
            if (wth != null && !wth.isEmpty())
                width = Integer.valueOf(wth);

        } catch (NumberFormatException e) {
            Log.exception(e);
        }
        // Only the "src" key is read; when it is missing the URL is an empty string.
        url = jo.optString("src");
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
