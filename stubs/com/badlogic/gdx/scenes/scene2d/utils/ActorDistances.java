// Stand-in for the fork's actor coordinate helper (libGDX utils in the TV UI's fork): distances
// along x or y between actors, or between an actor and a point, in their parent's coordinates.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ActorDistances {
	private ActorDistances() {
	}

	/** Signed distance along x from the actor to the point: 0 inside, negative when the point is left of it. */
	public static int distanceX(Actor actor, Vector2 point) {
		if (point.x < actor.x) return (int) (point.x - actor.x);
		if (point.x > actor.x + actor.width) return (int) (point.x - actor.x - actor.width);
		return 0;
	}

	public static int distanceY(Actor actor, Vector2 point) {
		if (point.y < actor.y) return (int) (point.y - actor.y);
		if (point.y > actor.y + actor.height) return (int) (point.y - actor.y - actor.height);
		return 0;
	}

	/** Signed distance along x between the actors' centres. */
	public static int distanceX(Actor actor1, Actor actor2) {
		return Math.round(actor2.x + actor2.width / 2 - actor1.x - actor1.width / 2);
	}

	public static int distanceY(Actor actor1, Actor actor2) {
		return Math.round(actor2.y + actor2.height / 2 - actor1.y - actor1.height / 2);
	}

	public static int absDistanceX(Actor actor, Vector2 point) {
		return Math.abs(distanceX(actor, point));
	}

	public static int absDistanceY(Actor actor, Vector2 point) {
		return Math.abs(distanceY(actor, point));
	}

	public static int absDistanceX(Actor actor1, Actor actor2) {
		return Math.abs(distanceX(actor1, actor2));
	}

	public static int absDistanceY(Actor actor1, Actor actor2) {
		return Math.abs(distanceY(actor1, actor2));
	}
}
