/*
 * Maps the list's layout onto one axis so the list code can ask for start, end, size, position and
 * scroll values without knowing the orientation. Subclasses supply the per-axis values, and the
 * two final helpers derive an actor's center and the list's length from them.
 */
package tv.privara.frontstagesdk.widget.list;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.widget.Scroller;

public abstract class CoordinateResolver {
	protected final AbsList list;

	public CoordinateResolver (AbsList list) {
		this.list = list;
	}
	
	public abstract int getStart (Actor actor);
	
	public abstract int getEnd (Actor actor);

	public final float getCenter (Actor actor) {
		// The sign makes the half size move from the start toward the end: horizontally center =
		// left + width / 2, and vertically, where the sign is -1, center = top - height / 2.
		return getStart(actor) + (getCoordinateDirectionSign() * getSize(actor) / 2f);
	}

    public int getCoordinateDirectionSign() {
        // +1, -1, or 0 for an empty list
        return (int) Math.signum(getListEnd() - getListStart());
    }

	public abstract int getSize (Actor actor);
	
	public abstract void startScroll (Scroller scroller, int startPos, int endPos, int duration);

	public abstract void flingScroll (Scroller scroller, int startPos, float velocity);

	public final float getListSize () {
		// abs keeps the length positive for an axis whose start lies above its end.
		return Math.abs(getListEnd() - getListStart());
	}

	public abstract int getListEnd ();

	public abstract int getListStart ();
	
	public abstract int getOrientation ();
	
	public abstract void positionChild (Actor actor, float pos);

	public abstract void positionChildNoMargin (Actor actor, float pos);
	
	public abstract float selectCoordinate (float x, float y);
	
	public abstract float selectOrthCoordinate (float x, float y);
	
	public abstract int calcDistanceActors (Actor actor1, Actor actor2);

	public abstract int calcAbsDistanceActors (Actor actor1, Actor actor2);

	public abstract int calcDistanceActorToPoint (Actor actor1, Vector2 point);

    public abstract int calcAbsDistanceActorToPoint (Actor actor1, Vector2 point);
}
