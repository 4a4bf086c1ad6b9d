/*
 * Android backend settings for the libGDX app: GL20, 8-bit RGBA, no depth or stencil, no
 * accelerometer or compass.
 */
package tv.privara.frontstagesdk;

public class GLConfiguration extends com.badlogic.gdx.backends.android.AndroidApplicationConfiguration {

	public GLConfiguration() {
		useAccelerometer = false;
		useCompass = false;
		useGL20 = true;
		r = 8;
		g = 8;
		b = 8;
		a = 8;
		depth = 0;
		stencil = 0;
	}
}
