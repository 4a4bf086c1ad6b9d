/*
 * Shows the current time as large hours and minutes, then a small colon and small seconds, all
 * right-aligned to the group's edge. An empty actor on the right edge anchors a layout chain that
 * runs right to left and lines up the small texts with the bottom of the large one. The texts
 * change only when updateTime is called, so a caller must call it on each tick.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Date;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TimeHelper;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class Clock extends LayoutGroup{

    /**
     * Per-instance values read from dimension resources each time a Clock is built.
     */
    private final int
            FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.radio_font_size),
            LARGE_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.radio_large_font_size),
            TOP_OFFSET = SizeHelper.getDPScaledDimen(R.dimen.radio_top_offset),
            BOTTOM_OFFSET = SizeHelper.getDPScaledDimen(R.dimen.radio_bottom_offset),
            BOTTOM_OFFSET_SMALL = SizeHelper.getDPScaledDimen(R.dimen.radio_bottom_offset_small),
            RIGHT_OFFSET = SizeHelper.getDPScaledDimen(R.dimen.radio_right_offset),
            DELIM_SMALL = SizeHelper.getDPScaledDimen(R.dimen.radio_delim_small);

    private TextActor timeHm;
    private TextActor timeS;
    private TextActor timeDelim;
    private Actor margin;


    public Clock(final String viewId) {
        super(viewId);
        timeHm = new TextActor(null);
        timeHm.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        timeHm.setFontSize(LARGE_FONT_SIZE);
        timeHm.setFontStyle(TextActor.FontStyle.ExLt);

        timeS = new TextActor(null);
        timeS.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        timeS.setMargin(0, RIGHT_OFFSET, BOTTOM_OFFSET_SMALL, 0);
        timeS.setFontSize(FONT_SIZE);
        timeS.setFontStyle(TextActor.FontStyle.ExLt);

        timeDelim = new TextActor(null);
        timeDelim.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        timeDelim.setMargin(DELIM_SMALL, DELIM_SMALL, 0, 0);
        timeDelim.setFontSize(FONT_SIZE);
        timeDelim.setFontStyle(TextActor.FontStyle.ExLt);

        // An empty actor that draws nothing and has zero size. It only marks the right edge for
        // the layout chain.
        margin = new Actor() {
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                return; //Do Nothing
            }
        };
        margin.setDesiredSize(0, 0);
        setShouldBeInLayoutProcess(true);



        setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);

        setLayoutWithGravity(true);
        setShouldBeInLayoutProcess(true);

        addActor(timeHm);
        addActor(timeS);
        addActor(timeDelim);
        addActor(margin);
    }

    @Override
    public void onLayout(int parentWidth, int parentHeight) {
        super.onLayout(parentWidth, parentHeight);
        // Horizontal places are set right to left first: the marker, then seconds, then the colon,
        // then hours. Vertical alignment comes after, because seconds and colon follow the bottom
        // of hours, which is only known once hours is top-aligned.
        LayoutGroup.getLayouter(margin)
                .alignRight(this);

        LayoutGroup.getLayouter(timeS)
                .toLeftOf(margin);

        LayoutGroup.getLayouter(timeDelim)
                .toLeftOf(timeS);

        LayoutGroup.getLayouter(timeHm)
                .alignExternalTop(this)
                .toLeftOf(timeDelim);

        LayoutGroup.getLayouter(timeS)
                .alignExternalBottom(timeHm);

        LayoutGroup.getLayouter(timeDelim)
                .alignExternalBottom(timeS);
    }

    public void showTime(boolean show) {
        // INVISIBLE, not GONE, so the clock keeps its space when hidden.
        setVisibility(show ? Actor.VISIBLE : Actor.INVISIBLE);
        requestLayout();
    }

    public void updateTime() {
        // One Date is shared by both formatters, so hours, minutes and seconds all come from the
        // same instant.
        Date now = new Date();
        timeHm.setText(TimeHelper.getDateFormatter_HHmm().format(now));
        timeS.setText(TimeHelper.getDateFormatter_ss().format(now));
        timeDelim.setText(":");
    }

}
