/*
 * Animates an actor's width and height from their current values to sizeX and sizeY. setTarget
 * records the start size and the remaining delta and resets progress, so it must run before act.
 * Each act multiplies the delta by the interpolated percent; for example, a width of 100 with
 * sizeX 300 gives a delta of 200, so at 0.25 the width is 150. Instances are pooled, and finish
 * returns them to the pool.
 */
package tv.privara.frontstagesdk.animations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.Interpolator;

import com.badlogic.gdx.scenes.scene2d.actions.ActionPool;

/**
 * Changes the actor's size to a set amount by a percentage of the duration.
 */
public class SizeTo extends AnimationAction {
  static private final ActionPool<SizeTo> pool = new ActionPool<SizeTo>(4, 100) {
    @Override
    protected SizeTo newObject () {
      return new SizeTo();
    }
  };

  static public SizeTo $(float sizeX, float sizeY, float duration) {
    SizeTo action = pool.obtain();
    action.sizeX = sizeX;
    action.sizeY = sizeY;
    action.duration = duration;
    action.invDuration  = 1/duration;
    return action;
  }

  protected float startSizeX;
  protected float startSizeY;
  protected float deltaSizeX;
  protected float deltaSizeY;
  protected float sizeX;
  protected float sizeY;

  @Override
  public void act(float delta) {
    float percent = createInterpolatedAlpha(delta);
    // On completion the exact target is assigned, so rounding in start plus delta times percent
    // cannot leave the size slightly off.
    if (done) {
      target.width = sizeX;
      target.height = sizeY;
    }
    else {
      target.width = startSizeX + deltaSizeX * percent;
      target.height = startSizeY + deltaSizeY * percent;
    }
  }

  @Override
  public Action copy () {
    // The copy gets a fresh pooled instance and its own interpolator copy, so the two never share
    // interpolation state.
    final AnimationAction action = SizeTo.$(sizeX, sizeY, duration);
    Interpolator interpolator = this.interpolator;
    if (interpolator != null) action.setInterpolator(interpolator.copy());
    return action;
  }

  @Override
  public void setTarget (Actor actor) {
    target = actor;
    startSizeX = actor.width;
    deltaSizeX = sizeX - startSizeX;
    startSizeY = actor.height;
    deltaSizeY = sizeY - startSizeY;
    taken = 0;
    done = false;
  }

  @Override
  public void finish() {
    super.finish();
    pool.free(this);
  }
}
