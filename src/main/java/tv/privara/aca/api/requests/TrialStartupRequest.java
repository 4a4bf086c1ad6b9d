/*
 * Runs only the session check inherited from AuthenticatedRequest and returns null; no reply is
 * parsed here.
 */
package tv.privara.aca.api.requests;

public class TrialStartupRequest extends AuthenticatedRequest<Void> {
	
    public TrialStartupRequest() {
        super("TrialStartupCommand");
    }

    @Override
    public Void execute() {
        verifySession();
        return null;
    }
}
