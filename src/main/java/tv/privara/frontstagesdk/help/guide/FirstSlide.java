/*
 * Builds the opening guide slide over the black background from SpecialSlide. It shows a centred
 * message with a bold welcome heading above it, a skip button at the bottom-left and a next button
 * at the bottom-right. Which message appears, and whether the two buttons are visible, depends on
 * the first-start mode and on whether the device is an STB or TV. updateModeInternal applies this
 * at construction and again whenever setMode changes the mode. Button clicks become SlideCallback
 * calls, so the owner must set a callback before the slide can be clicked.
 */
package tv.privara.frontstagesdk.help.guide;

import android.view.Gravity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;

/**
 * Класс, задающий стартовый слайд гида
 */
public class FirstSlide extends SpecialSlide {
	private TextActor mTitleView;
	private TextActor mWelcome;
	private LinearGroup mSkipGroup;
	private LinearGroup mNextGroup;
	
	public FirstSlide(String name) {
		super(name);
		// The text is left unset here; updateModeInternal fills it in at the end of the
		// constructor.
		mTitleView = new TextActor(null);
		mTitleView.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		mTitleView.setMargin(0, 0, 0, 0);
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setAlignment(BitmapFont.HAlignment.CENTER);
		mTitleView.setResourceFontSize(R.dimen.guide_font_size);
		addActor(mTitleView);

		mWelcome = new TextActor(null);
		mWelcome.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		// Only the bottom margin is set, because onLayout places the welcome text above the title
		// and this margin becomes the gap between them.
		mWelcome.setMargin(0, 0, TITLE_BOTTOM_MARGIN, 0);
		mWelcome.setGravity(Gravity.CENTER);
		mWelcome.setFontStyle(TextActor.FontStyle.BOLD);
		mWelcome.setAlignment(BitmapFont.HAlignment.CENTER);
		mWelcome.setResourceFontSize(R.dimen.guide_font_size);
		mWelcome.setText(TextHelper.getUpperCaseString(R.string.help_welcome));
		addActor(mWelcome);

		mSkipGroup = new LinearGroup(null);
		mSkipGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		mSkipGroup.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		mSkipGroup.setBaseLineAligned(true);
		mSkipGroup.setDividerSize(MiscHelper.getIntPixelDimen(R.dimen.default_components_margin));
		mSkipGroup.setMargin(BUTTON_CORNER_MARGIN);
		// The icon and label added below are made untouchable, so a touch on the button is handled
		// by the group, which reports itself to onActorClicked.
		mSkipGroup.setInterceptable(true);
		mSkipGroup.setActorClickListener(this);

		ImageActor skipIcon = new ImageActor(null);
		skipIcon.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		skipIcon.setImageResource(R.drawable.help_skip);
		skipIcon.touchable = false;
		mSkipGroup.addActor(skipIcon);

		TextActor skipLabel = new TextActor(null);
		skipLabel.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		skipLabel.setResourceFontSize(R.dimen.guide_button_font_size);
		skipLabel.touchable = false;
		skipLabel.setText(TextHelper.getUpperCaseString(R.string.help_skip));
		mSkipGroup.addActor(skipLabel);
		addActor(mSkipGroup);

		mNextGroup = new LinearGroup(null);
		mNextGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		mNextGroup.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		mNextGroup.setBaseLineAligned(true);
		mNextGroup.setDividerSize(MiscHelper.getIntPixelDimen(R.dimen.default_components_margin));
		mNextGroup.setMargin(BUTTON_CORNER_MARGIN);
		mNextGroup.setInterceptable(true);
		mNextGroup.setActorClickListener(this);

		TextActor nextLabel = new TextActor(null);
		nextLabel.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		nextLabel.setResourceFontSize(R.dimen.guide_button_font_size);
		nextLabel.setText(TextHelper.getUpperCaseString(R.string.help_next));
		nextLabel.touchable = false;
		mNextGroup.addActor(nextLabel);

		ImageActor nextIcon = new ImageActor(null);
		nextIcon.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		nextIcon.setImageResource(R.drawable.help_next);
		nextIcon.touchable = false;
		mNextGroup.addActor(nextIcon);
		addActor(mNextGroup);
		
		// mIsFirstStart is still false here, so a new slide starts with the browse text and both
		// buttons hidden; a later setMode(true) calls this again.
		updateModeInternal();
	}

	@Override
	public void onActorClicked(Actor actor) {
		// Compares identity against the two groups and ignores any other actor, such as the
		// background.
		if(actor == mSkipGroup) {
			mCallback.onCloseClick();
		} else if(actor == mNextGroup) {
			mCallback.onNextClick();
		}
	}

	@Override
	public void onLayout(int width, int height) {
		super.onLayout(width, height);
		// Runs after the default gravity layout so the welcome text is moved relative to the
		// title, which is already in place.
		getLayouter(mWelcome).aboveWithMargins(mTitleView);
	}
	
	@Override
	protected void updateModeInternal() {
		// The welcome description and both buttons appear only on a first start on a device that
		// is not an STB or TV; every other case shows the browse text with no buttons.
		final String mesage = TextHelper.getString(mIsFirstStart && !DeviceTypeChecker.INSTANCE.isStbOrTv() ? R.string.help_welcome_description : R.string.help_browse_mini_guide);
		mTitleView.setText(mesage);
		mSkipGroup.setVisibility(mIsFirstStart && !DeviceTypeChecker.INSTANCE.isStbOrTv() ? Actor.VISIBLE : Actor.GONE);
		// Same condition as the line above in negated form: a first start on a phone gives
		// VISIBLE, while a TV gives GONE in either mode.
		mNextGroup.setVisibility(!mIsFirstStart || DeviceTypeChecker.INSTANCE.isStbOrTv() ? Actor.GONE : Actor.VISIBLE);
	}
}
