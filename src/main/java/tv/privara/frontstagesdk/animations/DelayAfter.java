/*
 * Wraps another action and adds a delay after it ends. act forwards frames until the wrapped
 * action is done and fires that action's completion listener once, then adds each frame's delta to
 * mTaken until it exceeds mDuration. setTarget resets both counters, so it must run before act.
 * Instances come from a pool through $, and finish returns them.
 */
package tv.privara.frontstagesdk.animations;

import com.badlogic.gdx.scenes.scene2d.actions.ActionPool;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs the wrapped action, then waits for the given duration.
 *
 */
public class DelayAfter extends Action {
	static final ActionPool<DelayAfter> pool = new ActionPool<DelayAfter>(4, 100) {
		@Override
		protected DelayAfter newObject () {
			return new DelayAfter();
		}
	};

  static public DelayAfter $(Action action, float duration) {
		DelayAfter action2 = pool.obtain();
    action2.mDuration = duration;
    action2.mAction = action;
		return action2;
	}
  
  private boolean mIsActionDone;
  private float mDuration, mTaken;
  private Action mAction;

  
  @Override
  public void act(float delta) {
    if (mIsActionDone) {
      mTaken += delta;
      if (mTaken > mDuration) {
        callActionCompletedListener();
      }
      return;
    }
    
    mAction.act(delta);
    
    // The wrapped action's listener fires the moment it finishes, before the delay begins; later
    // frames take the timing branch above.
    mIsActionDone = mAction.isDone();
    if (mIsActionDone) {
      mAction.callActionCompletedListener();
    }
  }
  
  @Override
  public Action copy() {
    return $(mAction.copy(), mDuration);
  }

  @Override
  public void finish() {
    mAction.finish();
		super.finish();
		pool.free(this);
  }
  
  @Override
  public Actor getTarget() {
    return mAction.getTarget();
  }

  @Override
  public boolean isDone() {
    // The comparison is strict, so with a duration of 0.5 the action is done only once more than
    // 0.5 seconds have passed after the wrapped action finished.
    return mTaken > mDuration && mAction.isDone();
  }
  
  @Override
  public void setTarget(Actor actor) {
    mAction.setTarget(actor);
    mIsActionDone = false;
    mTaken = 0;
  }
}
