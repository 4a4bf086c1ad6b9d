/*
 * Keeps one shared in-memory copy of the channel list, the radio channel list and two lists
 * derived from them, and keeps them in step with the server through RequestManager. update() asks
 * for the channel list, delayed when a result arrived less than CHANNEL_UPDATE_MIN_INTERVAL_MS
 * ago, and onRequestFinished swaps in the new list, marks the derived lists dirty, clears cached
 * program descriptions and posts a change message on the Gdx thread. The visible list (non-hidden
 * channels) and the favorites ordering are rebuilt lazily on the next read that needs them.
 * Setters change a model locally, mark the right lists dirty, notify, then send the change to the
 * server.
 */
package tv.privara.frontstagesdk.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.MessageSubscriptionManager;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.network.NetworkManager;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.DetachableRequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;

/**
 * All List<ChannelModel> GET method results return in-memory cached models.
 * Favorites & visible channels lists are rebuilt on demand.
 * If all channels list has been received during the recent (10s) period, then new request is postponed to this period's end.
 * After request completion all channels list is replaced with results received.
 */
public class ChannelsCache implements RequestResultReceiver {
  /**
   * update() derives its delay from this: with the last channel result 3000 ms ago the request is
   * postponed 7000 ms, and with it 12000 ms ago there is no delay.
   */
  private static final long CHANNEL_UPDATE_MIN_INTERVAL_MS = 10000L;
  
  public interface ChannelListListener {
    void onChannelListChanged();
  }
  
  /**
   * The instance is created when getInstance first touches this holder, and the JVM's class
   * initialisation makes that creation happen once even across threads.
   */
  private static final class ChannelsCacheHolder {
    public static final ChannelsCache INSTANCE = new ChannelsCache();
  }
  
  /**
   * Sorts subscribed channels first, then favorites, then by ascending number. For two subscribed
   * channels, a favorite numbered 5 comes before a non-favorite numbered 2.
   */
  private static final Comparator<ChannelModel> FAV_COMPARATOR = new Comparator<ChannelModel>() {
    @Override
    public int compare(ChannelModel lhs, ChannelModel rhs) {
      int order;
      order = lhs.isSubscribed() == rhs.isSubscribed() ? 0 : lhs.isSubscribed() ? -1 : 1;
      if (order != 0)
        return order;
      order = lhs.isFavorite() == rhs.isFavorite() ? 0 : lhs.isFavorite() ? -1 : 1;
      if (order != 0)
        return order;
      return lhs.number - rhs.number;
    }
  };
  
  /**
   * Created on demand by getResultReceiver and destroyed by reset; volatile so the double-checked
   * creation publishes a fully built receiver.
   */
  private volatile DetachableRequestResultReceiver mResultReceiver;
  /**
   * Holds the id of the latest channel-list request; results and errors with any other id,
   * including replies to requests made before reset, are not treated as channel results.
   */
  private String mGetChannelsRequestId;
  private String mGetRadioChannelsRequestId;

  private final Object mFavoritesLock = new Object();
  private final Object mVisibleLock = new Object();
  /**
   * Both flags start true so the first read builds each derived list from the current full list.
   */
  private volatile boolean mIsFavoritesDirty = true;
  private volatile boolean mIsVisiblesDirty = true;

  /**
   * Linear search by id over the given list; returns null when no model has that id. The list must
   * not be null.
   */
  public static ChannelModel getChannel (long channelId, final List<ChannelModel> models) {
    for (int i = 0, n = models.size(); i < n; i++) {
      final ChannelModel model = models.get(i);
      if (model.id == channelId)
          return model;
    }
    return null;
  }
  
  public static ChannelsCache getInstance() {
    return ChannelsCacheHolder.INSTANCE;
  }

  
  private ChannelsCache() {
  }
  
  private void clearProgramsDescriptions() {
    ProgramDescriptionCache.getInstance().clear();
  }
  
  private void clearResultReceiver() {
    // The field is read once and cleared before destroy, so a later getResultReceiver call creates
    // a new receiver instead of handing out the destroyed one.
    final DetachableRequestResultReceiver receiver = mResultReceiver;
    mResultReceiver = null;
    if (receiver != null)
      receiver.destroy();
  }
  
  /**
   * Double-checked locking on this keeps two threads from each creating a receiver.
   */
  private RequestResultReceiver getResultReceiver() {
    if (mResultReceiver == null)
      synchronized (this) {
        if (mResultReceiver == null)
          mResultReceiver = new DetachableRequestResultReceiver(this);
      }
    return mResultReceiver;
  }
  
  private void notifyChanged(final int what) {
    // The message is posted to the Gdx thread, so subscribers receive it after this method
    // returns, not during it.
    GdxHelper.runOnGdxThread(new Runnable() {
      @Override
      public void run() {
        MessageSubscriptionManager.getInstance().notify(what);
      }
    });
  }
  
  /**
   * Built from get(), so hidden channels never appear in the favorites list; the copy is sorted so
   * the visible list keeps its own order. The flag is checked again under the lock so only one
   * thread rebuilds.
   */
  private void rebuildFavoriteChannels() {
    if (mIsFavoritesDirty)
      synchronized (mFavoritesLock) {
        if (mIsFavoritesDirty) {
          final List<ChannelModel> models = get();
          final List<ChannelModel> favs = new ArrayList<ChannelModel>();
          if (!models.isEmpty()) {
            favs.addAll(models);
            Collections.sort(favs, FAV_COMPARATOR);
          }
          mFavoriteChannels = favs;
          mIsFavoritesDirty = false;
        }
      }
  }
  
  private void rebuildVisibleChannels() {
    if (mIsVisiblesDirty)
      synchronized (mVisibleLock) {
        if (mIsVisiblesDirty) {
          // Reads the full list, which still holds hidden channels, and keeps only those without
          // isHidden.
          final List<ChannelModel> models = getAll();
          final List<ChannelModel> visibles = new ArrayList<ChannelModel>();
          for (final ChannelModel model : models) {
            if (!model.isHidden)
              visibles.add(model);
          }
          mVisibleChannels = visibles;
          mIsVisiblesDirty = false;
        }
      }
  }
  
  private void set(final List<ChannelModel> models) {
    // A null result becomes an empty list, so getAll and the derived lists never hand out null.
    mChannels = models != null ? models : Collections.<ChannelModel>emptyList();
    mIsFavoritesDirty = mIsVisiblesDirty = true;
    clearProgramsDescriptions();
  }
  
  private void setFavorite(long channelId, boolean favorite, boolean update) {
    // The lookup covers visible and radio channels only, so a hidden channel cannot be changed
    // here. Nothing is sent or notified when the flag already has the requested value.
    final ChannelModel model = getChannel(channelId);
    if (model != null && (model.isFavorite() != favorite)) {
      model.setFavorite(favorite);
      mIsFavoritesDirty = true;
      if (favorite)
        AnalyticsManager.INSTANCE.channelAddedToFavorites(model.id);
      notifyChanged(GLListener.MESSAGE_CHANNEL_PARAM_CHANGED);
      if (update)
        RequestManager.setFavoriteChannel(model.id, favorite, getResultReceiver(), this);
    }
  }
  
  private void setHidden(final long channelId, final boolean isHidden, boolean update) {
    // Searches the full list so that hidden channels can be found and unhidden.
    final ChannelModel model = getChannel(channelId, getAll());
    if (model != null && (model.isHidden != isHidden)) {
      model.isHidden = isHidden;
      // Hiding a channel changes both derived lists, so both are marked dirty.
      mIsFavoritesDirty = mIsVisiblesDirty = true;
      if (isHidden)
        AnalyticsManager.INSTANCE.hideChannel(model.id);
      notifyChanged(GLListener.MESSAGE_CHANNEL_PARAM_CHANGED);
      if (update)
        RequestManager.setHiddenChannel(model.id, isHidden, getResultReceiver(), this);
    }
  }
  
  private void swapChannel(final long channelId1, final long channelId2, boolean update) {
    final ChannelModel model1 = getChannel(channelId1);
    final ChannelModel model2 = getChannel(channelId2);
    
    // Proceeds only when ChannelModel.swapNumbers reports a swap. The two models are then also
    // swapped in place inside the full list, so its order follows the new numbers, and the request
    // sends model1's id with both numbers as they are after the swap.
    if (ChannelModel.swapNumbers(model1, model2)) {
      final List<ChannelModel> channels = getAll();
      final int pos1 = channels.indexOf(model1);
      final int pos2 = channels.indexOf(model2);
      if (pos1 >= 0 && pos2 >= 0)
        Collections.swap(channels, pos1, pos2);
      mIsVisiblesDirty = mIsFavoritesDirty = true;
      if (update)
        RequestManager.setChannelNumber(model1.id, model1.number, model2.number, getResultReceiver(), this);
      notifyChanged(GLListener.MESSAGE_CHANNEL_PARAM_CHANGED);
    }
  }

  /***************************************************** Public methods *******************************************************/
  
  public List<ChannelModel> get() {
    // Returns the non-hidden channels, rebuilding them first if a change marked them dirty.
    rebuildVisibleChannels();
    return mVisibleChannels;
  }
  
  /**
   * Returns the full list as received, hidden channels included and radio channels excluded.
   */
  public List<ChannelModel> getAll() {
    return mChannels;
  }
  
  public ChannelModel getChannel(long channelId) {
    // Visible channels are searched first, then radio channels; a hidden channel yields null.
    ChannelModel channel = getChannel(channelId, get());
    if (channel == null)
      channel = getChannel(channelId, mRadioChannels);
    return channel; 
  }
  
  public ChannelModel getChannel(final ProgramModel program) {
    return program != null ? getChannel(program.channelId) : null;
  }
  
  /**
   * Returns an exact number match at once, otherwise the channel with the smallest distance; ties
   * keep the earlier channel because the test is strict. For numbers 3 and 7 and a request for 5,
   * channel 3 is returned. An empty list gives null.
   */
  public ChannelModel getChannelByNumberOrNearest(long number) {
    final List<ChannelModel> channels = get();
    ChannelModel nearestChannel = null;
    long diff;
    for (int i = 0, n = channels.size(); i < n; i++) {
      final ChannelModel channel = channels.get(i);
      diff = channel.number - number;
      if (diff == 0)
        return channel;
      if (nearestChannel == null || (Math.abs(nearestChannel.number - number) > Math.abs(diff))) {
        nearestChannel = channel;
      }
    }
    return nearestChannel;
  }
  
  public ChannelModel getChannelFromAll(long channelId) {
    return getChannel(channelId, getAll());
  }
  
  public List<ChannelModel> getFavoriteChannels() {
    rebuildFavoriteChannels();
    return mFavoriteChannels;
  }
  
  public ChannelModel getFirstAvailableChannel() {
    final List<ChannelModel> channels = get();
    for (int i = 0, n = channels.size(); i < n; i++) {
      final ChannelModel channel = channels.get(i);
      if (channel.isAvailable())
        return channel;
    }
    return null;
  }
  
  public ChannelModel getFirstAvailableChannel(long channelIdToSkip) {
    // A negative id means nothing is skipped.
    if (channelIdToSkip < 0)
      return getFirstAvailableChannel();
    final List<ChannelModel> channels = get();
    
    // When the channel is not found indexOf gives -1, so the search starts at index 0.
    int pos = channels.indexOf(getChannel(channelIdToSkip));
    for (int i = pos + 1, n = channels.size(); i < n; i++) {
      final ChannelModel channel = channels.get(i);
      if (channel.isAvailable())
        return channel;
    }
    // Wraps to a search from the start, which can return the skipped channel itself when it is the
    // only available one.
    return getFirstAvailableChannel();
  }
  
  
  public ChannelModel getFirstChannel() {
    final List<ChannelModel> models = get();
    return !models.isEmpty() ? models.get(0) : null;
  }
  
  public ChannelModel getNextChannel(ChannelModel channel, int index) {
    final List<ChannelModel> channels = get();
    final int pos = channels.indexOf(channel);
    // A channel that is not in the visible list, for example a hidden one, is logged and gives
    // null.
    if (pos == -1) {
      Log.w(Logger.DATACACHE, channel, "not in cache");
      return null;
    } else {
      final int nextIndex = MiscHelper.alignIndex(channels, pos + index); // calculate new index aligned to list borders
      return channels.get(nextIndex);
    }
  }
  
  /**
   * These lists are replaced by reference in set, onRequestFinished and the rebuild methods;
   * volatile makes each new reference visible to other threads.
   */
  private volatile List<ChannelModel> mChannels = Collections.emptyList();
  private volatile List<ChannelModel> mFavoriteChannels = Collections.emptyList();
  private volatile List<ChannelModel> mVisibleChannels = Collections.emptyList();
  private volatile List<ChannelModel> mRadioChannels = Collections.emptyList();

  public List<ChannelModel> getRadioChannels() {
    return mRadioChannels;
  }
  
  /**
   * Time of the last channel-list result, guarded by channelsEpochLock; starting at 0 means the
   * first update is never postponed.
   */
  private long channelsEpochMs = 0L;
  private final Object channelsEpochLock = new Object();

  /**
   * Joins with ", " the names of visible channels that carry the service, leaving out except. For
   * channels A and B it returns "A, B"; it returns null when the service is null, the list is
   * empty or no channel matches.
   */
  public String getServiceChannelNames(ServiceModel service, ChannelModel except) {
    if (service == null)
      return null;
    
    final List<ChannelModel> models = get();
    if (models.isEmpty()) {
      Log.trace(Logger.DATACACHE, "No channels");
      return null;
    }
    
    // Long.MIN_VALUE stands for "no channel excluded" when except is null.
    final long exceptionChannelId = except != null ? except.id : Long.MIN_VALUE;
    final long serviceId = service.id;
   
    StringBuilder builder = null;
    for (final ChannelModel model : models) {
      if (model.id == exceptionChannelId)
        continue;
      else if (!model.hasService(serviceId))
        continue;
      
      if (builder == null)
        builder = new StringBuilder(model.getName());
      else
        builder.append(", ").append(model.getName());
    }
    
    return builder != null ? builder.toString() : null;
  }
  
  public boolean isCached() {
    // An empty channel result also counts as not cached.
    return !mChannels.isEmpty();
  }
  
  public boolean isChannelsAbsent() {
    return !isCached();
  }

  @Override
  public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
    Log.trace(Logger.DATACACHE, request, "id:", arg1, "index:", arg2);
                                                                 
    // Only the current channel-list request is repeated, and only on a network error, after
    // NetworkManager's retry delay. Errors on favorite, hidden, number or parental-rating requests
    // are logged only, and the local change stays in place.
    if (TextUtils.equals(requestId, mGetChannelsRequestId)) {
      if (error.isNetworkError())
        RequestManager.repeatRequest(request, requestId, NetworkManager.getRrDelayMillis(), getResultReceiver(), arg1, arg2, this);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
    Log.sv(Logger.DATACACHE, request, "id:", arg1, "index:", arg2);
    if (TextUtils.equals(requestId, mGetChannelsRequestId)) {
      synchronized (channelsEpochLock) {
        // The time is taken when the result arrives, so update() measures its interval from the
        // last result, not from the last request.
        channelsEpochMs = System.currentTimeMillis();
      }
      
      final List<ChannelModel> models = (List<ChannelModel>) result;
      Log.i(Logger.DATACACHE, "Channels:", models != null ? models.size() : 0);
      set(models);
      
      notifyChanged(GLListener.MESSAGE_CHANNEL_LIST_CHANGED);
    } else if (TextUtils.equals(requestId, mGetRadioChannelsRequestId)) {
        // Each radio model is flagged as radio; no change message is posted for this list.
        mRadioChannels = result != null ? (List<ChannelModel>) result : Collections.<ChannelModel>emptyList();
        for (ChannelModel m : mRadioChannels) {
          m.setRadio(true);
        }
    }
  }

  public void reset() {
    Log.trace(Logger.DATACACHE);
    // Clearing the id makes a channel reply still in flight be ignored once it arrives.
    mGetChannelsRequestId = null;
    clearResultReceiver();
    set(null);
    // Rebuilding right away leaves both derived lists empty. The radio list and channelsEpochMs
    // are left as they were, so an update soon after reset can still be postponed.
    rebuildVisibleChannels();
    rebuildFavoriteChannels();
  }
  
  public void setFavorite(long channelId, boolean favorite) {
    setFavorite(channelId, favorite, true);
  }
  
  public void setHidden(long channelId, boolean hiddent) {
    setHidden(channelId, hiddent, true);
  }
  
  /**
   * Set new PR level to the channel with specified id locally and notify listeners.
   * sends request to cloud
   */
  public void setPRLevel(long channelId, int prLevel) {
    // The level does not affect visibility or the favorites order, so no list is marked dirty. The
    // request carries both the new and the old level.
    final ChannelModel model = getChannel(channelId);
    if (model != null) {
      final int oldPrLevel = model.prLevel;
      if (oldPrLevel != prLevel) {
        model.prLevel = prLevel;
        notifyChanged(GLListener.MESSAGE_CHANNEL_PARAM_CHANGED);
        RequestManager.setChannelParentalRating(model.id, prLevel, oldPrLevel, getResultReceiver(), this);
      }
    }
  }
  
  /**
   * change channel order/number locally and notify listeners.
   * sends request to cloud
   */
  public void swapChannel(final long channelId1, final long channelId2) {
    swapChannel(channelId1, channelId2, true);
  }
  
  public void update() {
    update(null, true);
  }
  
  public void update(final ChannelListListener listener, boolean updateServices) {
    Log.sv(Logger.DATACACHE);
    
    // Obtain channel update delay
    long existingChannelsDelay = 0L;
    synchronized (channelsEpochLock) {
      final long periodMs = System.currentTimeMillis() - channelsEpochMs;
      if (periodMs < CHANNEL_UPDATE_MIN_INTERVAL_MS)
        existingChannelsDelay = (CHANNEL_UPDATE_MIN_INTERVAL_MS - periodMs);
    }
    Log.trace(Logger.DATACACHE, "postpone to:", existingChannelsDelay, "ms");
    // Storing the new id means a reply to any earlier channel request no longer counts as a
    // channel result. The policy flag asks for subscribed channels only.
    mGetChannelsRequestId = RequestManager.getChannelList(0L, 0, getResultReceiver(), this, existingChannelsDelay, 
                                                          TheApplication.getPolicies().isShowSubscribedChannelsOnly());
    
    final ServiceModel radioService = ChannelServicesCache.getInstance().getRadioService();
    // The radio list is requested without delay, and only when the radio service is known and
    // subscribed.
    if (radioService != null && radioService.isSubscribed())
      mGetRadioChannelsRequestId = RequestManager.getRadioList(getResultReceiver(), this);
  }
}
