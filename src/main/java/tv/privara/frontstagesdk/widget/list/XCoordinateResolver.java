/*
 * Resolves list geometry on the horizontal axis: an actor starts at its left and ends at its
 * right, and the list runs from 0 to its measured width. The scroll helpers pass their values in
 * the x slots and pin y to 0.
 */
package tv.privara.frontstagesdk.widget.list;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ActorDistances;

import tv.privara.frontstagesdk.widget.Scroller;

public final class XCoordinateResolver extends CoordinateResolver {

	public XCoordinateResolver (AbsList list) {
		super(list);
	}

	@Override
	public int calcAbsDistanceActorToPoint (Actor actor1, Vector2 point) {
		return ActorDistances.absDistanceX(actor1, point);
	}

	@Override
	public int calcAbsDistanceActors (Actor actor1, Actor actor2) {
		return ActorDistances.absDistanceX(actor1, actor2);
	}

	@Override
	public int calcDistanceActorToPoint (Actor actor1, Vector2 point) {
		return ActorDistances.distanceX(actor1, point);
	}

	@Override
	public int calcDistanceActors (Actor actor1, Actor actor2) {
		return ActorDistances.distanceX(actor1, actor2);
	}

	@Override 
	public void flingScroll (Scroller scroller, int startPos, float velocity) {
		// x bounds cover almost the whole int range so a fling is not clamped horizontally, while
		// y is held at 0.
		scroller.fling(startPos, 0, Math.round(velocity), 0, -2147483647, Integer.MAX_VALUE, 0, 0);
	}

	@Override
	public int getEnd (Actor actor) {
		return actor.getRight();
	}

	@Override
	public int getListEnd () {
		return list.getMeasuredWidth();
	}

	@Override
	public int getListStart () {
		// With start 0 and end the width, the direction sign is +1 whenever the width is positive.
		return 0;
	}

	@Override
	public int getOrientation () {
		return 0;
	}

	@Override
	public int getSize (Actor actor) {
		return actor.getMeasuredWidth();
	}

	@Override
	public int getStart (Actor actor) {
		return actor.getLeft();
	}

	@Override
	public void positionChild (Actor actor, float pos) {
		// pos is the slot's left edge; the left margin is added to it and y is set to the bottom
		// margin.
		actor.x = pos + actor.getLeftMargin();
		actor.y = actor.getBottomMargin();
	}

	@Override
	public void positionChildNoMargin (Actor actor, float pos) {
		// Only x changes; y keeps whatever value it had.
		actor.x = pos;
	}

	@Override
	public float selectCoordinate (float x, float y) {
		return x;
	}

	@Override
	public float selectOrthCoordinate (float x, float y) {
		return y;
	}

	@Override
	public void startScroll (Scroller scroller, int startPos, int endPos, int duration) {
		scroller.startScroll(startPos, 0, endPos, 0, duration);
	}
}
