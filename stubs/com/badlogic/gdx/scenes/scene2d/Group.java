// Stand-in for the Group of the TV UI's libGDX fork (old pre-0.9.6 scene2d): children drawn in order
// with an optional transform, hit-tested back to front, touch events offered to the children.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Group extends Actor {
	private static final Vector2 tmp = new Vector2();

	/** Whether the children are drawn through this group's rotation and scale. */
	public boolean transform = true;
	protected final Rectangle tempRectangle = new Rectangle();
	protected final Vector2 point = new Vector2();
	boolean interceptDisallowed;
	protected final List<Actor> children = new ArrayList<Actor>();
	protected final List<Actor> immutableChildren = Collections.unmodifiableList(children);
	protected final List<Group> groups = new ArrayList<Group>();
	public Actor keyboardFocusedActor;
	/** The actor holding each pointer, per pointer. */
	public final Actor[] focusedActor = new Actor[20];
	private boolean matrixApplied;
	private final Matrix4 oldTransform = new Matrix4();
	private final Matrix4 localTransform = new Matrix4();

	public Group() {
		this(null);
	}

	public Group(String name) {
		super(name);
	}

	public void act(float delta) {
		super.act(delta);
		for (int i = 0; i < children.size(); i++)
			children.get(i).act(delta);
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!visible) return;
		// a plain translation is drawn by offsetting the children, without flushing the batch
		matrixApplied = transform && (rotation != 0 || scaleX != 1 || scaleY != 1);
		if (matrixApplied) applyTransform(batch);
		drawChildren(batch, parentAlpha * color.a);
		if (matrixApplied) resetTransform(batch);
	}

	/** Draws the visible children; without a transform they are offset by this group's position. */
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		float offsetX = matrixApplied ? 0 : x, offsetY = matrixApplied ? 0 : y;
		for (int i = 0; i < children.size(); i++) {
			Actor child = children.get(i);
			if (!child.visible) continue;
			child.x += offsetX;
			child.y += offsetY;
			child.draw(batch, parentAlpha);
			child.x -= offsetX;
			child.y -= offsetY;
		}
	}

	protected void applyTransform(SpriteBatch batch) {
		batch.end();
		oldTransform.set(batch.getTransformMatrix());
		batch.setTransformMatrix(updateTransform());
		batch.begin();
	}

	/** The transform the children are drawn with: the batch's transform, then this group's position, rotation and scale. */
	protected Matrix4 updateTransform() {
		return localTransform.set(oldTransform).translate(x + originX, y + originY, 0).rotate(0, 0, 1, rotation)
				.scale(scaleX, scaleY, 1).translate(-originX, -originY, 0);
	}

	protected void resetTransform(SpriteBatch batch) {
		batch.end();
		batch.setTransformMatrix(oldTransform);
		batch.begin();
	}

	public void measureChild(Actor child, int widthSpec, int heightSpec) {
		child.measure(getChildMeasureSpec(widthSpec, child.getLeftMargin() + child.getRightMargin(), child.getDesiredWidth()),
				getChildMeasureSpec(heightSpec, child.getTopMargin() + child.getBottomMargin(), child.getDesiredHeight()));
	}

	/** Measures the child with the room already used in each direction taken off, besides its margins. */
	public void measureChildWithMargins(Actor child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
		child.measure(getChildMeasureSpec(widthSpec, child.getLeftMargin() + child.getRightMargin() + widthUsed, child.getDesiredWidth()),
				getChildMeasureSpec(heightSpec, child.getTopMargin() + child.getBottomMargin() + heightUsed, child.getDesiredHeight()));
	}

	// ---- children ----

	// each add takes the actor from its old parent first (Actor.remove), then inserts it itself: the adds do not go
	// through one another, as groups that allow one of them only (ScrollGroup, EditTextActor) block the others

	public void addActor(Actor actor) {
		actor.remove();
		insert(children.size(), actor);
	}

	public void addActorAt(int index, Actor actor) {
		actor.remove();
		insert(Math.min(index, children.size()), actor);
	}

	public void addActorBefore(Actor before, Actor actor) {
		actor.remove();
		int index = children.indexOf(before);
		insert(index < 0 ? 0 : index, actor);
	}

	public void addActorAfter(Actor after, Actor actor) {
		actor.remove();
		int index = children.indexOf(after);
		insert(index < 0 ? children.size() : index + 1, actor);
	}

	private void insert(int index, Actor actor) {
		children.add(index, actor);
		if (actor instanceof Group) groups.add((Group) actor);
		actor.parent = this;
		if (getStage() != null) actor.attachToStage(new StageHandle(getStage()));
		requestLayout();
	}

	public void removeActor(Actor actor) {
		if (!children.remove(actor)) return;
		groups.remove(actor);
		if (keyboardFocusedActor == actor) keyboardFocusedActor = null;
		for (int i = 0; i < focusedActor.length; i++)
			if (focusedActor[i] == actor) focusedActor[i] = null;
		actor.parent = null;
		actor.attachToStage(null);
		requestLayout();
	}

	public void removeActorRecursive(Actor actor) {
		removeActor(actor);
		for (Actor child : children)
			if (child instanceof Group) ((Group) child).removeActorRecursive(actor);
	}

	public void clear() {
		for (Actor child : new ArrayList<Actor>(children))
			removeActor(child);
	}

	public int getChildCount() {
		return children.size();
	}

	public List<Actor> getActors() {
		return children;
	}

	public Actor findActor(String name) {
		for (Actor child : children) {
			if (name.equals(child.name)) return child;
			if (child instanceof Group) {
				Actor found = ((Group) child).findActor(name);
				if (found != null) return found;
			}
		}
		return null;
	}

	public void swapActor(int first, int second) {
		Actor a = children.get(first);
		children.set(first, children.get(second));
		children.set(second, a);
	}

	protected void attachToStage(StageHandle handle) {
		super.attachToStage(handle);
		for (Actor child : children)
			child.attachToStage(handle);
	}

	// ---- focus ----

	public void keyboardFocus(Actor actor) {
		keyboardFocusedActor = actor;
	}

	public Actor getKeyboardFocus() {
		return keyboardFocusedActor;
	}

	public void focus(Actor actor, int pointer) {
		focusedActor[pointer] = actor;
	}

	public void unfocusAll() {
		keyboardFocusedActor = null;
		java.util.Arrays.fill(focusedActor, null);
		for (Actor child : children)
			if (child instanceof Group) ((Group) child).unfocusAll();
	}

	// ---- input: keys go to the focused child, touches to the child hit ----

	public boolean keyDown(int keyCode, int repeatCount) {
		return keyboardFocusedActor != null && keyboardFocusedActor.keyDown(keyCode, repeatCount);
	}

	public boolean keyUp(int keyCode) {
		return keyboardFocusedActor != null && keyboardFocusedActor.keyUp(keyCode);
	}

	public boolean keyTyped(char character) {
		return keyboardFocusedActor != null && keyboardFocusedActor.keyTyped(character);
	}

	public Actor hit(float x, float y) {
		if (!touchable || !visible) return null;
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.visible) continue;
			toChildCoordinates(child, x, y, tmp);
			Actor hit = child.hit(tmp.x, tmp.y);
			if (hit != null) return hit;
		}
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	/**
	 * A touch goes to this group's onTouchEvent when it holds the pointer, else to the child under it
	 * (back to front), which then keeps the pointer until the touch ends. An interceptable group is
	 * first offered each event in onInterceptTouchEvent; taking it cancels the child's touch.
	 */
	public boolean touchDown(float x, float y, int pointer) {
		if (!touchable || !visible) return false;
		interceptDisallowed = false;
		TouchEvent event = new TouchEvent(TouchEvent.DOWN, x, y, pointer);
		if (isInterceptable() && onInterceptTouchEvent(event)) {
			focusedActor[pointer] = this;
			onTouchEvent(event);
			return true;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.visible || !child.touchable) continue;
			toChildCoordinates(child, x, y, tmp);
			if (tmp.x < 0 || tmp.y < 0 || tmp.x >= child.width || tmp.y >= child.height) continue;
			if (!shouldTouchDownOnActor(child, tmp.x, tmp.y, pointer)) continue;
			if (child.touchDown(tmp.x, tmp.y, pointer)) {
				focusedActor[pointer] = child;
				return true;
			}
		}
		// with no child taking it, a group that handles touches takes it itself
		if (handlesTouches() && x >= 0 && y >= 0 && x < width && y < height) {
			focusedActor[pointer] = this;
			onTouchEvent(event);
			return true;
		}
		return false;
	}

	/** Whether a touch down at (x, y) in the child's coordinates may go to that child. */
	public boolean shouldTouchDownOnActor(Actor child, float x, float y, int pointer) {
		return true;
	}

	public void touchDragged(float x, float y, int pointer) {
		Actor focus = focusedActor[pointer];
		if (focus == null) return;
		TouchEvent event = new TouchEvent(TouchEvent.DRAGGED, x, y, pointer);
		if (focus != this && isInterceptable() && !interceptDisallowed && onInterceptTouchEvent(event)) {
			// the group takes over: the child's touch ends outside it
			focusedActor[pointer] = this;
			focus.touchUp(-1, -1, pointer);
			onTouchEvent(event);
			return;
		}
		if (focus == this) {
			onTouchEvent(event);
			return;
		}
		toChildCoordinates(focus, x, y, tmp);
		focus.touchDragged(tmp.x, tmp.y, pointer);
	}

	public void touchUp(float x, float y, int pointer) {
		Actor focus = focusedActor[pointer];
		focusedActor[pointer] = null;
		if (focus == null) return;
		TouchEvent event = new TouchEvent(TouchEvent.UP, x, y, pointer);
		if (focus == this) {
			onTouchEvent(event);
			return;
		}
		if (isInterceptable()) onInterceptTouchEvent(event);
		toChildCoordinates(focus, x, y, tmp);
		focus.touchUp(tmp.x, tmp.y, pointer);
	}

	public boolean touchMoved(float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.visible || !child.touchable) continue;
			toChildCoordinates(child, x, y, tmp);
			if (child.touchMoved(tmp.x, tmp.y)) return true;
		}
		return false;
	}

	public boolean scrolled(int amount) {
		return keyboardFocusedActor != null && keyboardFocusedActor.scrolled(amount);
	}

	/** Parent coordinates (x, y) to the child's coordinates, undoing its position, rotation and scale. */
	public static void toChildCoordinates(Actor child, float x, float y, Vector2 out) {
		if (child.rotation == 0) {
			if (child.scaleX == 1 && child.scaleY == 1) {
				out.x = x - child.x;
				out.y = y - child.y;
			} else {
				out.x = (x - child.x - child.originX) / child.scaleX + child.originX;
				out.y = (y - child.y - child.originY) / child.scaleY + child.originY;
			}
		} else {
			float cos = (float) Math.cos(Math.toRadians(child.rotation));
			float sin = (float) Math.sin(Math.toRadians(child.rotation));
			float tx = x - child.x - child.originX;
			float ty = y - child.y - child.originY;
			out.x = (tx * cos + ty * sin) / child.scaleX + child.originX;
			out.y = (tx * -sin + ty * cos) / child.scaleY + child.originY;
		}
	}
}
