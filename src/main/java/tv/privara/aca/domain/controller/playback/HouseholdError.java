/*
 * Pairs an ExceptionWithErrorCode with the credentials pair of a failed login. The pair is null
 * for status reloads and logout, and only the error has a getter.
 */
package tv.privara.aca.domain.controller.playback;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.api.util.StringPair;

public class HouseholdError {
    private ExceptionWithErrorCode error;

    private StringPair request;

    public HouseholdError(ExceptionWithErrorCode exceptionWithErrorCode, StringPair stringPair) {
        this.error = exceptionWithErrorCode;
        this.request = stringPair;
    }

    public ExceptionWithErrorCode getError() {
        return this.error;
    }
}
