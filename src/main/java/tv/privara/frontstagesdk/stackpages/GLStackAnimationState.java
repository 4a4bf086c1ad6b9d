/*
 * Animation-phase state: it reports itself as animated, which blocks touch input in the manager,
 * and it draws only the manager's image layer, and only when built with shouldDraw set.
 */
package tv.privara.frontstagesdk.stackpages;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import tv.privara.frontstagesdk.GLStackPages;

public final class GLStackAnimationState extends GLStackDrawingState {

	private final GLStackDrawingManager manager;
	private final boolean shouldDraw;

	public GLStackAnimationState( GLStackDrawingManager manager, GLStackPages stack, boolean shouldDraw) {
		super(stack);
		this.manager = manager;
		this.shouldDraw = shouldDraw;
	}
	
	@Override
	public boolean isAnimated() {
		return true;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (shouldDraw)
			manager.getImageLayer().draw(batch, 1f);
	}
}
