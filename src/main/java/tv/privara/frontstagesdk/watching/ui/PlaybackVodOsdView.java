/*
 * Draws the VOD playback OSD. It hides the inherited header, shows the timeline position and adds
 * two icon actors, one for the pr level and one for HD. refresh reads the title, duration and icon
 * state from the current content and then calls onInternalAct, which sets the position from the
 * timeline's progress. That call also runs on every act, and user-driven progress changes update
 * the position at once.
 */
package tv.privara.frontstagesdk.watching.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.TimeLine;

public final class PlaybackVodOsdView extends PlaybackOsdView {
        
    /**
     * Side length in pixels shared by both square icons.
     */
    protected static final int ADDITIONAL_INFO_ICON_SIZE = MiscHelper.getPixelDimen(R.dimen.vod_asset_rent_icon_size);
    
    private final ImageActor prImage;
    private final ImageActor hdImage;
    
    public PlaybackVodOsdView(GLListener listener, int width) {
        super(listener, width);
        
        header.setVisibility(Actor.INVISIBLE);

        setTimelinePosVisibility(true);
        
        // Starts with no image; refresh sets the drawable from the VOD's prLevel.
        prImage = new ImageActor(null);
        prImage.setDesiredSize(ADDITIONAL_INFO_ICON_SIZE, ADDITIONAL_INFO_ICON_SIZE);
        addIcon(prImage);
        
        hdImage = new ImageActor(null);
        hdImage.setDesiredSize(ADDITIONAL_INFO_ICON_SIZE, ADDITIONAL_INFO_ICON_SIZE);
        // The HD drawable and tint are fixed here; refresh changes only its visibility.
        hdImage.setImageResource(R.drawable.hd_icon);
        MiscHelper.setColorFrom(hdImage.color, R.color.hd_icon_tint_color);
        addIcon(hdImage);

        // Called from the constructor, so getCurrentContent must already return content with a
        // non-null VOD item.
        refresh();
    }
    
    @Override
    protected void handleProgressChanged(TimeLine src, float newProgress, boolean fromUser) {
        super.handleProgressChanged(src, newProgress, fromUser);
        // Only user drags move the position at once; other progress changes are picked up by
        // onInternalAct.
        if (fromUser) {
            updateTimelinePos(newProgress);
        }
    }
    
    @Override
    protected void onInternalAct() {
        super.onInternalAct();
        updateTimelinePos(timeLine.getProgress());
    }
    
    public void refresh() {
        CurrentContent currentContent = getCurrentContent();
        boolean isTrailer = currentContent.isTrailer();
        VODItemModel vod = currentContent.getVodItem();
        Series episode = currentContent.getSeries();   
        
        String title;
        if (isTrailer) {
            // Example: a trailer of a VOD named Film becomes "Film (" plus the trailer string plus
            // ")".
            title = vod.getName() + ' ' + '(' + TextHelper.getString(R.string.vod_type_trailer) + ')';
        }
        else {
            // Example: an episode with season 2 and number 5 gives "Film (2.5)"; without an
            // episode the bare name is used.
            title = episode == null ?
                    vod.getName() : (vod.getName() + ' ' + '(' + episode.seasonNumber + '.' + episode.number + ')');
        }
        updateTitle(title); 
        
        String duration;
        // Here the episode check comes before the trailer check, the reverse of the title logic,
        // so episode content always shows the episode duration.
        if (episode != null) {
            duration = episode.formatDuration();
        }
        else if (isTrailer) {
            duration = vod.formatTrailerDuration();
        }
        else {
            duration = vod.formatDuration();
        }
        setDurationString(duration);
        
        MiscHelper.setColorFrom(prImage.color, R.color.pr_icon_tint_color);
        prImage.setImageResource(MiscHelper.getPrLevelDrawableResId(vod.prLevel));
        // A resource id of 0 for the pr level hides the icon instead of showing an empty image.
        prImage.setVisibility(prImage.getResourceId() == 0 ? Actor.INVISIBLE : Actor.VISIBLE);

        // Only an isHD value of exactly 1 shows the icon; any other value hides it.
        hdImage.setVisibility(vod.isHD == 1 ? Actor.VISIBLE : Actor.INVISIBLE);
        
        // Syncs the timeline position at once rather than waiting for the next act.
        onInternalAct();
    }
    
}
