/*
 * Container holding two child actors that subclasses build in createFirst and createSecond during
 * construction: the first is shown, and the second starts hidden and fully transparent.
 * doTransition hides one actor and shows another, either at once or through fades of
 * FADE_ANIMATION_DURATION seconds when setAnimated(true) was called. The children are made
 * non-touchable, while the group itself is touchable and interceptable.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public abstract class TransitionActor extends LayoutGroup {
	
	public static final float FADE_ANIMATION_DURATION = 0.15f;
	
	private boolean mAnimated;
	private Actor mFirst;
	private Actor mSecond;
	
	public TransitionActor(String rName) {
		super(rName);
		setLayoutWithGravity(true);
		setInterceptable(true);
		touchable = true;
		
		// Called from this constructor, so subclass field initializers have not run yet when
		// createFirst and createSecond execute.
		mFirst = createFirst();
		mFirst.touchable = false;
		addActor(mFirst);
		
		mSecond = createSecond();
		mSecond.touchable = false;
		mSecond.color.a = 0;
		mSecond.setVisibility(Actor.GONE);
		addActor(mSecond);
	}
	
	private void animate(boolean show, Actor actor) {
		// Clearing the actions stops a running fade, so reversing a transition midway starts from
		// the current alpha instead of racing two fades.
		actor.clearActions();
		com.badlogic.gdx.scenes.scene2d.Action action;
		if (show) {
			actor.setVisibility(Actor.VISIBLE);
			action = com.badlogic.gdx.scenes.scene2d.actions.FadeIn.$(FADE_ANIMATION_DURATION);
		} else {
			// Visibility is changed only after the fade-out completes, so the actor stays visible
			// while it fades.
			action = com.badlogic.gdx.scenes.scene2d.actions.FadeOut.$(FADE_ANIMATION_DURATION).setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(com.badlogic.gdx.scenes.scene2d.Action completedAction) {
					actor.setVisibility(0);
				}
			});
		}
		actor.action(action);
	}
	
	protected abstract Actor createFirst();
	
	protected abstract Actor createSecond();
	
	public void doTransition(Actor from, Actor to) {
		if (mAnimated) {
			animate(true, to);
			animate(false, from);
		} else {
			to.setVisibility(Actor.VISIBLE);
			// Alpha is forced to 1 because the second actor starts at alpha 0, and an interrupted
			// fade may also leave the alpha partial.
			to.color.a = 1;
			from.setVisibility(Actor.GONE);
		}
	}
	
	protected Actor getFirst() {
		return mFirst;
	}
	
	protected Actor getSecond() {
		return mSecond;
	}
	
	public void setAnimated(boolean rAnimated) {
		mAnimated = rAnimated;
	}
}
