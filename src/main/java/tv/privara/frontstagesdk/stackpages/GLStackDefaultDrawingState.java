/*
 * Resting state used outside animations: it is not animated, so touch input flows, and it draws
 * the stack normally unless the stack is hidden.
 */
package tv.privara.frontstagesdk.stackpages;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import tv.privara.frontstagesdk.GLStackPages;

public final class GLStackDefaultDrawingState extends GLStackDrawingState {

	public GLStackDefaultDrawingState(GLStackPages stack) {
		super(stack);
	}

	@Override
	public boolean isAnimated() {
		return false;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!stack.isHidden())
			stack.defaultDraw(batch, parentAlpha);
	}
}
