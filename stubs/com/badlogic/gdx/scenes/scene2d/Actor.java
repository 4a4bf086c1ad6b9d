// Stand-in for the Actor of the TV UI's libGDX fork (old pre-0.9.6 scene2d plus the fork's
// Android-style measure/layout, click and touch-event parts); written from the callers.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorHelper;
import com.badlogic.gdx.backends.android.GdxScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Actor {
	public static final int VISIBLE = 1, INVISIBLE = 2, GONE = 3;
	public static final int MATCH_PARENT = -1, WRAP_CONTENT = -2;

	public Group parent;
	public final String name;
	public boolean touchable = true;
	public boolean visible = true;
	public float x, y, width, height;
	public float originX, originY;
	public float scaleX = 1, scaleY = 1;
	public float rotation;
	public final Color color = new Color(1, 1, 1, 1);

	protected final ActionList actions = new ActionList();
	private Stage stage;

	private int desiredWidth = WRAP_CONTENT, desiredHeight = WRAP_CONTENT;
	protected int mMeasuredWidth, mMeasuredHeight;
	private int marginLeft, marginRight, marginTop, marginBottom;
	private int gravity;
	private int visibility = VISIBLE;
	private int minimumWidth, minimumHeight;
	private boolean layoutRequested = true;
	private boolean measuredSinceLayout;
	private boolean shouldBeInLayoutProcess = true;
	private ActorClickListener clickListener;
	private boolean pressed;
	private boolean interceptable;
	private boolean changeAlphaOnTouch;
	private static final float PRESSED_ALPHA = 0.6f;

	public Actor() {
		this(null);
	}

	public Actor(String name) {
		this.name = name;
	}

	// ---- drawing and acting ----

	public void draw(SpriteBatch batch, float parentAlpha) {
	}

	public void act(float delta) {
		for (int i = 0; i < actions.size(); i++) {
			Action action = actions.get(i);
			action.act(delta);
			// its own act may have changed the actions (cleared them, added others): a done action is taken off where
			// it is now; one that is gone was finished by whoever removed it
			if (action.isDone() && actions.remove(action)) {
				i--;
				action.callActionCompletedListener();
				action.finish();
			}
		}
	}

	/** Takes the action off this actor; with finish it is also finished (pooled ones go back to their pool). */
	public void removeAction(Action action, boolean finish) {
		if (actions.remove(action) && finish) action.finish();
	}

	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	public void clearActions() {
		for (Action action : new ArrayList<Action>(actions))
			action.finish();
		actions.clear();
	}

	public List<Action> getActions() {
		return actions;
	}

	// ---- input ----

	/** Touches come in as TouchEvents to onTouchEvent; an actor takes the touches that hit it. */
	public boolean touchDown(float x, float y, int pointer) {
		if (!touchable || !visible || !handlesTouches()) return false;
		if (interceptable && !onInterceptTouchEvent(new TouchEvent(TouchEvent.DOWN, x, y, pointer))) return false;
		onTouchEvent(new TouchEvent(TouchEvent.DOWN, x, y, pointer));
		return true;
	}

	private static final Map<Class<?>, Boolean> ownTouchHandling = new ConcurrentHashMap<Class<?>, Boolean>();

	/** Like Android's clickable: with a click listener, as an intercepting actor, or with its own onTouchEvent. */
	protected boolean handlesTouches() {
		if (clickListener != null || interceptable) return true;
		Boolean own = ownTouchHandling.get(getClass());
		if (own == null) {
			try {
				own = getClass().getMethod("onTouchEvent", TouchEvent.class).getDeclaringClass() != Actor.class;
			} catch (NoSuchMethodException e) {
				own = false;
			}
			ownTouchHandling.put(getClass(), own);
		}
		return own;
	}

	public void touchUp(float x, float y, int pointer) {
		onTouchEvent(new TouchEvent(TouchEvent.UP, x, y, pointer));
	}

	public void touchDragged(float x, float y, int pointer) {
		onTouchEvent(new TouchEvent(TouchEvent.DRAGGED, x, y, pointer));
	}

	public boolean touchMoved(float x, float y) {
		return false;
	}

	public boolean scrolled(int amount) {
		return false;
	}

	public boolean keyDown(int keyCode, int repeatCount) {
		return false;
	}

	public boolean keyUp(int keyCode) {
		return false;
	}

	public boolean keyTyped(char character) {
		return false;
	}

	/** Default handling: a press that is released inside the actor is a click. */
	public void onTouchEvent(TouchEvent event) {
		boolean inside = event.x >= 0 && event.y >= 0 && event.x < width && event.y < height;
		switch (event.type) {
			case TouchEvent.DOWN:
				if (!pressed && changeAlphaOnTouch) color.a *= PRESSED_ALPHA;
				pressed = true;
				break;
			case TouchEvent.UP:
				if (pressed && changeAlphaOnTouch) color.a /= PRESSED_ALPHA;
				if (pressed && inside) notifyActorClickListener();
				pressed = false;
				break;
		}
	}

	/** An interceptable actor or group is offered each touch here first; true takes it. */
	public boolean onInterceptTouchEvent(TouchEvent event) {
		return false;
	}

	/** The actor under (x, y) in this actor's coordinates, or null. */
	public Actor hit(float x, float y) {
		return touchable && visible && x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	public void setActorClickListener(ActorClickListener listener) {
		clickListener = listener;
	}

	public ActorClickListener getActorClickListener() {
		return clickListener;
	}

	protected void notifyActorClickListener() {
		if (clickListener != null) clickListener.onActorClicked(this);
	}

	/** An intercepting actor takes every touch that hits it (with its group: offered to onInterceptTouchEvent). */
	public void setInterceptable(boolean interceptable) {
		this.interceptable = interceptable;
	}

	public boolean isInterceptable() {
		return interceptable;
	}

	/** Asks the groups above not to take over the current gesture. */
	public void disallowIntercepting() {
		for (Group g = parent; g != null; g = g.parent)
			g.interceptDisallowed = true;
	}

	/** While pressed the actor is drawn at reduced alpha. */
	public void setChangeAlphaOnTouch(boolean changeAlphaOnTouch) {
		this.changeAlphaOnTouch = changeAlphaOnTouch;
	}

	// ---- tree ----

	public void remove() {
		if (parent != null) parent.removeActor(this);
	}

	public Stage getStage() {
		return stage;
	}

	protected void attachToStage(StageHandle handle) {
		Stage old = stage;
		stage = handle == null ? null : handle.stage;
		if (old == null && stage != null) onAttachedToStage();
		else if (old != null && stage == null) onDetachedFromStage();
	}

	protected void onAttachedToStage() {
	}

	protected void onDetachedFromStage() {
	}

	public void setColor(Color color) {
		this.color.set(color);
	}

	/** Runs the runnable on the GL thread with the next frame. */
	public void post(Runnable runnable) {
		Gdx.app.postRunnable(runnable);
	}

	/** Runs the runnable on the GL thread after delay ms. */
	public void post(Runnable runnable, int delay) {
		GdxScheduler.instance.postRunnable(runnable, delay);
	}

	public void removeRunnable(Runnable runnable) {
		GdxScheduler.instance.removeRunnable(runnable);
	}

	/** This actor's origin in stage coordinates. */
	public Vector2 localPositionToScreenPosition() {
		Vector2 point = new Vector2();
		for (Actor a = this; a != null; a = a.parent) {
			point.x += a.x;
			point.y += a.y;
		}
		return point;
	}

	public void toLocalCoordinates(Vector2 point) {
		if (parent == null) return;
		parent.toLocalCoordinates(point);
		Group.toChildCoordinates(this, point.x, point.y, point);
	}

	// ---- geometry ----

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** Also the measured size: the fork's onMeasure implementations report their size through here. */
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		mMeasuredWidth = (int) width;
		mMeasuredHeight = (int) height;
	}

	public void setPosition(int x, int y) {
		setPosition((float) x, (float) y);
	}

	public void setSize(int width, int height) {
		setSize((float) width, (float) height);
	}

	public int getLeft() {
		return (int) x;
	}

	public int getRight() {
		return (int) (x + width);
	}

	public int getBottom() {
		return (int) y;
	}

	public int getTop() {
		return (int) (y + height);
	}

	public int getCenterX() {
		return (int) (x + width / 2);
	}

	public int getCenterY() {
		return (int) (y + height / 2);
	}

	public int getHalfWidth() {
		return (int) (width / 2);
	}

	public int getHalfHeigth() {
		return (int) (height / 2);
	}

	/** Whether a group above may still take this actor's touches. */
	protected boolean hasIntercaptableParents() {
		for (Group g = parent; g != null; g = g.parent)
			if (g.isInterceptable() && !g.interceptDisallowed) return true;
		return false;
	}

	/** Clips drawing to the area (in the coordinates the actor draws in) until clipEnd; false when nothing shows. */
	public boolean clipBegin(float x, float y, float width, float height) {
		Stage stage = getStage();
		if (stage == null || width <= 0 || height <= 0) return false;
		Rectangle scissor = new Rectangle();
		ScissorHelper.calculateScissors(stage.getCamera(), stage.getSpriteBatch().getTransformMatrix(),
				new Rectangle(x, y, width, height), scissor);
		return ScissorHelper.pushScissors(scissor);
	}

	public void clipEnd() {
		ScissorHelper.popScissors();
	}

	// ---- visibility ----

	public void setVisibility(int visibility) {
		if (this.visibility == visibility) return;
		boolean wasGone = this.visibility == GONE;
		this.visibility = visibility;
		visible = visibility == VISIBLE;
		if (wasGone || visibility == GONE) requestLayout();
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visible) {
		setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public boolean isVisible() {
		return visibility == VISIBLE;
	}

	public boolean isActorVisible() {
		return visible;
	}

	// ---- measure and layout ----

	public void setDesiredSize(int width, int height) {
		desiredWidth = width;
		desiredHeight = height;
		requestLayout();
	}

	public int getDesiredWidth() {
		return desiredWidth;
	}

	public int getDesiredHeight() {
		return desiredHeight;
	}

	public void setMargin(int margin) {
		setMargin(margin, margin, margin, margin);
	}

	/** Note the order: left, right, bottom, top. */
	public void setMargin(int left, int right, int bottom, int top) {
		marginLeft = left;
		marginRight = right;
		marginTop = top;
		marginBottom = bottom;
		requestLayout();
	}

	public int getLeftMargin() {
		return marginLeft;
	}

	public int getRightMargin() {
		return marginRight;
	}

	public int getTopMargin() {
		return marginTop;
	}

	public int getBottomMargin() {
		return marginBottom;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		requestLayout();
	}

	public int getGravity() {
		return gravity;
	}

	public void setMinimumSize(int width, int height) {
		minimumWidth = width;
		minimumHeight = height;
	}

	public int getMinimumWidth() {
		return minimumWidth;
	}

	public int getMinimumHeight() {
		return minimumHeight;
	}

	public final void measure(int widthSpec, int heightSpec) {
		if (visibility == GONE) {
			mMeasuredWidth = mMeasuredHeight = 0;
			return;
		}
		onMeasure(widthSpec, heightSpec);
		measuredSinceLayout = true;
	}

	/** Default: the desired size resolved against the parent's spec (an exact or wrapped size keeps the current size). */
	public void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(resolveDesired(desiredWidth, (int) width, widthSpec),
				resolveDesired(desiredHeight, (int) height, heightSpec));
	}

	protected static int resolveDesired(int desired, int content, int spec) {
		int mode = MeasureSpec.getMode(spec), size = MeasureSpec.getSize(spec);
		if (desired >= 0) return desired;
		if (desired == MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) return size;
		if (mode == MeasureSpec.EXACTLY && desired == MATCH_PARENT) return size;
		return resolveSize(content, spec);
	}

	/** Android's getChildMeasureSpec: the child's desired size against the room this spec leaves. */
	public static int getChildMeasureSpec(int spec, int padding, int desired) {
		int mode = MeasureSpec.getMode(spec);
		int size = Math.max(0, MeasureSpec.getSize(spec) - padding);
		if (desired >= 0) return MeasureSpec.makeMeasureSpec(desired, MeasureSpec.EXACTLY);
		if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		if (desired == MATCH_PARENT) return MeasureSpec.makeMeasureSpec(size, mode);
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
	}

	/** Android's View.resolveSize: the wanted size limited by the spec. */
	public static int resolveSize(int size, int spec) {
		int mode = MeasureSpec.getMode(spec), specSize = MeasureSpec.getSize(spec);
		if (mode == MeasureSpec.EXACTLY) return specSize;
		if (mode == MeasureSpec.AT_MOST) return Math.min(size, specSize);
		return size;
	}

	protected void setMeasuredDimension(int width, int height) {
		mMeasuredWidth = Math.max(width, minimumWidth);
		mMeasuredHeight = Math.max(height, minimumHeight);
	}

	public int getMeasuredWidth() {
		return mMeasuredWidth;
	}

	public int getMeasuredHeight() {
		return mMeasuredHeight;
	}

	/** Takes the measured size and lays out the content in it. */
	public void layoutingMeasured() {
		width = mMeasuredWidth;
		height = mMeasuredHeight;
		layoutContent();
	}

	/**
	 * Lays out the content in the actor's size; then each child with a layout pending or measured since its last layout
	 * that the layout only placed (the layouter's placements set a position), at its size, as a parent's layout lays out
	 * each child in Android (a measure there leaves the view's layout required).
	 */
	private void layoutContent() {
		// set while laying out and cleared after, as Android's View.layout: what the layout itself changes asks for no
		// new one
		layoutRequested = true;
		measuredSinceLayout = false;
		onLayout((int) width, (int) height);
		for (Actor child : this instanceof Group ? new ArrayList<Actor>(((Group) this).getActors()) : new ArrayList<Actor>()) {
			if ((child.layoutRequested || child.measuredSinceLayout) && child.getVisibility() != GONE) child.layoutContent();
		}
		layoutRequested = false;
	}

	public void onLayout(int width, int height) {
	}

	public void requestLayout() {
		layoutRequested = true;
		// as Android's View: a parent that has a layout pending already is not asked again
		if (parent != null && parent.isShouldBeInLayoutProcess() && !parent.isMeasureProcessRequested()) parent.requestLayout();
	}

	public boolean isMeasureProcessRequested() {
		return layoutRequested;
	}

	public void setShouldBeInLayoutProcess(boolean should) {
		shouldBeInLayoutProcess = should;
	}

	public boolean isShouldBeInLayoutProcess() {
		return shouldBeInLayoutProcess;
	}

	public static Layouter getLayouter(Actor actor) {
		return new Layouter(actor);
	}

	public String toString() {
		return name != null ? name : getClass().getSimpleName();
	}

	// ---- nested parts of the fork ----

	/** The running actions, and the click state they may hold back. */
	public final class ActionList extends ArrayList<Action> {
		/** The first running action, or null. */
		public Action getCurrentAction() {
			return isEmpty() ? null : get(0);
		}

		/** Forgets a press in progress, so it gives no click. */
		public void resetClickState() {
			if (pressed && changeAlphaOnTouch) color.a /= PRESSED_ALPHA;
			pressed = false;
		}
	}

	public interface ActorClickListener {
		void onActorClicked(Actor actor);
	}

	/** Android's MeasureSpec: mode in the top two bits, size in the rest. */
	public static final class MeasureSpec {
		public static final int UNSPECIFIED = 0, EXACTLY = 1073741824, AT_MOST = Integer.MIN_VALUE;
		private static final int MODE_MASK = 0xC0000000;

		public static int makeMeasureSpec(int size, int mode) {
			return (size & ~MODE_MASK) | (mode & MODE_MASK);
		}

		public static int getMode(int spec) {
			return spec & MODE_MASK;
		}

		public static int getSize(int spec) {
			return spec & ~MODE_MASK;
		}
	}

	/** What a stage hands to the actors attached to it. */
	public static class StageHandle {
		public final Stage stage;

		public StageHandle(Stage stage) {
			this.stage = stage;
		}
	}

	public static class TouchEvent {
		public static final int DOWN = 0, UP = 1, DRAGGED = 2, MOVED = 3;
		public int type;
		public float x, y;
		public int pointer;

		public TouchEvent() {
		}

		public TouchEvent(int type, float x, float y, int pointer) {
			set(type, x, y, pointer);
		}

		public TouchEvent set(int type, float x, float y, int pointer) {
			this.type = type;
			this.x = x;
			this.y = y;
			this.pointer = pointer;
			return this;
		}
	}

	/**
	 * Places an actor against another: against its parent the parent's inner frame is used,
	 * against a sibling that sibling's frame. Sizes are the measured ones; margins apply.
	 */
	public static class Layouter {
		private final Actor actor;

		public Layouter(Actor actor) {
			this.actor = actor;
		}

		private int w() {
			return actor.getMeasuredWidth();
		}

		private int h() {
			return actor.getMeasuredHeight();
		}

		private boolean inside(Actor to) {
			return actor.parent == to;
		}

		private float left(Actor to) {
			return inside(to) ? 0 : to.x;
		}

		private float bottom(Actor to) {
			return inside(to) ? 0 : to.y;
		}

		/** Places the actor in its parent by its gravity and margins, and lays it out at its measured size. */
		public Layouter layout() {
			Group parent = actor.parent;
			if (parent != null) {
				int w = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() : (int) parent.width;
				int h = parent.getMeasuredHeight() > 0 ? parent.getMeasuredHeight() : (int) parent.height;
				LayoutGroup.layoutByGravity(actor, w, h);
			}
			actor.layoutingMeasured();
			return this;
		}

		public boolean isVisible() {
			return actor.getVisibility() != GONE;
		}

		/** Margins are applied by every placement here; kept for the callers that ask for them. */
		public Layouter withMargins() {
			return this;
		}

		public Layouter toRightOf(Actor to) {
			actor.x = left(to) + to.getMeasuredWidth() + to.marginRight + actor.marginLeft;
			return this;
		}

		public Layouter toLeftOf(Actor to) {
			actor.x = left(to) - to.marginLeft - actor.marginRight - w();
			return this;
		}

		public Layouter belowWithMargins(Actor to) {
			actor.y = bottom(to) - to.marginBottom - actor.marginTop - h();
			return this;
		}

		public Layouter aboveWithMargins(Actor to) {
			actor.y = bottom(to) + to.getMeasuredHeight() + to.marginTop + actor.marginBottom;
			return this;
		}

		public Layouter alignLeft(Actor to) {
			actor.x = left(to) + actor.marginLeft;
			return this;
		}

		public Layouter alignRight(Actor to) {
			actor.x = left(to) + to.getMeasuredWidth() - w() - actor.marginRight;
			return this;
		}

		public Layouter alignExternalTop(Actor to) {
			actor.y = bottom(to) + to.getMeasuredHeight() - h() - actor.marginTop;
			return this;
		}

		public Layouter alignInternalTop(Actor to) {
			return alignExternalTop(to);
		}

		public Layouter alignExternalBottom(Actor to) {
			actor.y = bottom(to) + actor.marginBottom;
			return this;
		}

		/** Centres the actor on the other one, both ways. */
		public Layouter alignExternalCenter(Actor to) {
			return centerIn(to);
		}

		public Layouter centerHorizontalWithMargins(Actor to) {
			actor.x = Math.round(left(to) + (to.getMeasuredWidth() - w()) * 0.5f + (actor.marginLeft - actor.marginRight) * 0.5f);
			return this;
		}

		public Layouter centerVerticalWithMargins(Actor to) {
			actor.y = Math.round(bottom(to) + (to.getMeasuredHeight() - h()) * 0.5f + (actor.marginBottom - actor.marginTop) * 0.5f);
			return this;
		}

		public Layouter centerIn(Actor to) {
			centerHorizontalWithMargins(to);
			return centerVerticalWithMargins(to);
		}
	}
}
