/*
 * Stands in as content when nothing is to be played. prepare, completion and bookmark saving do
 * nothing, so play never reaches contentPrepared and the player is never started from here. Access
 * is always ALLOWED, and the behavior is built with a null item.
 */
package tv.privara.frontstagesdk.watching.content.refactoring;

import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.BsVideoContentHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors.DefaultPlayerBehavior;

public final class NoVideoContent extends AbstractVideoContent {

    public NoVideoContent(WatchingController watchingController) {
        super(watchingController, new DefaultPlayerBehavior<>(watchingController, null));
    }

    @Override
    public Authorizer.MemberAccess checkMemberAccess(Member member, boolean withPurchase, boolean checkVideoTariff) {
        return Authorizer.MemberAccess.ALLOWED;
    }

    @Override
    public void completeVideo(boolean bringToFront) {
        // nothing
    }

    @Override
    public BsVideoContentHelper getBsVideoContentHelper() {
        // Returns null, so code that reads the helper must handle a missing one.
        return null;
    }

    @Override
    public VideoType getVideoType() {
        return VideoType.Nothing;
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    protected void prepare() {
        // nothing
    }

    @Override
    public void saveBookmarks() {
        // nothing
    }
}
