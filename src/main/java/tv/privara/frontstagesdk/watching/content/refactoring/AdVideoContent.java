/*
 * Plays one advertisement in place of a main content and then hands control back to it. The
 * constructor reports the ad load to AdManager. prepare saves this object in the controller and
 * starts the player through contentPrepared. When the base callback sees a completed stop it calls
 * completeVideo, which reports completion and passes the main content to playAd with the flags
 * captured at construction. Playback errors reach AdManager through the onHandleErrorCodes hook,
 * and BsAdVideoHelper fills the shared PlaybackState with the ad id and the main content's owner.
 */
package tv.privara.frontstagesdk.watching.content.refactoring;

import ltd.abtech.plombir.dto.ads.Ad;

import tv.privara.frontstagesdk.ads.AdManager;
import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.frontstagesdk.model.Entity;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.BsVideoContentHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.PlaybackState;
import tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors.DefaultPlayerBehavior;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.AbstractTvContent;

public class AdVideoContent extends AbstractVideoContent {

    private Ad ad;
    private BsAdVideoHelper mBsAdVideoHelper = new BsAdVideoHelper();
    private VideoContent mainContent;
    private boolean bringToFront;
    private boolean pausePlaybackWhenReady;

    public AdVideoContent(WatchingController watchingController, Ad ad, VideoContent mainContent, boolean bringToFront, boolean pausePlaybackWhenReady) {
        // The anonymous subclass makes seekInternal a no-op, so seeks passed down to the behavior
        // do not move the ad.
        super(watchingController, new DefaultPlayerBehavior<Ad>(watchingController, ad) {
            @Override
            protected void seekInternal(long ms) {
                // seeking is disabled for ads
            }
        });
        this.ad = ad;
        this.mainContent = mainContent;
        this.bringToFront = bringToFront;
        this.pausePlaybackWhenReady = pausePlaybackWhenReady;

        AdManager.INSTANCE.onStartLoadAd(ad);
    }

    @Override
    public Authorizer.MemberAccess checkMemberAccess(Member member, boolean withPurchase, boolean checkVideoTariff) {
        return null;
    }

    // Complete advertisement.
    @Override
    public void completeVideo(boolean bringToFront) {
        AdManager.INSTANCE.onCompletePlayAd(ad);

        // Uses the bringToFront flag stored at construction, not the argument, along with the
        // stored pausePlaybackWhenReady, so the main content is handed back with the options the
        // ad was created with.
        watchingController.playAd(mainContent, this.bringToFront, pausePlaybackWhenReady);
    }

    // get advertisement.
    public Ad getAd() {
        return ad;
    }

    @Override
    public BsVideoContentHelper getBsVideoContentHelper() {
        return mBsAdVideoHelper;
    }

    // get main content instance.
    public VideoContent getMainContent() {
        return mainContent;
    }

    @Override
    public VideoType getVideoType() {
        return VideoType.Ad;
    }

    // get current advertisement url.
    @Override
    public String getVideoUrl() {
        return ad.getUrl();
    }

    @Override
    protected void onHandleErrorCodes(String path, int errorCode, int extra) {
        super.onHandleErrorCodes(path, errorCode, extra);
        // The base error callback calls this hook before it logs and notifies the content
        // callback, so AdManager hears of the failure first.
        AdManager.INSTANCE.onErrorPlayAd(ad);
    }

    // save this content in the controller and start playback.
    @Override
    protected void prepare() {
        // Saving must come first, because contentPrepared starts the player only if the controller
        // reports this object as the current content.
        watchingController.save(this);
        contentPrepared();
    }

    // save bookmarks for Ad content impossible.
    @Override
    public void saveBookmarks() {
        // empty
    }

    protected class BsAdVideoHelper implements BsVideoContentHelper {

        @Override
        public void onStart(PlaybackState playbackState) {
            // mainContent must be an AbstractVideoContent here or the cast throws; a missing owner
            // is recorded as member id -1.
            Entity owner = ((AbstractVideoContent)mainContent).getOwner();
            playbackState.setAssetId(ad.getId());

            playbackState.setMemberId(owner != null ? owner.id : -1);
            if (mainContent instanceof AbstractTvContent) {
                String networkType = ((AbstractTvContent) mainContent).getChannel().networkType;
                playbackState.setNetType(networkType);
            }
            VideoType videoType = getVideoType();
            if (videoType != null) {
                playbackState.setType(videoType.toBSVideoType());
            }
        }

        @Override
        public void onUpdate(PlaybackState playbackState) {
            Entity owner = ((AbstractVideoContent)mainContent).getOwner();

            playbackState.setAssetId(ad.getId());
            playbackState.setMemberId(owner != null ? owner.id : -1);
            // Unlike onStart, updates leave the video type as it was.
            if (mainContent instanceof AbstractTvContent) {
                String networkType = ((AbstractTvContent) mainContent).getChannel().networkType;
                playbackState.setNetType(networkType);
            }
        }
    }
}
