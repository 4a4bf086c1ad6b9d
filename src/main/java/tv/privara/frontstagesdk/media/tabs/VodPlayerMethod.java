/*
 * Player tab for on-demand video playback. The constructor copies the item, the series and the
 * trailer flag from the current content. It then builds the header: a duration string, a PR-level
 * icon and an HD icon. The title shows elapsed time, refreshed on every act pass from the timeline
 * and at once when the user moves the timeline.
 */
package tv.privara.frontstagesdk.media.tabs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.tabs.AbstractPlayerTab;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.TimeLine;

public class VodPlayerMethod extends AbstractPlayerTab {

    private VODItemModel mVODItem;
    private Series mSeries;
    private boolean mIsTrailer = false;

    /**
     * Order matters: setup fills mVODItem, mSeries and mIsTrailer, and setupAdditionalUI
     * dereferences them, so swapping the two calls would read null fields.
     */
    public VodPlayerMethod(GLListener glListener, int streamType) {
        super(glListener, streamType);
        this.setup();
        this.setupAdditionalUI();
        
        this.setStopLiveButtonVisibility(true);
        this.setupStopMessage(TextHelper.getUpperCaseString(R.string.vod_stop_playback), TextHelper.getUpperCaseString(R.string.ok));
    }

    private void setup() {
        CurrentContent currentContent = this.getCurrentContent();
        this.mVODItem = currentContent.getVodItem();
        this.mSeries = currentContent.getSeries();
        this.mIsTrailer = currentContent.isTrailer();
    }

    private void setupAdditionalUI() {
        this.mTitle.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.vod_player_tab_progress_font_size));

        this.setHeaderString("");
        // Duration priority: a series' duration wins; without a series a trailer uses its trailer
        // duration and a plain movie its own. mVODItem is dereferenced below in every case, so it
        // must be set even when a series is present.
        this.setDurationString(this.mSeries != null ? this.mSeries.formatDuration() : (this.mIsTrailer ? this.mVODItem.formatTrailerDuration() : this.mVODItem.formatDuration()));

        // PR icon, hidden when the level has no drawable
        ImageActor prIcon = new ImageActor(null);
        prIcon.setDesiredSize(ADDITIONAL_INFO_ICON_SIZE, ADDITIONAL_INFO_ICON_SIZE);
        MiscHelper.setColorFrom(prIcon.color, R.color.pr_icon_tint_color);
        prIcon.setImageResource(MiscHelper.getPrLevelDrawableResId(this.mVODItem.prLevel));
        prIcon.setVisibility(prIcon.getResourceId() == 0 ? Actor.INVISIBLE : Actor.VISIBLE);
        this.addIcon(prIcon);

        ImageActor hdIcon = new ImageActor(null); // HD
        hdIcon.setDesiredSize(ADDITIONAL_INFO_ICON_SIZE, ADDITIONAL_INFO_ICON_SIZE);
        hdIcon.setImageResource(R.drawable.hd_icon);
        MiscHelper.setColorFrom(hdIcon.color, R.color.hd_icon_tint_color);
        // isHD is an int flag; only the value 1 shows the icon, and any other value leaves it
        // invisible.
        hdIcon.setVisibility(this.mVODItem.isHD == 1 ? Actor.VISIBLE : Actor.INVISIBLE);
        this.addIcon(hdIcon);
    }

    private void updateTextProgress(float progress) {
        // Progress is treated as milliseconds and divided in float before rounding to whole
        // seconds, e.g. 65400 gives 65.4, which rounds to 65.
        this.setTitleString(TextHelper.timeToString(Math.round(progress / 1000)));
    }

    @Override
    protected void onInternalAct() {
        super.onInternalAct();
        // Runs on every act pass, so the title follows playback even when nobody touches the
        // timeline.
        this.updateTextProgress(this.mTimeLine.getProgress());
    }

    @Override
    protected void onProgressChanged(TimeLine timeLine, float progress, boolean fromUser) {
        super.onProgressChanged(timeLine, progress, fromUser);
        // Only user drags refresh the title here; programmatic progress changes are picked up by
        // the next onInternalAct.
        if (fromUser) {
            this.updateTextProgress(progress);
        }
    }
}
