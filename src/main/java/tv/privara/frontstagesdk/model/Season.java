/*
 * Parses a season's number from JSON and uses that number alone for lookup, ordering, equality and
 * hashing.
 */
package tv.privara.frontstagesdk.model;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * A season of a series, identified by its number; seasons sort by number.
 */
public class Season implements Comparable<Season> {

    private int number;

    public Season(JSONObject json) {
        try {
            // A missing or non-integer number is logged and left at 0, so all such seasons compare
            // equal.
            number = json.getInt("number");
        } catch (JSONException ex) {
            Log.e(Logger.DATACACHE, ex);
        }
    }

    /**
     * The first season with this number, or null.
     */
    public static Season findByNumber(Collection<Season> seasons, int number) {
        // Linear scan in the collection's iteration order; with duplicate numbers the first one
        // met wins.
        for (Season item : seasons) {
            if (item.number == number) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int compareTo(Season another) {
        // Ascending by number, e.g. season 2 against season 5 gives -3, so 2 sorts first.
        return number - another.number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a Season; hashCode
        // returns the number to stay consistent with this.
        if (o == null || Season.class != o.getClass()) {
            return false;
        }
        return number == ((Season) o).number;
    }

    @Override
    public int hashCode() {
        return number;
    }

    public int getNumber() {
        return number;
    }
}
