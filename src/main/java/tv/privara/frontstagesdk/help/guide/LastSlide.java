/*
 * Builds the closing guide slide over the black background from SpecialSlide: a bold thanks
 * heading, a description line, a repeat button at the bottom-left and a close button at the
 * bottom-right. On a first start the description appears under the heading, and on devices that
 * are not an STB or TV both buttons appear too. Otherwise only the centred heading remains.
 * Clicking the repeat button sends onRepeatClick, while clicking the close button or anywhere on
 * the background sends onCloseClick.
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
 * Класс, отвечающий за отображение финального экрана в гиде
 */
public class LastSlide extends SpecialSlide {
	private TextActor mThanksView;
	private TextActor mTitleView;
	private LinearGroup mRepeatGroup;
	private LinearGroup mCloseGroup;
	
	public LastSlide(String name) {
		super(name);
		
		mThanksView = new TextActor(null);
		mThanksView.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		mThanksView.setAlignment(BitmapFont.HAlignment.CENTER);
		mThanksView.setFontStyle(TextActor.FontStyle.BOLD);
		mThanksView.setText(TextHelper.getUpperCaseString(R.string.help_thanks));
		mThanksView.setResourceFontSize(R.dimen.guide_font_size);
		addActor(mThanksView);
		
		mTitleView = new TextActor(null);
		mTitleView.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		mTitleView.setAlignment(BitmapFont.HAlignment.CENTER);
		mTitleView.setResourceFontSize(R.dimen.guide_font_size);
		mTitleView.setText(TextHelper.getUpperCaseString(R.string.help_thanks_description));
		addActor(mTitleView);
		
		// Repeat button: icon then label, with both children untouchable so the group itself
		// receives the click.
		mRepeatGroup = new LinearGroup(null);
		mRepeatGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		mRepeatGroup.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		mRepeatGroup.setBaseLineAligned(true);
		mRepeatGroup.setDividerSize(MiscHelper.getIntPixelDimen(R.dimen.default_components_margin));
		mRepeatGroup.setMargin(BUTTON_CORNER_MARGIN);
		mRepeatGroup.setInterceptable(true);
		mRepeatGroup.setActorClickListener(this);
		
		ImageActor skipIcon = new ImageActor(null);
		skipIcon.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		skipIcon.setImageResource(R.drawable.help_repeat);
		skipIcon.touchable = false;
		mRepeatGroup.addActor(skipIcon);
		
		TextActor skipLabel = new TextActor(null);
		skipLabel.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		skipLabel.setResourceFontSize(R.dimen.guide_button_font_size);
		skipLabel.touchable = false;
		skipLabel.setText(TextHelper.getUpperCaseString(R.string.help_back));
		mRepeatGroup.addActor(skipLabel);
		addActor(mRepeatGroup);
		
		// Close button: the application name followed by the next arrow, built the same way as the
		// repeat button.
		mCloseGroup = new LinearGroup(null);
		mCloseGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		mCloseGroup.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		mCloseGroup.setBaseLineAligned(true);
		mCloseGroup.setDividerSize(MiscHelper.getIntPixelDimen(R.dimen.default_components_margin));
		mCloseGroup.setMargin(BUTTON_CORNER_MARGIN);
		mCloseGroup.setInterceptable(true);
		mCloseGroup.setActorClickListener(this);
		
		TextActor nextLabel = new TextActor(null);
		nextLabel.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		nextLabel.setResourceFontSize(R.dimen.guide_button_font_size);
		nextLabel.setText(TextHelper.getUpperCaseString(R.string.app_name));
		nextLabel.touchable = false;
		mCloseGroup.addActor(nextLabel);
		
		ImageActor nextIcon = new ImageActor(null);
		nextIcon.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		nextIcon.setImageResource(R.drawable.help_next);
		nextIcon.touchable = false;
		mCloseGroup.addActor(nextIcon);
		addActor(mCloseGroup);
		
		// mBackground already exists because SpecialSlide's constructor creates it; this line
		// makes a tap on any empty part of the slide close the guide.
		mBackground.setActorClickListener(this);
		
		// mIsFirstStart is still false here, so a new slide starts with the description and both
		// buttons hidden.
		updateModeInternal();
	}

	@Override
	public void onActorClicked(Actor actor) {
		if(actor == mRepeatGroup) {
			mCallback.onRepeatClick();
		} else if(actor == mCloseGroup
				|| actor == mBackground) {
			mCallback.onCloseClick();
		}
	}
	
	@Override
	public void onLayout(int width, int height) {
		super.onLayout(width, height);
		// Without a first start the title is GONE, so only the thanks heading is placed, by
		// gravity alone.
		if(mIsFirstStart) {
			getLayouter(mThanksView).aboveWithMargins(mTitleView);
		}
	}
	
	@Override
	protected void updateModeInternal() {
		mTitleView.setVisibility(mIsFirstStart ? Actor.VISIBLE : Actor.GONE);
		// Both buttons use the same condition, a first start on a device that is not an STB or TV;
		// the next line writes it in negated form.
		mRepeatGroup.setVisibility(mIsFirstStart && !DeviceTypeChecker.INSTANCE.isStbOrTv() ? Actor.VISIBLE : Actor.GONE);
		mCloseGroup.setVisibility(!mIsFirstStart || DeviceTypeChecker.INSTANCE.isStbOrTv() ? Actor.GONE : Actor.VISIBLE);
		
		// On a first start the heading gets a bottom margin, which becomes the gap to the
		// description placed under it in onLayout.
		if(mIsFirstStart) {
			mTitleView.setGravity(Gravity.CENTER);
			mThanksView.setGravity(Gravity.CENTER);
			mThanksView.setMargin(0, 0, TITLE_BOTTOM_MARGIN, 0);
		} else {
			mThanksView.setGravity(Gravity.CENTER);
		}
	}
}
