package tv.privara.frontstagesdk.authorization;

import com.badlogic.gdx.graphics.b_2;

import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.TextActor;

import u0.a_2;

/**
 * Full-size placeholder splash: a background rectangle with centred text.
 */
public class SplashScreen extends a_2 {
	
	/**
	 * Override to change the background colour.
	 */
	protected b_2 getColor() {
		return b_2.f;
	}

	public SplashScreen() {
		super(null);
		setLayoutWithGravity(true);
		setDesiredSize(-1, -1);
	}

	public void init(int width, int height) {
		initBackground();
		
		TextActor text = new TextActor(null);
		text.setDesiredSize(-2, -2);
		text.setGravity(17);
		text.setText("SDK SPLASH, CHANGE IT");
		addActor(text);
	}
	
	protected void initBackground() {
		RectangleShape background = new RectangleShape(null);
		background.setDesiredSize(-1, -1);
		background.setColor(getColor());
		addActor(background);
	}
}
