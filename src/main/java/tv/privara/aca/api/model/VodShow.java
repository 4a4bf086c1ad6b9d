/*
 * Indexes a series' episodes in two ways: a flat list in the order given, used for lookups and
 * next-episode, and a map of seasons built once in the constructor. Seasons are returned sorted by
 * number on request, and both views share the same Episode objects.
 */
package tv.privara.aca.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodShow {
    @SerializedName("allEpisodes")
    private final List<Episode> allEpisodes;
    @SerializedName("seasonMap")
    private final Map<Integer, Season> seasonMap;

    /**
     * Each episode is appended to the episode list of the Season for its number, creating the
     * Season and its list on first use, so input order is kept within a season.
     */
    public VodShow(List<Episode> episodeList) {
        this.allEpisodes = episodeList;
        this.seasonMap = new HashMap<>();
        for (Episode episode : episodeList) {
            int seasonNumber = episode.seasonNumber;
            Season season = this.seasonMap.get(seasonNumber);
            if (season == null) {
                season = new Season(seasonNumber);
            }
            List<Episode> episodes = season.getEpisodes();
            if (episodes == null) {
                episodes = new ArrayList<>();
                season.setEpisodes(episodes);
            }
            episodes.add(episode);
            // The put runs on every pass so that a newly created Season enters the map; for an
            // existing Season it rewrites the same entry.
            this.seasonMap.put(episode.seasonNumber, season);
        }
    }

    public Episode getEpisodeById(long id) {
        for (Episode episode : this.allEpisodes) {
            if (episode.id == id) {
                return episode;
            }
        }
        return null;
    }

    public List<Episode> getEpisodesBySeason(int seasonNumber) {
        if (this.seasonMap != null) {
            Season season = this.seasonMap.get(seasonNumber);
            if (season != null) {
                return season.getEpisodes();
            }
        }
        return null;
    }

    /**
     * Returns the first item of the input list, which need not be from the lowest season if the
     * input was unordered.
     */
    public Episode getFirstEpisode() {
        if (this.allEpisodes == null || this.allEpisodes.isEmpty()) {
            return null;
        }
        return this.allEpisodes.get(0);
    }

    /**
     * Follows the flat list, so the last episode of season 1 leads to the next listed episode even
     * if it is in season 2; the final episode or an unknown id yields null.
     */
    public Episode getNextEpisodeAfterId(long id) {
        List<Episode> list = this.allEpisodes;
        int length = list.size();
        for (int i = 0; i < length; i++) {
            if (list.get(i).id == id) {
                int nextEpisodeIndex = i + 1;
                if (nextEpisodeIndex < length) {
                    return list.get(nextEpisodeIndex);
                }
            }
        }
        return null;
    }

    public List<Season> getSeasons() {
        if (this.seasonMap != null) {
            List<Season> seasons = new ArrayList<>(this.seasonMap.values());
            // Sorts a fresh copy in ascending season number, so callers may change the returned
            // list without touching the map.
            Collections.sort(seasons, new Comparator<Season>() {
                @Override
                public int compare(Season lhs, Season rhs) {
                    return lhs.getNumber() - rhs.getNumber();
                }
            });
            return seasons;
        }
        return null;
    }

    public boolean isEmpty() {
        return this.allEpisodes == null || this.allEpisodes.isEmpty();
    }
}
