package tv.privara.frontstagesdk.factories;

import tv.privara.frontstagesdk.account.AccountScreen;
import tv.privara.frontstagesdk.help.HelpScreenConfigurator;
import tv.privara.frontstagesdk.help.SettingsConfigurator;
import tv.privara.frontstagesdk.program.methods.ProgramMethodScreenConfigurator;

/**
 * Builds the default configurators of the screens a customer may set up differently; a customer
 * subclass overrides the ones it changes. Every call builds a new configurator.
 */
public class GLBaseScreenConfiguratorFactory {

	public AccountScreen.ScreenConfigurator getAccountScreenConfigurator() {
		return AccountScreen.getConfigurator();
	}

	public HelpScreenConfigurator getHelpConfigurator() {
		return new HelpScreenConfigurator();
	}

	public ProgramMethodScreenConfigurator getProgramMethodsScreenConfigurator() {
		return new ProgramMethodScreenConfigurator();
	}

	public SettingsConfigurator getSettingsConfigurator() {
		return new SettingsConfigurator();
	}
}
