/*
 * Factory for three page transitions that share one duration from the
 * close_page_animation_duration resource. Each runs a scale, a move and a fade in parallel and
 * attaches the listener only to the fade, which has the same duration as the others. The zoom-in
 * and zoom-out-hide transitions fade the page out while shrinking or growing it, and
 * zoomOutShowAnimation restores scale 1, position 0,0 and full opacity.
 */
package tv.privara.frontstagesdk.animations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;

import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;

public class GLStackAnimations {

  // create page lifecycle animations
  public static Action createZoomInAnimation(float stageWidth, float stageHeight, OnActionCompleted listener) {
    float duration = MiscHelper.getTimeoutInSecs(R.integer.close_page_animation_duration);
    ScaleTo scale = ScaleTo.$(0.5f, 0.5f, duration);
    // A quarter-stage offset fits the half scale when scaling is about the lower-left corner; for
    // example, on a 1920x1080 stage a 960x540 page placed at 480,270 sits centred.
    MoveTo move = MoveTo.$(stageWidth/4f, stageHeight/4f, duration);
    Action fade = FadeTo.$(0, duration);
    fade.setCompletionListener(listener);
    return Parallel.$(scale, move, fade);
  }
  
  public static Action createZoomOutHideAnimation(float stageWidth, float stageHeight, OnActionCompleted listener) {
    float duration = MiscHelper.getTimeoutInSecs(R.integer.close_page_animation_duration);
    ScaleTo scale = ScaleTo.$(1.5f, 1.5f, duration);
    // The matching offset for scale 1.5: on a 1920x1080 stage the page becomes 2880 wide, and -480
    // puts its centre at 960.
    MoveTo move = MoveTo.$(-stageWidth/4f, -stageHeight/4f, duration);
    Action fade = FadeTo.$(0, duration);
    fade.setCompletionListener(listener);
    return Parallel.$(scale, move, fade);  
  }
  
  public static Action zoomOutShowAnimation(float stageWidth, float stageHeight, OnActionCompleted listener) {
    float duration = MiscHelper.getTimeoutInSecs(R.integer.close_page_animation_duration);
    ScaleTo scale = ScaleTo.$(1f, 1f, duration);
    MoveTo move = MoveTo.$(0, 0, duration);
    Action fade = FadeTo.$(1, duration);
    fade.setCompletionListener(listener);
    return Parallel.$(scale, move, fade);
  }

}
