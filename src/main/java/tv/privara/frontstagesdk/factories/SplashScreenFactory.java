package tv.privara.frontstagesdk.factories;

import tv.privara.frontstagesdk.authorization.SplashScreen;

/**
 * Builds the splash screen shown while the application starts or logs in.
 */
public interface SplashScreenFactory {

	SplashScreen getSplashScreen();
}
