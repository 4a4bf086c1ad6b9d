/*
 * Renders one program's header line: its start time as HH:mm, an optional LIVE badge and the
 * program name, each on one line. setCurrent fills the texts and chooses the colors and badge
 * visibility from three inputs: whether the row is current, the program type and availability.
 * onMeasure gives the time 15% of the width and the title 85% minus the badge, and onLayout places
 * the children. The badge visibility set by setCurrent selects the branch in both onMeasure and
 * onLayout.
 */
package tv.privara.frontstagesdk.widget.programlist;

import android.view.Gravity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TextButton;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class ProgramListTitleItem extends LayoutGroup {

	private static final int DEFAULT_MARGIN = MiscHelper
			.getPixelDimen(R.dimen.default_components_margin);

	private TextActor mTime;
	private TextButton mLiveIcon;
	private TextActor mTitle;

	private ProgramModel mProgram;

	/**
	 * When false, TYPE_NEXT rows keep their base colors instead of the future tint.
	 */
	private boolean mMarkFuturePrograms = true;

	public ProgramListTitleItem(String userObject) {
		super(userObject);
		
		setLayoutWithGravity(true);

		//
		// TIME TEXT
		//
		mTime = new TextActor(null);
		// A width of 0 is only a placeholder; onMeasure replaces it with 15% of the window width.
		mTime.setDesiredSize(0, Actor.MATCH_PARENT);
		mTime.setResourceFontSize(R.dimen.default_font_size_large);
		mTime.setAlignment(BitmapFont.HAlignment.RIGHT, TextActor.VAlignment.CENTER);
		mTime.setMargin(0, DEFAULT_MARGIN, 0, 0);
		mTime.setSingleLine(true);
		addActor(mTime);

		//
		// LIVE ICON
		//
		mLiveIcon = new TextButton(null);
		mLiveIcon.touchable = false;
		mLiveIcon.setDesiredSize(Actor.WRAP_CONTENT, MiscHelper.getPixelDimen(R.dimen.default_font_size_large));
		mLiveIcon.setText("LIVE");
		mLiveIcon.setGravity(Gravity.CENTER_VERTICAL);
		mLiveIcon.setResourceFontSize(R.dimen.program_live_icon_font_size);
		// Hidden by default; only setCurrent with a TYPE_NOW program shows it.
		mLiveIcon.setVisibility(Actor.GONE);
		addActor(mLiveIcon);

		//
		// TITLE TEXT
		//
		mTitle = new TextActor(null);
		mTitle.setDesiredSize(0, Actor.MATCH_PARENT);
		mTitle.setResourceFontSize(R.dimen.default_font_size_large);
		mTitle.setAlignment(BitmapFont.HAlignment.LEFT, TextActor.VAlignment.CENTER);
		mTitle.setSingleLine(true);
		addActor(mTitle);
	}

	@Override
	public void onLayout(int x, int y) {
		super.onLayout(x, y);
		
		if (mLiveIcon.isVisible()) {
			Actor.getLayouter(mLiveIcon).layout();
			// The badge is moved to 15% of the layout x. The title goes to its right plus a
			// margin, and the time goes to its left.
			mLiveIcon.setPosition((int) (x * .15f), mLiveIcon.getBottom());
			
			Actor.getLayouter(mTitle).toRightOf(mLiveIcon);
			mTitle.setPosition(mTitle.getLeft() + DEFAULT_MARGIN, mTitle.getBottom());
	
			Actor.getLayouter(mTime).toLeftOf(mLiveIcon);
		} else{
			// Without the badge, the title takes the badge's position and the time goes to the
			// title's left.
			Actor.getLayouter(mTitle).layout();
			mTitle.setPosition((int) (x * .15f), mTitle.getBottom());
	
			Actor.getLayouter(mTime).toLeftOf(mTitle);
		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int windowWidth = Actor.MeasureSpec.getSize(widthMeasureSpec);
		
		mTime.setDesiredSize((int) (windowWidth * .15f), Actor.MATCH_PARENT);
		
		int liveIconWidth = 0;
		if (mLiveIcon.isVisible()) {
			// The badge is measured before the title so that its width and gap can be taken from
			// the title. A 1000 px window with a 60 px badge gives the title 850 − 80 = 770 px.
			mLiveIcon.measure(com.badlogic.gdx.scenes.scene2d.Group.getChildMeasureSpec(
					widthMeasureSpec, 0, mLiveIcon.getDesiredWidth()), heightMeasureSpec);
			liveIconWidth = mLiveIcon.getMeasuredWidth() + DEFAULT_MARGIN;
		}
		
		mTitle.setDesiredSize((int) (windowWidth * .85f - liveIconWidth),
				Actor.MATCH_PARENT);

		// super runs last so that the children are measured with the desired sizes just set.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// ////////
	// SETTERS
	// ////////

	public void setCurrent(boolean isCurrent, ProgramModel program,
			boolean isAvailable) {
		mProgram = program;

		// targetColor is the base tint; the not-available and future tints below are multiplied
		// into it.
		com.badlogic.gdx.graphics.Color targetColor = MiscHelper.colorFrom(isCurrent ? R.color.active_color : R.color.non_active_color);

		mTime.setFontStyle(isCurrent ? TextActor.FontStyle.BOLD
				: TextActor.FontStyle.BOOK);
		mTime.setText(TimeHelper.getDateFormatter_HHmm().format(
				program.getStartTimeDate()));
		mTime.setColor(targetColor);

		mTitle.setFontStyle(isCurrent ? TextActor.FontStyle.BOLD
				: TextActor.FontStyle.BOOK);
		mTitle.setText(mProgram.getName());
		mTitle.setColor(targetColor);
		// Only non-current titles are cut with an ellipsis.
		mTitle.setEllipsis(!isCurrent);

		mLiveIcon.setColor(targetColor);
		// The badge is reset on every call, so a reused row never keeps a LIVE badge from its
		// previous program.
		mLiveIcon.setVisibility(Actor.GONE);

		final int programType = program.getType();
		
		// An unavailable program that is not TYPE_NOW gets only the not-available tint. The early
		// return skips the future tint and the LIVE icon.
		if (!isAvailable && programType != ProgramModel.TYPE_NOW) {
			mTime.setColor(MiscHelper.colorFrom(R.color.not_avialable_color).mul(targetColor));
			mTitle.setColor(MiscHelper.colorFrom(R.color.not_avialable_color).mul(targetColor));
			return;
		}
		
		// Any other type keeps the base color and no badge.
		switch (programType) {
		case ProgramModel.TYPE_NEXT:
			if (mMarkFuturePrograms) {
				mTime.setColor(MiscHelper.colorFrom(R.color.future_programs_in_list).mul(targetColor));
				mTitle.setColor(MiscHelper.colorFrom(R.color.future_programs_in_list).mul(targetColor));
			}
			break;

		case ProgramModel.TYPE_NOW:
			mLiveIcon.setVisibility(Actor.VISIBLE);
			break;
		}
	}

	public void setMarkFuturePrograms(boolean markFuturePrograms) {
		mMarkFuturePrograms = markFuturePrograms;
	}

	public void setTitleScrolling(boolean scrolling) {
		mTitle.setScrollHorizontal(scrolling);
		// Enabling scrolling restarts it from the beginning; disabling it resets the scroll
		// position.
		if (scrolling) {
			mTitle.restartScroll();
		} else {
			mTitle.resetScroll();
		}
	}
}
