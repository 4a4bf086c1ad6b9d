/*
 * Adjusts two screen configurators: the account screen hides the user name, and the
 * program-methods screen keeps the base settings but shows the archive.
 */
package com.dramevan.NBNTV;

import tv.privara.frontstagesdk.account.AccountScreen;
import tv.privara.frontstagesdk.factories.GLBaseScreenConfiguratorFactory;
import tv.privara.frontstagesdk.program.methods.ProgramMethodScreenConfigurator;

public class NBNScreenConfigurator extends GLBaseScreenConfiguratorFactory
{
    @Override public AccountScreen.ScreenConfigurator getAccountScreenConfigurator()
    {
        // Starts from AccountScreen's own configurator, not from the base factory's.
        return AccountScreen.getConfigurator()
                .setShowUserName(false);
    }

    @Override public ProgramMethodScreenConfigurator getProgramMethodsScreenConfigurator()
    {
        return super.getProgramMethodsScreenConfigurator()
                .setShowArchive(true);
    }
}
