package aero.panasonic.inflight.services.data.iicore.datasource;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a configuration value of the IIC Core provider, a list of entries such as
 * {@code {{"1","2","10.0.0.1","A"},{"1","3","10.0.0.2","B"}}}, into one string per entry.
 */
class IICoreConfigParser {

    static List<String> parseConfig(String config) {
        List<String> entries = new ArrayList<>();
        String list = config.trim();
        if (list.startsWith("{") && list.endsWith("}")) {
            list = list.substring(1, list.length() - 1).trim();
        }
        int depth = 0;
        int start = 0;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            } else if (c == ',' && depth == 0) {
                entries.add(list.substring(start, i).trim());
                start = i + 1;
            }
        }
        if (start < list.length()) {
            entries.add(list.substring(start).trim());
        }
        return entries;
    }
}
