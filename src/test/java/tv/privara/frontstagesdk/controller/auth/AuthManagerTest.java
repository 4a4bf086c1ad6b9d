/*
 * Tests login, logout and auth failures through AuthManager against a session that MwSession.open
 * prepares before each test. Two tests sign in through MwSession.login; the other two either log
 * in with a wrong password or call the MW with no session at all. Those two register listener,
 * which keeps the first AuthError reported by onLogout or onError in failure. They then pump the
 * session until that error arrives and compare its cause's code with the app's auth error
 * resources.
 */
package tv.privara.frontstagesdk.controller.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.MembersCache;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/** Log in and log out against the MW stand-in, through AuthManager as the login and logout screens call it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class AuthManagerTest {

	/**
	 * compareAndSet keeps only the first error, so a logout that follows an error cannot overwrite
	 * the cause under test.
	 */
	private final AtomicReference<AuthManager.AuthError> failure = new AtomicReference<>();
	private final AuthManager.AuthListener listener = new AuthManager.AuthListener() {
		public void onLogin() {
		}

		public void onReLogin() {
		}

		public void onLogout(AuthManager.AuthError error) {
			failure.compareAndSet(null, error);
		}

		public void onError(AuthManager.AuthError error) {
			failure.compareAndSet(null, error);
		}
	};

	@Before
	public void start() throws Exception {
		MwSession.open();
	}

	@Test
	public void loginLoadsHouseholdMembersAndChannels() {
		AuthManager auth = MwSession.login();

		// The channels load after the login returns, so the test pumps until they are cached
		// before it checks the user and the members.
		MwSession.idleUntil(() -> ChannelsCache.getInstance().isCached());
		assertEquals("1001001", auth.getUser().getUserName());
		assertFalse(MembersCache.getInstance().getMembers().isEmpty());
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		AuthManager auth = MwSession.login();
		// The session cookies are captured before logout clears them, so the server can be asked
		// afterwards whether it still honours them.
		String session = ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().toString();

		auth.logout();

		// The logout counts as finished once SharedPrefs no longer reports a logout as needed.
		MwSession.idleUntil(() -> !SharedPrefs.isLogoutNeeded());
		assertEquals(AuthStatus.INVALID, auth.getAuthStatus());
		assertNull(auth.getUser());
		assertFalse(ConnectionManager.isSessionCookiesExist());
		// This call goes straight over HTTP with the old cookie, outside the app's request path. A
		// household-absent error in reply shows the server itself ended the session, not only the
		// client.
		URLConnection call = new URL(TheApplication.getConfigManager().getServerApiUrl() + "getHousehold").openConnection();
		// toString on the cookie list gives "[s=1]", and the substring strips the brackets,
		// leaving "s=1".
		call.setRequestProperty("Cookie", session.substring(1, session.length() - 1));
		String reply = new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(TheApplication.getAppContext().getResources().getInteger(R.integer.auth_err_household_absent),
				new JSONObject(reply).getInt("errorCode"));
	}

	@Test
	public void wrongPasswordIsRefusedAsBadCredentials() {
		AuthManager auth = TheApplication.getAuthManager();
		auth.addAuthListener(listener);

		// 0000 is a wrong password for 1001001, so the failure reaches the listener with the
		// bad-credentials code, and the status stays INVALID.
		auth.login("1001001", "0000", null);

		MwSession.idleUntil(() -> failure.get() != null);
		assertEquals(TheApplication.getAppContext().getResources().getInteger(R.integer.auth_err_creds_bad),
				failure.get().getCause().getCode());
		assertEquals(AuthStatus.INVALID, auth.getAuthStatus());
	}

	@Test
	public void callWithoutSessionIsRefusedAsAuthError() {
		TheApplication.getAuthManager().addAuthListener(listener);

		// The request's own receiver ignores the outcome. The assertion relies on the auth error
		// reaching the AuthManager listeners, with the household-absent code, because no session
		// exists.
		RequestManager.getHousehold(new RequestResultReceiver() {
			public void onRequestFinished(BaseRequest<?> r, String id, Object result, long arg1, int arg2) {
			}

			public void onRequestError(BaseRequest<?> r, String id, ExceptionWithErrorCode e, long arg1, int arg2) {
			}
		}, this);

		MwSession.idleUntil(() -> failure.get() != null);
		assertEquals(TheApplication.getAppContext().getResources().getInteger(R.integer.auth_err_household_absent),
				failure.get().getCause().getCode());
	}
}
