package tv.privara.frontstagesdk.requests;

/**
 * Starts the trial (no user) mode: makes no call of its own, only sets up the clock and the env config.
 */
public class GetTrialStartupCommand extends ConfigCommand<Void> {

    public GetTrialStartupCommand() {
        super("TrialStartupCommand");
    }

    @Override
    public Void execute() {
        setupClock();
        setupConfig();
        return null;
    }
}
