/*
 * Holds the channel list fetched through the request manager and derives two views from it on
 * demand: the channels not marked hidden, and those same channels ordered by ChannelComparator.
 * Each view is rebuilt lazily under its own lock when its stale flag is set. Building the sorted
 * view builds the visible one first, so sortLock is always taken before filterLock. Favorite and
 * hidden toggles change the cached model at once, mark the affected views stale and tell the
 * registered listeners. Each toggle then sends a server request that replaces any earlier one of
 * the same kind.
 */
package tv.privara.aca.domain.channels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class ChannelCache extends SimpleRequestValueCache<List<ChannelModel>> {

    /**
     * Shared by every instance; the order it defines is the order of getSortedChannels and of
     * every category list.
     */
    private static final Comparator<ChannelModel> sortOrder = new ChannelComparator();

    private final RequestManager requestManager;
    /**
     * Tag of the last favorite request sent, kept so a newer toggle can cancel it; null until the
     * first toggle.
     */
    String favoriteRequest;
    /**
     * Same role as favoriteRequest, for hide requests.
     */
    String hiddenRequest;

    /**
     * Linear scan returning the first model with the id, or null when there is no match or the
     * list is null.
     */
    private static ChannelModel findById(long id, List<ChannelModel> models) {
        int count = models == null ? 0 : models.size();
        for (int i = 0; i < count; i++) {
            ChannelModel model = models.get(i);
            if (model.id == id) {
                return model;
            }
        }
        return null;
    }

    private final Object sortLock = new Object();
    private final Object filterLock = new Object();
    /**
     * Volatile so the unlocked first check in ensureSorted and ensureVisible sees writes made
     * under the locks; a set flag means the matching view must be rebuilt before it is read.
     */
    volatile boolean sortStale = true;
    volatile boolean filterStale = true;
    /**
     * Both views start empty, not null, and this class only ever replaces them with a new list and
     * never edits one, so a reader holding an older list is not disturbed by a rebuild.
     */
    private volatile List<ChannelModel> sortedChannels = Collections.emptyList();
    private volatile List<ChannelModel> visibleChannels = Collections.emptyList();
    private Set<ChannelListener> listeners = new HashSet<ChannelListener>();


    public interface ChannelListener {

        void onFavoriteChanged(ChannelCache cache, ChannelModel model, boolean favorite);
        void onHiddenChanged(ChannelCache cache, ChannelModel model, boolean hidden);
    }

    public ChannelCache(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    void notifyFavorite(ChannelModel model, boolean favorite) {
        for (ChannelListener listener : listeners) {
            listener.onFavoriteChanged(this, model, favorite);
        }
    }

    void notifyHidden(ChannelModel model, boolean hidden) {
        for (ChannelListener listener : listeners) {
            listener.onHiddenChanged(this, model, hidden);
        }
    }

    private List<ChannelModel> getAllChannels() {
        return currentValue();
    }

    private List<ChannelModel> getVisibleChannels() {
        ensureVisible();
        return visibleChannels;
    }

    /**
     * Double-checked: the second test inside the lock keeps two threads from both rebuilding. The
     * flag is cleared only after the new list is published, so a reader that sees it false also
     * sees the new list.
     */
    private void ensureSorted() {
        if (sortStale) {
            synchronized (sortLock) {
                if (sortStale) {
                    // Reads through getVisibleChannels, so a stale filter is rebuilt first and
                    // hidden channels never reach the sorted view.
                    List<ChannelModel> from = getVisibleChannels();
                    List<ChannelModel> to = new ArrayList<ChannelModel>();
                    if (from != null && !from.isEmpty()) {
                        to.addAll(from);
                        Collections.sort(to, sortOrder);
                    }
                    sortedChannels = to;
                    sortStale = false;
                }
            }
        }
    }


    private void ensureVisible() {
        if (filterStale) {
            synchronized (filterLock) {
                if (filterStale) {
                    List<ChannelModel> from = getAllChannels();
                    List<ChannelModel> to = new ArrayList<ChannelModel>();
                    if (from != null) {
                        for (ChannelModel model : from) {
                            // Example: with channels 1, 2 and 3 where 2 is hidden, the visible
                            // view is 1 and 3, in the cached order.
                            if (!model.isHidden()) {
                                to.add(model);
                            }
                        }
                    }
                    visibleChannels = to;
                    filterStale = false;
                }
            }
        }
    }

    /**
     * Marks both views stale and rebuilds them at once, visible first, so the next reader finds
     * them ready.
     */
    private void invalidate() {
        sortStale = true;
        filterStale = true;
        ensureVisible();
        ensureSorted();
    }

    // 0 selects all channels, -1 the favorites, any other value a category id
    public List<ChannelModel> getChannelsByCategory(int filterGenreId) {
        // Always built from the sorted view, so hidden channels are excluded and results keep
        // comparator order; a fresh list is returned each call, so callers may change it without
        // touching the cache.
        List<ChannelModel> channels = getSortedChannels();
        List<ChannelModel> models = new ArrayList<ChannelModel>();
        if (filterGenreId == 0) {
            models.addAll(channels);
        } else
        if (filterGenreId == -1) {
            for (ChannelModel channel : channels) {
                if (channel.isFavorite()) {
                    models.add(channel);
                }
            }
        } else {
            for (ChannelModel channel : channels) {
                if (channel.hasCategoryId(filterGenreId)) {
                    models.add(channel);
                }
            }
        }
        return models;
    }

    public ChannelModel getChannel(long channelId) {
        // Looks only among visible channels, so a hidden or unknown id gives null.
        List<ChannelModel> channels = getVisibleChannels();
        return findById(channelId, channels);
    }

    public void requestChannelPlaylist(long channelId, String playlistUrl, RequestListener listener) {
        // The model may be null here and is passed to the handler as is.
        ChannelModel model = getChannel(channelId);
        requestManager.requestChannelPlaylist(channelId, playlistUrl, new PlaylistResponseHandler(this, model, listener), this);
    }

    public void setFavorite(long channelId, boolean favorite) {
        // Searches all channels, not just visible ones, so a hidden channel can still be toggled.
        ChannelModel model = findById(channelId, getAllChannels());
        if (model != null && model.isFavorite() != favorite) {
            model.setFavorite(favorite);
            // Only the sorted view is marked stale; a favorite toggle does not change which models
            // are visible.
            sortStale = true;
            notifyFavorite(model, true);

            if (!FormatUtils.isNullOrEmpty(favoriteRequest)) {
                // Cancelling the earlier request by its tag leaves at most one favorite request
                // from this cache pending.
                RequestManager.cancelByTags(favoriteRequest);
            }
            if (favorite) {
                ChannelTimingLogger.INSTANCE.onChannelFavorited(model.id);
            }
            // The returned tag is kept so the next toggle can cancel this request.
            favoriteRequest = requestManager.requestChannelFavorite(model.id, favorite, new FavoriteResponseHandler(this, model, favorite), this);
        }
    }

    @Override
    protected void fetch(RequestListener listener) {
        requestManager.getChannelList(listener, this);
    }

    public void observe(ChannelListener listener) {
        // Adding an already registered listener has no effect, so each listener is called once per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setHidden(long channelId, boolean hidden) {
        ChannelModel model = findById(channelId, getAllChannels());
        if (model != null && model.isHidden() != hidden) {
            model.setHidden(hidden);
            sortStale = true;
            // Both views are marked stale because hiding changes which models are visible; they
            // are rebuilt on the next read, not here.
            filterStale = true;
            notifyHidden(model, true);

            if (!FormatUtils.isNullOrEmpty(hiddenRequest)) {
                RequestManager.cancelByTags(hiddenRequest);
            }
            if (hidden) {
                ChannelTimingLogger.INSTANCE.onChannelHidden(model.id);
            }
            hiddenRequest = requestManager.requestChannelHidden(model.id, hidden, new HiddenResponseHandler(this, model, hidden), this);
        }
    }

    /**
     * Called when the playback statistics reporter has queued a BSA report; the channel list keeps nothing of it.
     */
    public void onBsaReportSent() {
    }

    @Override
    public void clear() {
        // The base value is replaced before invalidate runs, so the rebuilt views read the new or
        // cleared list.
        super.clear();
        invalidate();
    }

    @Override
    public void setValue(List<ChannelModel> data) {
        super.setValue(data);
        invalidate();
    }

    public List<ChannelModel> getSortedChannels() {
        // Returns the cached list itself, not a copy.
        ensureSorted();
        return sortedChannels;
    }
}
