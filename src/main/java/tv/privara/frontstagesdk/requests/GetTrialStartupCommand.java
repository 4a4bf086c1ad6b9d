package tv.privara.frontstagesdk.requests;

import tv.privara.frontstagesdk.ads.AdManager;

/**
 * Starts the trial (no user) mode: makes no call of its own, only sets up the clock, the env config and the ad manager
 * (which every playback asks; without a household it shows no ads).
 */
public class GetTrialStartupCommand extends ConfigCommand<Void> {

    public GetTrialStartupCommand() {
        super("TrialStartupCommand");
    }

    @Override
    public Void execute() {
        setupClock();
        setupConfig();
        AdManager.INSTANCE.onLogin();
        return null;
    }
}
