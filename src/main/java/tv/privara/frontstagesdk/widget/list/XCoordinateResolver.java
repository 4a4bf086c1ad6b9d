package tv.privara.frontstagesdk.widget.list;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.utils.i_2;

import tv.privara.frontstagesdk.widget.Scroller;

/**
 * Horizontal axis running from 0 at the left to the measured width, so the direction sign is +1
 * for a non-empty list.
 */
public final class XCoordinateResolver extends CoordinateResolver {

	public XCoordinateResolver (AbsList list) {
		super(list);
	}

	@Override
	public int calcAbsDistanceActorToPoint (b_2 actor1, Vector2 point) {
		return i_2.a(actor1, point);
	}

	@Override
	public int calcAbsDistanceActors (b_2 actor1, b_2 actor2) {
		return i_2.b(actor1, actor2);
	}

	@Override
	public int calcDistanceActorToPoint (b_2 actor1, Vector2 point) {
		return i_2.e(actor1, point);
	}

	@Override
	public int calcDistanceActors (b_2 actor1, b_2 actor2) {
		return i_2.f(actor1, actor2);
	}

	@Override 
	public void flingScroll (Scroller scroller, int startPos, float velocity) {
		// Flings along x only, with y pinned to 0. The x bounds are symmetric around 0 and
		// effectively unlimited.
		scroller.fling(startPos, 0, Math.round(velocity), 0, -2147483647, Integer.MAX_VALUE, 0, 0);
	}

	@Override
	public int getEnd (b_2 actor) {
		return actor.getRight();
	}

	@Override
	public int getListEnd () {
		return list.getMeasuredWidth();
	}

	@Override
	public int getListStart () {
		return 0;
	}

	@Override
	public int getOrientation () {
		return 0;
	}

	@Override
	public int getSize (b_2 actor) {
		return actor.getMeasuredWidth();
	}

	@Override
	public int getStart (b_2 actor) {
		return actor.getLeft();
	}

	@Override
	public void positionChild (b_2 actor, float pos) {
		// x is offset by the left margin, and y sits at the bottom margin.
		actor.x = pos + actor.getLeftMargin();
		actor.y = actor.getBottomMargin();
	}

	@Override
	public void positionChildNoMargin (b_2 actor, float pos) {
		// Only x is set; y keeps its previous value.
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
		// endPos goes into the dx slot, so it acts as a distance from startPos.
		scroller.startScroll(startPos, 0, endPos, 0, duration);
	}
}
