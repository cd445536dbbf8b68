/*
 * Holds the URL, optional width and height, and display type of one image, built either from
 * strings or from a JSON object. Width and height stay null when absent, empty or not numeric, and
 * getImageByImageInfo reads the URL to build a request.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONObject;

public class ImageInfo {

    /**
     * Type tags for the image's role; SYNOPSIS is the default when the JSON constructor is used.
     */
    public final static int IMAGE_TYPE_SYNOPSIS = 1;
    public final static int IMAGE_TYPE_POSTER = 2;

    private String url;
    private Integer width;
    private Integer height;

    private int type = IMAGE_TYPE_SYNOPSIS;


    public ImageInfo(String src, String wth, String hgt, int type) {
        url = src;
        // Both parses share one try block, so a bad width skips the height: "abc" and "480" leave
        // both null, while "640" and "abc" keep width 640.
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

    public ImageInfo(JSONObject jo) {
        try {
            // optString returns an empty string for a missing key, so an absent "height" leaves
            // the field null; here height is parsed first, so a bad width leaves height set.
            String hgt = jo.optString("height");
            if (hgt != null && !hgt.isEmpty())
                height = Integer.valueOf(hgt);

            String wth = jo.optString("width");
            if (wth != null && !wth.isEmpty())
                width = Integer.valueOf(wth);

        } catch (NumberFormatException e) {
            Log.exception(e);
        }
        url = jo.optString("src");
        // Falls back to the "url" key when "src" is missing or empty; if both are absent the URL
        // is an empty string.
        if (url == null || url.isEmpty()) {
            url = jo.optString("url");
        }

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
