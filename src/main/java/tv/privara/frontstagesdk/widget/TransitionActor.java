package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.g_2;

import u0.a_2;

/**
 * Container for two subclass-created children. The second starts transparent, and doTransition
 * switches which one is shown.
 */
public abstract class TransitionActor extends a_2 {
	
	public static final float FADE_ANIMATION_DURATION = 0.15f;
	
	private boolean mAnimated;
	private b_2 mFirst;
	private b_2 mSecond;
	
	public TransitionActor(String rName) {
		super(rName);
		setLayoutWithGravity(true);
		setInterceptable(true);
		touchable = true;
		
		// Called from this constructor, so subclass field initializers have not run yet when
		// createFirst and createSecond execute.
		mFirst = createFirst();
		// Children don't take touches, so touch handling stays with this actor.
		mFirst.touchable = false;
		addActor(mFirst);
		
		mSecond = createSecond();
		mSecond.touchable = false;
		mSecond.color.d = 0;
		mSecond.setVisibility(3);
		addActor(mSecond);
	}
	
	private void animate(boolean show, b_2 actor) {
		// Clearing first stops a pending fade-out completion from changing visibility on an actor
		// that is now being shown.
		actor.clearActions();
		com.badlogic.gdx.scenes.scene2d.a_2 action;
		if (show) {
			actor.setVisibility(1);
			action = s0.c_2.a(FADE_ANIMATION_DURATION);
		} else {
			// Visibility changes only once the fade has completed.
			action = s0.d_2.a(FADE_ANIMATION_DURATION).setCompletionListener(new g_2() {
				@Override
				public void completed(com.badlogic.gdx.scenes.scene2d.a_2 completedAction) {
					actor.setVisibility(0);
				}
			});
		}
		actor.action(action);
	}
	
	protected abstract b_2 createFirst();
	
	protected abstract b_2 createSecond();
	
	public void doTransition(b_2 from, b_2 to) {
		if (mAnimated) {
			animate(true, to);
			animate(false, from);
		} else {
			to.setVisibility(1);
			// Alpha is reset because a previous fade, or the initial state of the second child,
			// may have left it at 0.
			to.color.d = 1;
			from.setVisibility(3);
		}
	}
	
	protected b_2 getFirst() {
		return mFirst;
	}
	
	protected b_2 getSecond() {
		return mSecond;
	}
	
	public void setAnimated(boolean rAnimated) {
		mAnimated = rAnimated;
	}
}
