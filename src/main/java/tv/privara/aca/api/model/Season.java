/*
 * Represents one season of a series by its number, along with its episodes. Gson fills the fields
 * through the SerializedName keys, while the JSON constructor reads only the number. Seasons sort,
 * compare equal and are looked up by number alone.
 */
package tv.privara.aca.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.Logger;

/**
 * Модель сезона.
 */
public class Season implements Comparable<Season> {

    @SerializedName("number")
    private int number;

    @SerializedName("episodes")
    private List<Episode> episodes;

    public Season(int number) {
        this.number = number;
    }

    /**
     * A missing or non-integer number is logged and number stays 0; episodes stay null.
     */
    public Season(JSONObject json) {
        try {
            number = json.getInt("number");
        } catch (JSONException ex) {
            Logger.logError(Logger.DATABASE, ex);
        }
    }

    /**
     * Linear scan that returns the first season with that number, or null.
     */
    public static Season findByNumber(Collection<Season> seasons, int number) {
        for (Season item: seasons) {
            if (item.number == number) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int compareTo(Season another) {
        // Ascending order by season number.
        return number - another.number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        // Requires an exact class match, so a subclass instance never equals a Season.
        if (o == null || Season.class != o.getClass()) { return false; }
        Season season = (Season) o;

        return number == season.number;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public int hashCode() {
        return number ^ (number >>> 32);
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }
}
