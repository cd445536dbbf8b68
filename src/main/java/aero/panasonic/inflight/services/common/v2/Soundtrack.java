package aero.panasonic.inflight.services.common.v2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stores soundtrack information: the language code, the ISO language code
 * and the localized language names.
 */
public class Soundtrack {

    private Integer languageCode;
    private String languageIso;
    private HashMap<String, String> languageNames;

    /**
     * Constructs a Soundtrack instance from a JSONObject representation
     * of it.
     *
     * @param object JSONObject representation
     */
    public Soundtrack(final JSONObject object) {
        // A missing code gives 0, so getLanguageCode never returns null. A missing language_iso
        // gives "".
        languageCode = object.optInt("language_code");
        languageIso = object.optString("language_iso");
        // An absent language_name, or one that is not an object, gives an empty map, never null.
        languageNames = parseLanguageNames(object.optJSONObject("language_name"));
    }

    /**
     * Returns a HashMap of language name to language translation
     * from a JSONObject.
     *
     * @param object JSONObject representation of language names
     * @return The HashMap of language name to language translation
     * or an empty HashMap if object is null.
     */
    private static HashMap<String, String> parseLanguageNames(final JSONObject object) {
        final HashMap<String, String> languageNames = new HashMap<>();
        if (object != null) {
            final Iterator<String> languageIterator = object.keys();
            while (languageIterator.hasNext()) {
                final String key = languageIterator.next();
                // optString stores non-string values as their text, e.g. 5 is stored as "5".
                if (key != null && object.optString(key) != null) {
                    languageNames.put(key, object.optString(key));
                }
            }
        }
        return languageNames;
    }

    /**
     * Returns the language code of the soundtrack.
     *
     * @return language code of soundtrack
     */
    public Integer getLanguageCode() {
        return languageCode;
    }

    /**
     * Returns the ISO language code.
     *
     * @return ISO language code for soundtrack
     */
    public String getLanguageISO() {
        return languageIso;
    }

    /**
     * Return language description. Key is a language code,
     * value is the language name in that language.
     *
     * @return Map of language name to language translation
     */
    public Map<String, String> getLanguageName() {
        // Returns the internal map itself, so changes made by a caller change this Soundtrack.
        return languageNames;
    }

    @Override
    public String toString() {
        return "language_code="
                + languageCode
                + ";"
                + "language_iso="
                + languageIso
                + ";"
                + "language_name="
                + languageNames;

    }
}
