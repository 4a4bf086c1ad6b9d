/*
 * Resolves list geometry on the vertical axis in y-up coordinates: the list starts at its measured
 * height and ends at 0, so the direction sign is -1 and positions fall going down the list. An
 * actor starts at its top and ends at its bottom, and the scroll helpers use the y slots with x
 * pinned to 0.
 */
package tv.privara.frontstagesdk.widget.list;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ActorDistances;

import tv.privara.frontstagesdk.widget.Scroller;

public final class YCoordinateResolver extends CoordinateResolver {

	public YCoordinateResolver (AbsList list) {
		super(list);
	}

	@Override
	public int calcAbsDistanceActorToPoint (Actor actor1, Vector2 point) {
		return ActorDistances.absDistanceY(actor1, point);
	}

	@Override
	public int calcAbsDistanceActors (Actor actor1, Actor actor2) {
		return ActorDistances.absDistanceY(actor1, actor2);
	}

	@Override
	public int calcDistanceActorToPoint (Actor actor1, Vector2 point) {
		return ActorDistances.distanceY(actor1, point);
	}

	@Override
	public int calcDistanceActors (Actor actor1, Actor actor2) {
		return ActorDistances.distanceY(actor1, actor2);
	}

	@Override 
	public void flingScroll (Scroller scroller, int startPos, float velocity) {
		// y bounds span almost the whole int range so a fling is not clamped vertically, while x
		// is held at 0.
		scroller.fling(0, startPos, 0, Math.round(velocity), 0, 0, -2147483647, Integer.MAX_VALUE);
	}

	@Override
	public int getEnd (Actor actor) {
		return actor.getBottom();
	}

	@Override
	public int getListEnd () {
		// End 0 below start height gives getCoordinateDirectionSign -1 and a positive getListSize
		// through abs.
		return 0;
	}

	@Override
	public int getListStart () {
		return list.getMeasuredHeight();
	}

	@Override
	public int getOrientation () {
		return 1;
	}

	@Override
	public int getSize (Actor actor) {
		return actor.getMeasuredHeight();
	}

	@Override
	public int getStart (Actor actor) {
		return actor.getTop();
	}

	@Override
	public void positionChild (Actor actor, float pos) {
		actor.x = actor.getLeftMargin();
		// pos is the slot's top edge, so the height is subtracted and the bottom margin added; for
		// example pos 500, height 100 and margin 5 give y 405.
		actor.y = pos - actor.getMeasuredHeight() + actor.getBottomMargin();
	}

	@Override
	public void positionChildNoMargin (Actor actor, float pos) {
		// Same top-edge reading without margins, so pos 500 and height 100 give y 400, and x is
		// left as it was.
		actor.y = pos - actor.getMeasuredHeight();
	}

	@Override
	public float selectCoordinate (float x, float y) {
		return y;
	}

	@Override
	public float selectOrthCoordinate (float x, float y) {
		return x;
	}

	@Override
	public void startScroll (Scroller scroller, int startPos, int endPos, int duration) {
		scroller.startScroll(0, startPos, 0, endPos, duration);
	}
}
