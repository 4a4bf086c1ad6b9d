/*
 * Base for the manager's drawing states, each bound to one stack; the manager calls draw every
 * frame and asks isAnimated to decide whether touch input is handled.
 */
package tv.privara.frontstagesdk.stackpages;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import tv.privara.frontstagesdk.GLStackPages;
import tv.privara.frontstagesdk.util.Log;

public abstract class GLStackDrawingState {

    protected final GLStackPages stack; 

    public GLStackDrawingState(GLStackPages stack) {
		this.stack = stack;
	}

	public abstract void draw(SpriteBatch batch, float parentAlpha) ;
    public abstract boolean isAnimated();
    
    @Override
    public String toString() {
    	return Log.printRef(this);
    }
}
