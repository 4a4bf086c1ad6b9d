/*
 * Base for the guide's first and last slides: a group laid out by gravity with a full-size black
 * background. It holds a callback for close, next and repeat, and a first-start mode that
 * subclasses apply in updateModeInternal.
 */
package tv.privara.frontstagesdk.help.guide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.RectangleShape;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public abstract class SpecialSlide extends LayoutGroup implements Actor.ActorClickListener {
	
	public interface SlideCallback {
		void onCloseClick();

		void onNextClick();

		void onRepeatClick();
	}
	
	protected static final int TITLE_BOTTOM_MARGIN = MiscHelper.getPixelDimen(R.dimen.guide_first_last_slide_title_bottom_margin);
	protected static final int BUTTON_CORNER_MARGIN = MiscHelper.getPixelDimen(R.dimen.guide_first_slide_skip_corner_margin);
	
	protected SlideCallback mCallback;
	protected boolean mIsFirstStart = false;
	protected RectangleShape mBackground;
	
	public SpecialSlide(String name) {
		super(name);
		
		setLayoutWithGravity(true);
		
		// Added before any subclass content, so it lies beneath everything the subclasses add
		// afterwards.
		mBackground = new RectangleShape(null);
		mBackground.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		mBackground.setColor(Color.BLACK);
		addActor(mBackground);
	}
	
	@Override
	public abstract void onActorClicked(Actor actor);

	public void setCallback(SpecialSlide.SlideCallback callback) {
        this.mCallback = callback;
    }
	
	public void setMode(boolean firstStart) {
		// Only a change of mode triggers a refresh, so subclasses must call updateModeInternal
		// themselves to show the initial false state.
		if(mIsFirstStart != firstStart) {
			mIsFirstStart = firstStart;
			updateModeInternal();
		}
	}

	protected abstract void updateModeInternal();
}
