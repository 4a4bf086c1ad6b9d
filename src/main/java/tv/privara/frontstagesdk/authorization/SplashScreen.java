/*
 * Builds a full-size splash view: init adds a solid background first and then a centered text on
 * top of it. Subclasses can change the background by overriding getColor.
 */
package tv.privara.frontstagesdk.authorization;

import android.view.Gravity;
import com.badlogic.gdx.graphics.Color;

import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.TextActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class SplashScreen extends LayoutGroup {
	
	/**
	 * Read by initBackground, so an override takes effect on the next init.
	 */
	protected Color getColor() {
		return Color.BLACK;
	}

	public SplashScreen() {
		super(null);
		// Lets the children's gravity place them, which is how the text ends up centered.
		setLayoutWithGravity(true);
		setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
	}

	public void init(int width, int height) {
		initBackground();
		
		TextActor text = new TextActor(null);
		text.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		text.setGravity(Gravity.CENTER);
		text.setText("SDK SPLASH, CHANGE IT");
		addActor(text);
	}
	
	protected void initBackground() {
		RectangleShape background = new RectangleShape(null);
		background.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		background.setColor(getColor());
		addActor(background);
	}
}
