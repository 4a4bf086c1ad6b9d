/*
 * Removes history items one at a time, each through its own RemoveFromHistoryRequest, and returns
 * the ids whose removal succeeded.
 */
package tv.privara.aca.api.requests;

import java.util.ArrayList;
import java.util.List;

import tv.privara.aca.common.Logger;

public class RemoveFromHistoryBatch extends NestedRequest<List<String>> {

    RemoveFromHistoryBatch(List<String> ids) {
        this.itemIds = ids;
    }

    @Override
    public List<String> execute() {
        List<String>removed = new ArrayList<String>();

        for (String id : itemIds) {
            try {
                runChild(new RemoveFromHistoryRequest(id));
                removed.add(id);
            } catch (Exception e) {
                Logger.logVerbose(Logger.REQUEST, "failed to remove from history item with id ", id, " exception: ", e);
            }
        }

        // Example: ids [a, b, c] with b failing gives [a, c]; an empty input gives an empty list.
        return removed;
    }

    final private List<String> itemIds;
}
