/*
 * Shows the current program for one channel as a centered stack: a bold, horizontally scrolling
 * title, a read-only time line and a duration label, with a small spinner while program data is
 * still awaited. setChannel must be called before setNowProgram, because setNowProgram looks up
 * the EPG state by the stored channel's id. Touches pass through the view, since each direct child
 * is made untouchable as it is added.
 */
package tv.privara.frontstagesdk.channel;

import android.view.Gravity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TimeLine;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class EpgInfoView extends LayoutGroup {

    private LinearGroup mHostGroup;
    private TextActor mName;
    private TimeLine mTimeLine;
    private TextActor mDuration;
    private Spinner mSpinner;
    private ChannelModel mChannel;

    public EpgInfoView(String name) {
        super(name);
        setLayoutWithGravity(true);

        mSpinner = Spinner.createDefault(Spinner.Style.SMALL, true);
        addActor(mSpinner);

        mHostGroup = new LinearGroup(null);
        mHostGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mHostGroup.setGravity(Gravity.CENTER);
        mHostGroup.setOrientation(LinearGroup.VERTICAL);
        mHostGroup.setBaseLineAligned(true);
        mHostGroup.setInterceptable(true);
        addActor(mHostGroup);

        mName = new TextActor(null);
        mName.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mName.setFontStyle(TextActor.FontStyle.BOLD);
        mName.setSingleLine(true);
        mName.setScrollHorizontal(true);
        mName.setAlignment(BitmapFont.HAlignment.CENTER);
        mName.setGravity(Gravity.CENTER);
        mHostGroup.addActor(mName);

        mTimeLine = new TimeLine(null);
        // The time line has a fixed width of 300 instead of matching the parent, and is centered
        // horizontally inside the vertical host group.
        mTimeLine.setDesiredSize(300, Actor.WRAP_CONTENT);
        mTimeLine.setGravity(Gravity.CENTER_HORIZONTAL);
        mTimeLine.setSeekable(false);
        mTimeLine.setThumbVisible(false);
        mHostGroup.addActor(mTimeLine);

        mDuration = new TextActor(null);
        mDuration.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mDuration.setSingleLine(true);
        mDuration.setAlignment(BitmapFont.HAlignment.CENTER);
        mDuration.setGravity(Gravity.CENTER_HORIZONTAL);
        mHostGroup.addActor(mDuration);
    }

    /**
     * Applies to this group's direct children, the spinner and mHostGroup. The title, time line
     * and duration label are added to mHostGroup through its own addActor, so this override does
     * not touch them.
     */
    @Override
    public void addActor(Actor actor) {
        // Make touches go through.
        actor.touchable = false;
        super.addActor(actor);
    }

    public ChannelModel getChannel() {
        return mChannel;
    }

    public void setChannel(ChannelModel channel) {
        mChannel = channel;
    }

    /**
     * Switches between two states. With medium null, the three program widgets are GONE and the
     * spinner shows unless the channel's EPG state is NO_EPG. With medium set, the spinner is
     * hidden and the widgets are filled. mChannel must be non-null here, or the id lookup fails.
     */
    public void setNowProgram(ProgramModel medium) {
        // The lookup runs on every call, even when a program is passed and the spinner will be
        // hidden anyway.
        final boolean hasEpg = EpgCache.getInstance().getEpgState(mChannel.id) != EpgCache.EpgState.NO_EPG;
        // The spinner is shown only while a program is still expected for this channel.
        mSpinner.setVisibility(medium == null && hasEpg ? Actor.VISIBLE : Actor.GONE);
        final int visibility = medium == null ? Actor.GONE : Actor.VISIBLE;
        mName.setVisibility(visibility);
        mTimeLine.setVisibility(visibility);
        mDuration.setVisibility(visibility);
        if (medium != null) {
            mName.setText(medium.getName());
            mTimeLine.setDuration(medium.getDuration());
            // Progress is wall-clock milliseconds minus medium.startTime. For example, a program
            // that started 900000 ms ago gets progress 900000, measured against getDuration().
            mTimeLine.setProgress(System.currentTimeMillis() - medium.startTime);
            mDuration.setText(medium.getFormattedDuration());
        }
    }
}
