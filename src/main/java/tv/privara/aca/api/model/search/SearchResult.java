/*
 * Abstract base that turns the "arrayOfObjects" array of a JSON object into a typed list. The
 * constructor calls initFilter once, then asks the subclass to build each element through
 * getResult and keeps the element only if shouldAddItem returns true. These hooks run from the
 * super constructor, before any subclass field initialisers have run.
 */
package tv.privara.aca.api.model.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchResult<T> implements Iterable<T> {
    public List<T> results = new ArrayList<>();

    public SearchResult(JSONObject jsonObject) {
        try {
            if (jsonObject.has("arrayOfObjects")) {
                JSONArray resultsArray = jsonObject.getJSONArray("arrayOfObjects");
                // Runs before any item is built, so a subclass can prepare filter state. It runs
                // only when the key is present.
                initFilter();

                for (int i = 0; i < resultsArray.length(); i++)  {
                    T result = getResult(resultsArray.getJSONObject(i));
                    if (shouldAddItem(result))
                        results.add(result);
                }
            }
        } catch (JSONException e) {
            // A JSON error ends the loop, and the items added before it stay in the list.
            e.printStackTrace();
        }
    }

    protected abstract T getResult(JSONObject jsonObject);

    public List<T> getResults() {
        return results;
    }

    /**
     * Hook with no default action, for subclasses to override.
     */
    protected void initFilter() {
    }

    @Override
    public Iterator<T> iterator() {
        return results.iterator();
    }

    protected boolean shouldAddItem(T item) {
        return true;
    }
}
