/*
 * Shows a text title with a check-mark image that appears only while checked. Flags decide which
 * side of the title the check sits on, or whether it is attached at all. Any change to these flags
 * rebuilds the child list through reorderActors. Bold mode switches both the title font and the
 * check icon.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;

public class CheckableTextView extends LinearGroup {

    public static final int CHECK_SIZE = MiscHelper.getPixelDimen(R.dimen.checkable_textview_check_mark_size);

    public static final String TITLE_ID = "CheckableTextView_Title";
    public static final String CHECK_ID = "CheckableTextView_Check";

    private TextActor mTitle;
    private ImageActor mCheck;

    private boolean mIsChecked = false;
    private boolean mCheckOnLeft = false;
    private boolean mIsBold = false;
    private boolean mShowCheck = true;

    public CheckableTextView(String viewId) {
        super(viewId);
        setBaseLineAligned(true);
        setDividerSize(MiscHelper.getPixelDimen(R.dimen.checkable_textview_divider_size));

        mTitle = new TextActor(TITLE_ID);
        mTitle.touchable = false;
        mTitle.setResourceFontSize(R.dimen.default_font_size_large);
        mTitle.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mTitle.setAlignment(BitmapFont.HAlignment.CENTER, TextActor.VAlignment.CENTER);

        mCheck = new ImageActor(CHECK_ID);
        mCheck.touchable = false;
        mCheck.setDesiredSize(CHECK_SIZE, CHECK_SIZE);
        mCheck.setVisibility(Actor.GONE);
        mCheck.setImageResource(R.drawable.check_mark_thin_icon);

        // Nothing is attached until reorderActors runs, so the constructor must call it.
        reorderActors();
    }

    /**
     * All children are removed and added again in the order the flags ask for. When mShowCheck is
     * false, the check is not attached at all, and setChecked then only changes the state of a
     * detached actor.
     */
    private void reorderActors() {
        clear();
        if (mCheckOnLeft) {
            if (mShowCheck) {
                addActor(mCheck);
            }
            addActor(mTitle);
        } else {
            addActor(mTitle);
            if (mShowCheck) {
                addActor(mCheck);
            }
        }
    }

    public TextActor getText() {
        return mTitle;
    }

    public boolean isCheckOnLeft() {
        return mCheckOnLeft;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setBold(boolean isBold) {
        if (mIsBold != isBold) {
            mIsBold = isBold;
            mTitle.setFontStyle(isBold ? TextActor.FontStyle.BOLD : TextActor.FontStyle.BOOK);
            // The heavier check icon goes with the bold font so both keep the same weight.
            mCheck.setImageResource(mIsBold ? R.drawable.check_mark_icon : R.drawable.check_mark_thin_icon);
        }
    }

    public void setCheckOnLeft(boolean checkOnLeft) {
        if (mCheckOnLeft != checkOnLeft) {
            mCheckOnLeft = checkOnLeft;
            reorderActors();
        }
    }

    public void setChecked(boolean isChecked) {
        if (mIsChecked != isChecked) {
            mIsChecked = isChecked;
            // GONE, not INVISIBLE, so an unchecked item takes no space and the linear layout
            // closes the gap. requestLayout makes that size change apply.
            mCheck.setVisibility(isChecked ? Actor.VISIBLE : Actor.GONE);
            mCheck.requestLayout();
        }
    }

    public void setColor(Color color) {
        mTitle.setColor(color);
        // The title goes through setColor, while the check's color is copied in place, since it is
        // an ImageActor tint.
        mCheck.color.set(color);
    }

    public void setShowCheck(boolean showCheck) {
        // Unlike the other setters, this rebuilds the children even when the value has not
        // changed.
        mShowCheck = showCheck;
        reorderActors();
    }

    public void setText(String text) {
        mTitle.setText(text);
    }

    public void setTextSizeRes(int res) {
        mTitle.setResourceFontSize(res);
    }

}
