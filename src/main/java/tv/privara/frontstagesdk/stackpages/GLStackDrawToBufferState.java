/*
 * One-frame state that begins each animation: it renders the stack into the manager's framebuffer,
 * adds the image layer showing that texture to the stack, draws it, and replaces itself with a
 * drawing animation state.
 */
package tv.privara.frontstagesdk.stackpages;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import com.badlogic.gdx.scenes.scene2d.actors.Image;

import tv.privara.frontstagesdk.GLStackPages;

public final class GLStackDrawToBufferState extends GLStackDrawingState {

	private final GLStackDrawingManager manager;
	private boolean isAnimated;

	public GLStackDrawToBufferState(GLStackDrawingManager manager, GLStackPages stack) {
		super(stack);
		this.manager = manager;
	}

	@Override
	public boolean isAnimated() {
		return true;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		final FrameBuffer frameBuffer = manager.getFrameBuffer();
		final Image imageLayer = manager.getImageLayer();
		stack.getCurrentPage();
		// The batch is ended before the framebuffer is bound and restarted after it is unbound, so
		// draws meant for the screen and for the buffer are flushed to the right target.
		batch.end();
		
		frameBuffer.begin();
		batch.begin();
		com.badlogic.gdx.Gdx.gl20.glClearColor(0, 0, 0, 0);
		// color and depth buffer bits
		com.badlogic.gdx.Gdx.gl20.glClear(16640);
		
		stack.defaultDraw(batch, parentAlpha);
		
		batch.end();		
		frameBuffer.end();
		batch.begin();
		
		
		isAnimated = true;
		if (!stack.getActors().contains(imageLayer))
			stack.addActor(imageLayer);

		imageLayer.draw(batch, 1f);
		// The capture runs once, and from the next frame only the captured image is drawn while
		// its action plays.
		manager.changeState(new GLStackAnimationState(manager, stack, true));
	}
}
