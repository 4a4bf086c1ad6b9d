package tv.privara.frontstagesdk.widget;

/**
 * An image that acts as a button: it takes clicks through its actor click listener and dims
 * while touched, as TextButton does.
 */
public class ImageButton extends ImageActor {

	public ImageButton(String name) {
		super(name);
		setChangeAlphaOnTouch(true);
	}
}
