/*
 * Timer action that calls a listener when its duration has elapsed. act advances time through
 * createInterpolatedAlpha, which sets done, and then calls onFinished on each act while done is
 * true and a listener is set. setTarget is empty, so any actor can carry it. Instances come either
 * from the pool through $ or from the constructor.
 */
package tv.privara.frontstagesdk.animations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

import com.badlogic.gdx.scenes.scene2d.actions.ActionPool;

/**
 * Delay action with listener 
 *
 */
public class SimpleDelayAction extends AnimationAction {

  static public interface ActionListener {
    public void onFinished();
  }
  
  static final ActionPool<SimpleDelayAction> pool = new ActionPool<SimpleDelayAction>(4, 100) {
    @Override
    protected SimpleDelayAction newObject () {
      return new SimpleDelayAction();
    }
  };

  static public SimpleDelayAction $(ActionListener listener, float duration) {
    SimpleDelayAction action = pool.obtain();
    action.duration = duration;
    // Stored as a reciprocal for the inherited interpolation.
    action.invDuration  = 1/duration;
    action.mListener = listener;
    return action;
  }
  
  protected ActionListener mListener;
  
  public SimpleDelayAction() {
  }

  public SimpleDelayAction(ActionListener listener, float duration) {
    this.duration = duration;
    invDuration = 1 / duration;
    mListener = listener;
  }
  
  @Override
  public void act(float delta) {
    createInterpolatedAlpha(delta);
    if (mListener != null && done)
      mListener.onFinished();
  }
  
  @Override
  public Action copy() {
    return null;
  }
  
  @Override
  public void setTarget(Actor target) {
  }
}
