/*
 * Removes history items with one request per id and returns the ids whose request finished without
 * an exception; a failing id is logged and skipped, so the result can be shorter than the input.
 */
package tv.privara.frontstagesdk.requests;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class RemoveFromHistoryListCommand extends BaseBatchRequest<List<String>> {

    private final List<String> ids;

    RemoveFromHistoryListCommand(List<String> ids) {
        this.ids = ids;
    }

    @Override
    public List<String> execute() {
        List<String> removedIds = new ArrayList<String>();
        // Input order is kept in the result; an empty list gives an empty result.
        for (String id : ids) {
            try {
                exec(new RemoveFromHistoryListRequest(id));
                removedIds.add(id);
            } catch (Exception e) {
                Log.w(Logger.REQUEST, "failed to remove from history item with id ", id);
            }
        }
        return removedIds;
    }
}
