/*
 * Shows the time range of the program that is active in a ProgramList as a bold label between two
 * arrow images, inside a LinearGroup that the constructor adds to the screen. setProgram must be
 * called before anything else: it stores the list, draws the current active program, then
 * registers this tracker as the list's change listener, so each later active-program change comes
 * through onProgramChanged. Clicking the group scrolls the list back to the on-air program, and
 * setHide keeps the whole group hidden across later updates.
 */
package tv.privara.frontstagesdk.widget.programlist;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;

public final class ProgramDataTracker implements ProgramList.ProgramChangeListener {

    private static final float LEFT_MARGIN_KOEF = 0.05f;
    /**
     * One pixel height shared by the label font and both arrow images, so the arrows match the
     * line height.
     */
    private static final int DATA_HEIGHT = MiscHelper.getPixelDimen(R.dimen.program_epg_data_font_size);

    private final TextActor mData = new TextActor(null);
    private final ImageActor mNextProgramBackButton;
    private final ImageActor mPrevProgramBackButton;

    private final LinearGroup mGroup;

    private ProgramList mProgramList;
    private boolean mHide;

    public ProgramDataTracker(AbstractScreen screen) {
        mData.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mData.setFontSize(DATA_HEIGHT);
        mData.setFontStyle(TextActor.FontStyle.BOLD);
        mData.setAlignment(TextActor.VAlignment.CENTER);
        mData.touchable = false;

        mNextProgramBackButton = new ImageActor(null);
        mNextProgramBackButton.setDesiredSize(Actor.WRAP_CONTENT, DATA_HEIGHT);
        mNextProgramBackButton.setKeepAspect(ImageActor.KeepAspect.Horizontal);
        mNextProgramBackButton.setImageResource(R.drawable.btn_back_epg_left);
        mNextProgramBackButton.touchable = false;

        mPrevProgramBackButton = new ImageActor(null);
        mPrevProgramBackButton.setDesiredSize(Actor.WRAP_CONTENT, DATA_HEIGHT);
        mPrevProgramBackButton.setKeepAspect(ImageActor.KeepAspect.Horizontal);
        mPrevProgramBackButton.setImageResource(R.drawable.btn_back_epg_right);
        mPrevProgramBackButton.touchable = false;

        mGroup = new LinearGroup(null);
        mGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mGroup.setGravity(Gravity.TOP | Gravity.LEFT);
        // The first margin is 5% of the screen width, for example 96 px on a 1920 px wide screen;
        // the last is half the action bar height.
        mGroup.setMargin((int)(screen.getWidth() * LEFT_MARGIN_KOEF), 0, 0,
                (int)(screen.getActionBarHeight() * 0.5f));
        mGroup.setBaseLineAligned(true);
        mGroup.setInterceptable(true);
        mGroup.setDividerSize(MiscHelper.getIntPixelDimen(R.dimen.default_components_margin));
        mGroup.touchable = true;
        mGroup.setChangeAlphaOnTouch(true);
        mGroup.setActorClickListener(new Actor.ActorClickListener() {
            @Override
            public void onActorClicked(Actor actor) {
                // Clicks do nothing until setProgram has attached a list; after that they animate
                // the list to the on-air program.
                if (mProgramList != null)
                    mProgramList.scrollToNow(true);
            }
        });
        mGroup.addActor(mPrevProgramBackButton);
        mGroup.addActor(mData);
        mGroup.addActor(mNextProgramBackButton);

        screen.addActor(mGroup);
    }

    public Actor getActor() {
        return mGroup;
    }

    @Override
    public void onProgramChanged(final ProgramModel program) {
        // mProgramList is dereferenced below, so a non-null program may only arrive after the list
        // is set; setProgram ensures this by assigning the list before its first call here.
        if (program != null) {
            mData.setText(TextHelper.upperCaseString(
                    TimeHelper.getFmtTimeRange(program.startTime, program.endTime)));

            // Buttons appear only while the on-air program is not the active one. TYPE_PREV
            // picks the prev-side button and TYPE_NEXT the next-side one.
            if (mProgramList.canScrollToNow()) {
                mPrevProgramBackButton.setVisibility(program.getType() == ProgramModel.TYPE_PREV ? Actor.VISIBLE : Actor.GONE);
                mNextProgramBackButton.setVisibility(program.getType() == ProgramModel.TYPE_NEXT ? Actor.VISIBLE : Actor.GONE);
            } else {
                mPrevProgramBackButton.setVisibility(Actor.GONE);
                mNextProgramBackButton.setVisibility(Actor.GONE);
            }
        } else {
            mData.setText(null);

            mPrevProgramBackButton.setVisibility(Actor.GONE);
            mNextProgramBackButton.setVisibility(Actor.GONE);
        }

        // Reapplies the hide flag on every update, so a program change never shows a tracker that
        // setHide has hidden.
        mGroup.setVisibility(mHide ? Actor.GONE : Actor.VISIBLE);
    }

    public void setHide(boolean hide) {
        mHide = hide;
        mGroup.setVisibility(hide ? Actor.GONE : Actor.VISIBLE);
    }

    public void setProgram(final ProgramList programList) {
        mProgramList = programList;
        // The list's current active program is drawn at once, before any change event arrives.
        onProgramChanged(mProgramList.getActiveProgram());
        mProgramList.setProgramChangeListener(ProgramDataTracker.this);
    }
}
