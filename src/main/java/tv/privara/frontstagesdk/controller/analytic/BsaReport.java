/*
 * Base for a report that supplies its own bytes and carries a map from string keys to sets of
 * numeric ids, with a static helper that merges such maps.
 */
package tv.privara.frontstagesdk.controller.analytic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public abstract class BsaReport {
    public interface Generator {
        List<BsaReport> generateReports() throws JSONException;
    }

    public final Map<String, Set<Long>> ids = new HashMap<String, Set<Long>>();

    public abstract byte[] getBytes();

    protected BsaReport() {}

    /**
     * Merges srcIds into dstIds, skipping null keys and null or empty sets. The source set
     * replaces the destination entry and then absorbs the old values, so sets from srcIds are
     * mutated and end up shared with dstIds. For example, dst {a:{1}} and src {a:{2}} leave dst
     * mapping a to the src set, which now holds {1,2}.
     */
    public static void addIds(Map<String, Set<Long>> srcIds, Map<String, Set<Long>> dstIds) {
        if (null == srcIds || null == dstIds) {
            return;
        }

        Set<Long> dstSet;
        Set<Long> inSet;
        for (Map.Entry<String, Set<Long>> inEntry: srcIds.entrySet()) {
            String key;
            if (null == (key = inEntry.getKey())) {
                continue;
            }

            inSet = inEntry.getValue();
            if (null == inSet || inSet.isEmpty()) {
                continue;
            }

            dstSet = dstIds.put(key, inSet);
            if (null == dstSet) {
                continue;
            }

            inSet.addAll(dstSet);
        }
    }
}
