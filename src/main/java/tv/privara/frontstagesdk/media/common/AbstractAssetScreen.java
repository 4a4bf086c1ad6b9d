/*
 * Base for VOD movie and series detail screens laid out as tabs. Each time the view is shown,
 * updateData marks loading and requestItem asks VodCache for the full asset with this screen as
 * receiver. onReceive then stores the item, runs setupData, installs a fresh tab adapter and ends
 * loading, while onError ends loading and shows the error as a popup. setupData prepares the
 * strategy, name labels and service before handing the item to the subclass, and the adapter
 * builds tab pages lazily through getMethod from the list given to setupTabs.
 */
package tv.privara.frontstagesdk.media.common;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.media.common.strategies.AssetScreenStrategies;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * It contains base functionality and default configuration of VOD assets:
 * VOD movies and series
 */
public abstract class AbstractAssetScreen extends AbstractTabScreen implements VodCache.ResultReceiver<VODItemModel> {
    /**
     * These are tab ids, not positions: a screen's list may hold any subset in any order, so
     * getStartTabIndex and smootScrollToTab search mTabs to map an id to its index.
     */
    public static final int TAB_UNSUBSCRIPTION = 0;
    public static final int TAB_DETAILS = 1;
    public static final int TAB_DESCRIPTION = 2;
    public static final int TAB_SEASONS = 3;
    public static final int TAB_AUDIO_SELECT = 4;
    public static final int TAB_SUBTITLE_SELECT = 5;
    public static final int TAB_TRAILER = 6;
    public static final int TAB_VIDEO_SCALING = 7;
    public static final int TAB_HISTORY = 8;
    public static final int TAB_PLAYER = 9;
    public static final int TAB_CONTINUE_ON_TV = 10;
    public static final int TAB_SHARE = 11;

    /**
     * Id plus title of one tab; the factories fill the title from string resources, upper-cased.
     */
    public static class TabInfo {
        public static TabInfo makeAudioSelectTab(int id) {
            return new TabInfo(id, TextHelper.getUpperCaseString(R.string.audiotracks_name_method));
        }

        public static TabInfo makeContinueOnTvTab(int id) {
            return new TabInfo(id, TextHelper.getUpperCaseString(R.string.followme_continue_ontv));
        }

        public static TabInfo makeDescriptionTab(int id) {
            return new TabInfo(id, TextHelper.getUpperCaseString(R.string.vod_method_desc));
        }

        public static TabInfo makeHistoryTab(int id) {
            return new TabInfo(id, TextHelper.getUpperCaseString(R.string.history_name_method));
        }

        public static TabInfo makePlayerTab(int id) {
            return new TabInfo(id, TextHelper.getUpperCaseString(R.string.player_name_method));
        }

        public static TabInfo makeSeasonsTab(int id) {
            return new TabInfo(id, TextHelper.getUpperCaseString(R.string.vod_method_series));
        }

        public static TabInfo makeShareTab(int id) {
            return new TabInfo(id, TextHelper.getUpperCaseString(R.string.global_method_share));
        }

        public static TabInfo makeSubtitlesSelectTab(int id) {
            return new TabInfo(id, TextHelper.getUpperCaseString(R.string.subtitles_name_method));
        }

        public static TabInfo makeTab(int id, String name) {
            return new TabInfo(id, name);
        }

        public static TabInfo makeTrailerTab(int id) {
            return new TabInfo(id, TextHelper.getUpperCaseString(R.string.vod_method_trailer));
        }

        /**
         * The only factory with a fixed id, TAB_UNSUBSCRIPTION.
         */
        public static TabInfo makeUnsubscriptionTab() {
            return new TabInfo(TAB_UNSUBSCRIPTION, TextHelper.getUpperCaseString(R.string.vod_method_subs));
        }

        public static TabInfo makeVideoScalingTab(int id) {
            return new TabInfo(id, TextHelper.getUpperCaseString(R.string.video_scaling_method));
        }

        public int id;
        public String name;

        public TabInfo(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Equality uses the id alone, so two tabs with the same id and different names compare
         * equal, for example in List.contains or indexOf.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TabInfo tabInfo = (TabInfo) o;

            return this.id == tabInfo.id;
        }
    }

    protected AssetScreenStrategies.AssetScreenStrategy mAssetScreenStrategy;
    protected VODItemModel mVODItem;
    protected ContentLabelsGroup mVodLabels;
    /**
     * Starts empty, so until setupTabs is called the adapter reports zero pages.
     */
    private List<TabInfo> mTabs = new ArrayList<>();
    /**
     * -1 means no preferred start tab, and getStartTabIndex then defers to super.
     */
    private int mStartTabId = -1;
    protected AbstractVodService service;
    private boolean mCanPlay = false;

    public boolean canPlay() {
        return mCanPlay;
    }

    protected abstract Actor getMethod(TabInfo tab, VODItemModel item);

    private TabAdapter createAdapter() {
        return new TabAdapter() {
            @Override
            public Actor getActor(int index, Actor actor) {
                // A page is built through getMethod only when no existing actor is passed in;
                // otherwise the existing actor is returned unchanged. mTabs and the item are read
                // at call time, so the current list is used.
                if (actor == null) {
                    TabInfo tab = mTabs.get(index);

                    VODItemModel item = getVODItem();
                    actor = getMethod(tab, item);
                }
                return actor;
            }

            @Override
            public int getItemCount() {
                return mTabs.size();
            }

            @Override
            public String getPageTitle(int position) {
                return mTabs.get(position).name;
            }
        };
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    protected int getStartTabIndex() {
        // Linear search by id: with tabs DETAILS(1) and DESCRIPTION(2) and a start id of 2, the
        // result is 1. An id missing from the list also falls back to super.
        if (mTabs != null && mStartTabId != -1) {
            for (int i = 0, lenght = mTabs.size(); i < lenght; i++) {
                if (mTabs.get(i).id == mStartTabId) {
                    return i;
                }
            }
        }
        return super.getStartTabIndex();
    }

    protected VODItemModel getVODItem() {
        return mVODItem;
    }

    public AbstractAssetScreen(GLListener listener) {
        super(listener);
    }

    @Override
    public void onCreate(GLIntent gl_intent) {
        super.onCreate(gl_intent);

        setLayoutWithGravity(true);
        addExtraTopSpace();

        // Labels are created once here, then cleared and refilled on every setupData.
        mVodLabels = ContentLabelsGroup.inside(this);
    }

    @Override
    public void onError(ExceptionWithErrorCode errorWithCode) {
        // Loading is ended before the error popup is shown, so the screen is not left in its
        // loading state.
        onLoadingError();
        PopupMessagesController.show(errorWithCode, PopupMessage.PopupType.SCREEN);
    }

    @Override
    public void onHideView() {
        super.onHideView();
        // Asks RequestManager to cancel requests owned by this screen when it hides; updateData
        // issues a new request on the next show.
        RequestManager.cancelRequestsByOwner(this);
    }

    @Override
    public void onReceive(VODItemModel item) {
        // Order matters: setupData needs mVODItem, and the adapter's pages read the item and any
        // tabs the subclass set during setupData.
        mVODItem = item;
        setupData();
        setAdapter();
        onLoadingCompleted();
    }

    @Override
    public void onShowView() {
        super.onShowView();
        updateData();
    }

    protected boolean requestItem() {
        ScreenConfigurator screenConfiguration = getScreenConfiguration();
        VodCache vodCache = VodCache.getInstance();
        // This implementation always reports that a request was made; the outcome comes later
        // through onReceive or onError.
        vodCache.getFullAsset(screenConfiguration.getVodId(), screenConfiguration.isMovie(), this);
        return true;
    }

    protected void setAdapter() {
        setAdapter(createAdapter());
    }

    protected void setCanPlay(boolean canPlay) {
        mCanPlay = canPlay;
    }

    protected void setStartTabId(int tabId) {
        mStartTabId = tabId;
    }

    protected final void setupData() {
        // The strategy is chosen again from the newly received item every time data arrives.
        mAssetScreenStrategy = AssetScreenStrategies.getStrategy(mVODItem, this);

        mVodLabels.clear();
        mVodLabels.addVodName(mVODItem);

        // A service given in the configurator takes priority; if it is null, VodServices picks one
        // for this item.
        service = getScreenConfiguration().getService();
        if (service == null) {
            service = VodServices.getInstance().getVodService(mVODItem);
        }

        // setup data after mAssetScreenStrategy and mVodLabels initialization
        setupData(mVODItem);
    }

    protected abstract void setupData(VODItemModel item);
    
    protected void setupTabs(List<TabInfo> tabs) {
        this.mTabs = tabs;
    }

    /**
     * Scrolls to the first tab with this id; a null list or an unknown id only logs a warning.
     */
    public void smootScrollToTab(int tabId) {
        if (mTabs != null) {
            for (int i = 0, lenght = mTabs.size(); i < lenght; i++) {
                if (mTabs.get(i).id == tabId) {
                    smoothScrollToIndex(i);
                    return;
                }
            }
        }

        Log.w(Logger.GL, "Tab not found, id = ", tabId);
    }

    protected void updateData() {
        onLoadingStarted();
        // An override of requestItem that returns false means no response will come, so loading is
        // ended at once.
        if (!requestItem()) {
            onLoadingCompleted();
        }
    }

    /**
     * vodId and isMovie are fixed at construction. episodeId defaults to 0, and historyId and
     * service default to null; a null service makes setupData look one up. Setters return this for
     * chaining.
     */
    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
        private final long mVodId;
        private final boolean mIsMovie;

        private long mEpisodeId;
        private String mHistoryId;
        private AbstractVodService service;

        public ScreenConfigurator(long vodId, boolean isMovie) {
            mVodId = vodId;
            mIsMovie = isMovie;
        }

        public long getEpisodeId() {
            return mEpisodeId;
        }

        public String getHistoryId() {
            return mHistoryId;
        }

        public AbstractVodService getService() {
            return service;
        }

        public long getVodId() {
            return mVodId;
        }

        public boolean isMovie() {
            return mIsMovie;
        }

        public ScreenConfigurator setEpisodeId(long episodeId) {
            mEpisodeId = episodeId;
            return this;
        }

        public ScreenConfigurator setHistoryId(String historyId) {
            mHistoryId = historyId;
            return this;
        }

        public ScreenConfigurator setService(AbstractVodService service) {
            this.service = service;
            return this;
        }
    }
}
