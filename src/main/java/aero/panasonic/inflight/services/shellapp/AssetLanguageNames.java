/*
 * Holds a skin's language display names, keyed by language code and copied once from a JSON object
 * at construction. getLanguageMap returns the field itself rather than a copy, and toString pairs
 * the asset's name with the map.
 */
package aero.panasonic.inflight.services.shellapp;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The names a skin shows for language codes, e.g. {"eng": "English"}.
 */
class AssetLanguageNames extends BaseAsset {

    private final HashMap<String, String> mLanguageMap = new HashMap<String, String>();

    public AssetLanguageNames(JSONObject map) {
        Iterator<String> codes = map.keys();
        while (codes.hasNext()) {
            String code = codes.next();
            mLanguageMap.put(code, map.optString(code));
        }
    }

    public HashMap<String, String> getLanguageMap() {
        return mLanguageMap;
    }

    @Override
    public String toString() {
        return getName() + ": " + mLanguageMap;
    }
}
