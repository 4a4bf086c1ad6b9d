/*
 * Holds the stack's current drawing state and swaps it only at the start of draw, so changeState
 * calls made mid-frame, even from inside a state's draw, take effect on the next frame. An
 * animation queues a capture state that renders the stack into an offscreen framebuffer and hands
 * over to a state that draws only the image of that capture while a zoom action runs on it. When
 * the action completes, finishAnimationTask is posted; it removes the image and restores the
 * default state. Touch input reaches the current screen and the multitouch detector only while the
 * current state is not animated.
 */
package tv.privara.frontstagesdk.stackpages;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;

import com.badlogic.gdx.scenes.scene2d.actors.Image;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.GLStackPages;
import tv.privara.frontstagesdk.MultiTouchGestureDetector;
import tv.privara.frontstagesdk.animations.GLStackAnimations;
import tv.privara.frontstagesdk.hubmenu.HubScreen;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.edittext.Inputable;

public final class GLStackDrawingManager {

	private final Image imageHidePage = new Image(null);
	private com.badlogic.gdx.graphics.g2d.TextureRegion textureRegion;
	private FrameBuffer frameBufferHidePage;
	private GLStackDrawingState currentState;
	private GLStackDrawingState nextState;
	private AbstractScreen currentScreen;

	private final Runnable finishAnimationTask = new Runnable() {
		public void run() {
			finishAnimation();
		}
	};

	private final GLListener glListener;
	private final GLStackPages stack;
	private final Vector2 point = new Vector2();

	private final MultiTouchGestureDetector multitouchDetector;

	public GLStackDrawingManager(final GLListener glListener, GLStackPages stack) {
		this.glListener = glListener;
		this.stack = stack;
		// A two-finger action goes to the current screen first and falls back to the default
		// handling when there is no screen or the screen does not consume it.
		multitouchDetector = new MultiTouchGestureDetector(new MultiTouchGestureDetector.OnMultitouchListener.DefaultImpl(glListener) {
			@Override
			public boolean onTwoFingersAction(int action) {
				return currentScreen != null && currentScreen.onTwoFingersAction(action) ? true : super.onTwoFingersAction(action);
			}
		});
		// The state stays pending in nextState until the first draw, so isAnimated returns false
		// until then.
		changeState(new GLStackDefaultDrawingState(stack));
	}

	/**
	 * This also serves as a reset before new menu transitions: it drops the image's running
	 * actions, detaches the image, queues the default state and asks the scheduler to drop any
	 * queued copy of this task.
	 */
	private void finishAnimation() {
		Log.sv(Logger.GL);
		imageHidePage.clearActions();
		stack.removeActor(imageHidePage);
		changeState(new GLStackDefaultDrawingState(stack));
		com.badlogic.gdx.backends.android.GdxScheduler.instance.removeRunnable(finishAnimationTask);
		
		Log.ev(Logger.GL);
	}

	/**
	 * This is the only place currentState changes, which keeps one state in charge for a whole
	 * frame.
	 */
	private void maybeSwapStates() {
		if (nextState != null) {
			currentState = nextState;
			nextState = null;
		}
	}

	private void startAnimation() {
		changeState(new GLStackDrawToBufferState(this, stack));
	}

	/**
	 * Only the last call before a draw counts, because a second call overwrites the pending state.
	 * Screens of a hidden stack are closed only when the animation state arrives, which is after
	 * the capture frame has rendered them, so the zoom still shows them.
	 */
	public void changeState(GLStackDrawingState nextState) {
		Log.sv(Logger.GL, "to:", nextState);
		if (stack.isHidden() && nextState instanceof GLStackAnimationState) {
			stack.closeAllScreens();
		}
		this.nextState = nextState;
		Log.ev(Logger.GL);
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		maybeSwapStates();
		if (currentState != null)
			currentState.draw(batch, parentAlpha);
	}

	/**
	 * This stays null until resize has run, so resize must come before the first animation.
	 */
	public FrameBuffer getFrameBuffer() {
		return frameBufferHidePage;
	}

	public Image getImageLayer() {
		return imageHidePage;
	}

	/**
	 * This returns true only when the stack was visible. A running animation is cut short first.
	 * Without animation the screens close at once; with it, they close after capture.
	 */
	public boolean hideMenu(boolean useAnim) {
		Log.sv(Logger.GL, useAnim ? "with animation" : "without animation");
		boolean result = false;
		if (!stack.isHidden()) {
			finishAnimation(); 
			stack.hide();
			if (useAnim) 
				zoomInAnimation(null); 
			else  
				stack.closeAllScreens();	
			result = true;
		}
		Log.ev(Logger.GL);
		return result;
	}

	public com.badlogic.gdx.scenes.scene2d.Actor hit (float x, float y) {
		com.badlogic.gdx.scenes.scene2d.Actor actor = stack.invokeSuperHit(x, y);
		// When no child is hit, the stack itself claims the touch.
		if (actor == null) {
			actor = stack;
		}
		
		return actor;
	}

	public boolean isAnimated() {
		return currentState != null ? currentState.isAnimated() : false; 
	}

	/**
	 * The old buffer and its texture are disposed before a new screen-sized RGBA buffer without
	 * depth is made. The region is flipped vertically because framebuffer textures are stored
	 * upside down relative to the batch.
	 */
	public void resize(int width, int height) {
		Log.sv(Logger.GL);
		if (frameBufferHidePage != null) {
			frameBufferHidePage.dispose();
			textureRegion.getTexture().dispose();
		}
		frameBufferHidePage = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		textureRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(frameBufferHidePage.getColorBufferTexture());
		textureRegion.flip(false, true);
		imageHidePage.region = textureRegion;
		imageHidePage.width = width;
		imageHidePage.height = height;
	}
	
	public void setCurrent(AbstractScreen screen) {
		currentScreen = screen;
	}


	/**
	 * hiddenBeforeShow is read before show() changes it. A hidden stack starts the top-level
	 * screen and zooms it in on a later frame. A visible stack whose current screen is not a
	 * HubScreen first zooms the old page out, then does the same. A visible HubScreen gets no
	 * animation.
	 */
	public void showMenu(boolean useAnim) {
		final boolean hiddenBeforeShow = stack.isHidden();
		stack.show();
		finishAnimation();
		if (useAnim) {
			if (hiddenBeforeShow) {
				glListener.startTopLevelScreen();
				com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
					public void run() {
						zoomOutShowAnimation(null);
					}
				});
			} else if (!(currentScreen instanceof HubScreen)) {
				zoomOutHideAnimation(new OnActionCompleted() {
					public void completed(com.badlogic.gdx.scenes.scene2d.Action event) {
						glListener.startTopLevelScreen();
						com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
							public void run() {
								zoomOutShowAnimation(null);
							}
						});
					}
				});
			}
		}
		else 
			glListener.startTopLevelScreen(); 
	}
	
	/**
	 * Only pointers 0 and 1 are handled, and only when the stack is visible and still. The return
	 * value says whether the touch was consumed. Keyboard focus is cleared when the screen allows
	 * it and the touch, converted to the input actor's local coordinates, misses that actor.
	 */
	public boolean touchDown(float x, float y, int pointer) {
		if (!isAnimated() && pointer <= 1 && !stack.isHidden()) {
			if (currentScreen != null) {
				currentScreen.touchDown(x, y, pointer);
				final Inputable inputable = InputManager.getInstance().getInputable();
				if (inputable instanceof com.badlogic.gdx.scenes.scene2d.Actor) {
					point.x = x;
					point.y = y;
					final com.badlogic.gdx.scenes.scene2d.Actor inputActor = inputable.getInputActor();
					inputActor.toLocalCoordinates(point);
					boolean hitInput = inputActor.hit(point.x, point.y) != null;
					if (currentScreen.isKeyboardHideableAfterTouchDown(x, y, pointer) && !hitInput) {
						InputManager.getInstance().clearFocus();
					}
				}
			}
			multitouchDetector.touchDown(x, y, pointer);
			return true;
		}
		return false;
	}
	
	public void touchDragged(float x, float y, int pointer) {
		if (!isAnimated() && pointer <= 1) {
			// The detector sees each drag first; the screen gets the drag only while it is not
			// part of a multitouch gesture.
			multitouchDetector.touchDragged(x, y, pointer);
			if (!multitouchDetector.isMultiTouch() && currentScreen != null) {
				currentScreen.touchDragged(x, y, pointer);
			}
		}
	}
	
	public void touchUp(float x, float y, int pointer) {
		if (pointer <= 1 && !isAnimated()) {
			if (currentScreen != null) {
				currentScreen.touchUp(x, y, pointer);
			}
			multitouchDetector.touchUp(x, y, pointer);
		}
	}

	/**
	 * The image starts full size, opaque and at the origin, so the capture first appears exactly
	 * where the page was.
	 */
	public void zoomInAnimation(OnActionCompleted listener) {
		Log.sv(Logger.GL);
		startAnimation();
		imageHidePage.scaleX = 1;
		imageHidePage.scaleY = 1;
		imageHidePage.color.a = 1f;
		imageHidePage.x = 0;
		imageHidePage.y = 0;
		imageHidePage.action(GLStackAnimations.createZoomInAnimation(stack.width, stack.height, new ResetActionCompleted(listener)));
		Log.ev(Logger.GL);
	}
	
	public void zoomOutHideAnimation(OnActionCompleted listener) {
		Log.sv(Logger.GL);
		startAnimation();
		imageHidePage.scaleX = 1;
		imageHidePage.scaleY = 1;
		imageHidePage.color.a = 1f;
		imageHidePage.x = 0;
		imageHidePage.y = 0;
		imageHidePage.action(GLStackAnimations.createZoomOutHideAnimation(stack.width, stack.height, new ResetActionCompleted(listener)));
		Log.ev(Logger.GL);
	}

	public void zoomOutShowAnimation(OnActionCompleted listener) {
		Log.sv(Logger.GL);
		startAnimation();
		// The image starts half size and transparent, offset a quarter of the stack in each
		// direction; for example, a width of 800 gives x = 200.
		imageHidePage.scaleX = .5f;
		imageHidePage.scaleY = .5f;
		imageHidePage.color.a = 0;
		imageHidePage.x = stack.width/4;
		imageHidePage.y = stack.height/4;
		imageHidePage.action(GLStackAnimations.zoomOutShowAnimation(stack.width, stack.height, new ResetActionCompleted(listener)));
		Log.ev(Logger.GL);
	}

	/**
	 * This wraps the caller's listener so that every animation end also posts the reset. Posting
	 * defers finishAnimation to a later run on the render thread instead of running it inside the
	 * action's own completion.
	 */
	private class ResetActionCompleted implements OnActionCompleted {

		private OnActionCompleted listener;

		public ResetActionCompleted(OnActionCompleted listener) {
			this.listener = listener;
		}

		@Override
		public void completed(com.badlogic.gdx.scenes.scene2d.Action event) {
			com.badlogic.gdx.Gdx.app.postRunnable(finishAnimationTask);
			if (listener != null)
				listener.completed(event);
		}
	}
}
