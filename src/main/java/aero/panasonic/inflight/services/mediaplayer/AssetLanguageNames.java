/*
 * Copies every key of a JSON object into a code-to-name map when it is built, e.g.
 * {"en":"English"} gives en → English.
 */
package aero.panasonic.inflight.services.mediaplayer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The names a skin shows for language codes (code to name).
 */
class AssetLanguageNames extends BaseAsset {
    private final HashMap<String, String> mLanguageMap = new HashMap<>();

    public AssetLanguageNames(JSONObject map) {
        Iterator<String> codes = map.keys();
        while (codes.hasNext()) {
            String code = codes.next();
            // optString turns a non-string value into its text form, so a number value is stored
            // as its digits.
            mLanguageMap.put(code, map.optString(code));
        }
    }

    public HashMap<String, String> getLanguageMap() {
        return mLanguageMap;
    }
}
