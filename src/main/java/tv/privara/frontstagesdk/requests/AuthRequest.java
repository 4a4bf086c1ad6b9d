package tv.privara.frontstagesdk.requests;

/**
 * Base of the requests that open, renew or set up the session (login, reLogin, setLanguage).
 */
public class AuthRequest<T> extends SubscriberRequest<T> {

    protected AuthRequest(Object... notCompulsoryIdArgs) {
        super(notCompulsoryIdArgs);
    }
}
