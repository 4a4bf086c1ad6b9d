/*
 * Shared base for VOD playback items, used here by movies and series episodes. It holds the VOD
 * item, an optional pricing matrix and the VOD service. When no service is given, it looks one up
 * by item. It also opens an analytics session from that service. Player events (act, buffering,
 * errors, video prepared) are passed to that session when it exists. Access is decided from the
 * pricing matrix, spending limits and age access, equality rests on the VOD item id, and a nested
 * helper fills the playback state.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.vodcontent;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.cache.vod.services.analytics.VodServiceAnalytics;
import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.frontstagesdk.model.Entity;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.model.Tracks;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.AbstractVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.BsVideoContentHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.PlaybackState;
import tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors.DefaultPlayerBehavior;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.LiveContent;

/**
 * Базовый класс для VOD-контента.
 */
public abstract class AbstractVodContent extends AbstractVideoContent implements LiveContent {

    /**
     * In milliseconds; SeriesContent adds it to the duration when it saves an end-of-episode
     * bookmark.
     */
    protected static final long EOS_BOOKMARK_OFFSET = 60000L; //на 1 минуту больше длительности видео
    /**
     * In milliseconds; a position within this distance of the duration counts as finished when
     * bookmarks are saved, e.g. anything past 5 390 000 for a 5 400 000 duration.
     */
    protected static final long RESET_BOOKMARK_OFFSET = 10000L; //в конце следует сбросить закладку, если осталось совсем немного видео

    private VODItemModel mVODItem;
    private PricingMatrix mPricingMatrix;
    private AbstractVodService service;
    private VodServiceAnalytics mVodServiceAnalyticsSession = null;

    public AbstractVodContent(WatchingControllerImpl watchingController, VODItemModel VODItem,
            AbstractVodService vodService, PricingMatrix pricingMatrix) {
        super(watchingController, new DefaultPlayerBehavior<VODItemModel>(watchingController, VODItem));
        mVODItem = VODItem;
        // The fallback lookup reads getVodItem(), which returns mVODItem, so the item must be
        // assigned on the line above first.
        service = vodService != null ? vodService : VodServices.getInstance().getVodService(getVodItem());
        mPricingMatrix = pricingMatrix;
        mVodServiceAnalyticsSession = getVodService().createVodServiceAnalyticsSession(getWatchingController());
    }

    /**
     * Without a pricing matrix, only age access is checked. For a PPV check without forced
     * payment, the price is tested against the member's spending allowance first, and AGE is
     * returned only when spending passes but access fails. In every other priced case,
     * SPENDING_LIMIT is returned if the policy allows forced confirmation, payment is forced, or
     * the member has a spending limit. Only after all that is age access checked, with forPPV
     * false.
     */
    @Override
    public Authorizer.MemberAccess checkMemberAccess(Member member, boolean forPPV, boolean forcePayment) {
        if (mPricingMatrix != null) {
            if (forPPV && !forcePayment) {
                Authorizer.MemberAccess memberSpendingAccess = member.isPriceAllowed(mPricingMatrix.price)
                        ? Authorizer.MemberAccess.ALLOWED : Authorizer.MemberAccess.SPENDING_LIMIT;
                return memberSpendingAccess == Authorizer.MemberAccess.ALLOWED && !member.hasAccessTo(mVODItem, forPPV)
                        ? Authorizer.MemberAccess.AGE : memberSpendingAccess;
            } else {
                if (TheApplication.getPolicies().isRentForcePaymentConfirmationAllowed() || forcePayment) {
                    return Authorizer.MemberAccess.SPENDING_LIMIT;
                } else {
                    if (member.hasSpendingLimit()) {
                        return Authorizer.MemberAccess.SPENDING_LIMIT;
                    }

                    if (!member.hasAccessTo(mVODItem, false)) {
                        return Authorizer.MemberAccess.AGE;
                    }
                    return Authorizer.MemberAccess.ALLOWED;
                }
            }
        } else {
            return member.hasAccessTo(mVODItem, forPPV) ? Authorizer.MemberAccess.ALLOWED : Authorizer.MemberAccess.AGE;
        }
    }

    /**
     * Equal only for the same concrete class and the same VOD item id, so a movie and an episode
     * with one item id are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AbstractVodContent that = (AbstractVodContent) o;

        return mVODItem.id == that.mVODItem.id;
    }

    /**
     * Hashes the boxed id, matching equals, which compares ids alone.
     */
    @Override
    public int hashCode() {
        return ((Object) mVODItem.id).hashCode();
    }

    /**
     * Returns the helper built by the field initializer at the end of the class; SeriesContent
     * returns its own.
     */
    @Override
    public BsVideoContentHelper getBsVideoContentHelper() {
        return mBsVodVideoHelper;
    }

    public Series getSeries() {
        return null;
    }

    public PricingMatrix getPricingMatrix() {
        return mPricingMatrix;
    }

    public VODItemModel getVodItem() {
        return mVODItem;
    }

    public AbstractVodService getVodService() {
        return service;
    }

    public boolean isTrailer() {
        return false;
    }

    protected void notifyServiceVideoPrepared(boolean isSuccessful) {
        if (mVodServiceAnalyticsSession != null) {
            mVodServiceAnalyticsSession.onVideoPrepared(isSuccessful);
        }
    }

    @Override
    public void onAct() {
        if (mVodServiceAnalyticsSession != null) {
            mVodServiceAnalyticsSession.onAct();
        }
    }

    @Override
    protected void onBufferingStarted() {
        if (mVodServiceAnalyticsSession != null) {
            mVodServiceAnalyticsSession.onBufferingStarted();
        }
    }

    @Override
    protected void onBufferingStopped() {
        if (mVodServiceAnalyticsSession != null) {
            mVodServiceAnalyticsSession.onBufferingStopped();
        }
    }

    @Override
    protected void onHandleErrorCodes(String errorType, int errorCode, int errorExtra) {
        super.onHandleErrorCodes(errorType, errorCode, errorExtra);

        if (mVodServiceAnalyticsSession != null) {
            mVodServiceAnalyticsSession.onHandleErrorCodes(errorType, errorCode, errorExtra);
        }
    }

    /**
     * Only registers this content with the watching controller. Both subclasses call it first and
     * then start their own preparation, which ends in contentPrepared or notifyError.
     */
    @Override
    protected void prepare() {
        getWatchingController().save(this);
    }

    /**
     * Does nothing; subclasses write their bookmark after calling it.
     */
    @Override
    public void saveBookmarks() {
    }

    protected class BsVodVideoHelper implements BsVideoContentHelper {

        /**
         * Starts from the player's selected or default audio language, then replaces it with the
         * item's default audio track when the item reports audio tracks. The subtitle language is
         * set only from the item's default subtitle track.
         */
        private void updateLangs(PlaybackState state) {
            VODShortItemModel item = getVodItem();

            String selectedOrDefaultAudioLang = getPlayer().getSelectedOrDefaultAudioCodeISO3();
            state.setAudioLang(selectedOrDefaultAudioLang);

            {
                Tracks audioTracks = item.getTracks(TrackType.Audio);
                if (item.hasTracks(TrackType.Audio, null)) {
                    String rfc5646Name = audioTracks.getDefaultTrack();
                    state.setAudioLang(rfc5646Name);
                }
            }

            {
                Tracks subtitlesTracks = item.getTracks(TrackType.Subtitles);
                if (item.hasTracks(TrackType.Subtitles, null)) {
                    String rfc5646Name = subtitlesTracks.getDefaultTrack();
                    state.setSubLang(rfc5646Name);
                }
            }
        }

        /**
         * Member id is -1 when there is no owner, and the type stays unset when getVideoType()
         * returns null.
         */
        @Override
        public void onStart(PlaybackState state) {
            VODShortItemModel item = getVodItem();
            VideoType videoType = getVideoType();
            Entity owner = getOwner();

            state.setAssetId(item.id);
            if (videoType != null) {
                state.setType(videoType.toBSVideoType());
            }
            state.setMemberId(owner != null ? owner.id : -1);

            state.setNetType(item.mNetworkType);

            updateLangs(state);
        }

        /**
         * Updates refresh only the language fields; asset, type, member and network stay as
         * onStart set them.
         */
        @Override
        public void onUpdate(PlaybackState state) {
            updateLangs(state);
        }
    }
    private BsVodVideoHelper mBsVodVideoHelper = new BsVodVideoHelper();
}
