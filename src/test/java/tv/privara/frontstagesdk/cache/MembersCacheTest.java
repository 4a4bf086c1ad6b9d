/*
 * Works on MembersCache with one shared OperationCallback. On success it stores the token into
 * outcome; on error it stores the exception. setUp waits until the cache lists exactly two
 * members, the state each test starts from. A test adds or deletes a member, idles until outcome
 * is set, and checks the callback result together with findMemberByPin lookups.
 */
package tv.privara.frontstagesdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.privara.frontstagesdk.MwSession;
import tv.privara.frontstagesdk.MwTestApp;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/** H: household members as MembersScreen/MemberInfoScreen change them, and the PIN lookup PinPopup rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MwTestApp.class, qualifiers = "television")
public class MembersCacheTest {

	private final MembersCache members = MembersCache.getInstance();
	private final AtomicReference<Object> outcome = new AtomicReference<>();
	/**
	 * The token handed to a cache call comes back through the callback, which lets a test tell
	 * which call finished.
	 */
	private final MembersCache.OperationCallback callback = new MembersCache.OperationCallback() {
		@Override
		public void onSuccess(int token) {
			outcome.set(token);
		}

		@Override
		public void onError(ExceptionWithErrorCode ex, int token) {
			outcome.set(ex);
		}
	};

	@Before
	public void setUp() throws Exception {
		MwSession.start();
		// Exactly two members are required here; the add test's expected count of three rests on
		// this starting point.
		MwSession.idleUntil(() -> members.getMembers().size() == 2);
	}

	@After
	public void tearDown() {
		MwSession.stop();
	}

	@Test
	public void anAddedMemberIsListedAndFoundByItsPin() {
		members.addMember("Гость", "4321", 50, 12, callback, 7);
		MwSession.idleUntil(() -> outcome.get() != null);

		// outcome holds the boxed Integer 7, showing that the success callback fired with the
		// token passed to addMember.
		assertEquals(7, outcome.get());
		assertEquals(3, members.getMembers().size());
		assertEquals("Гость", members.findMemberByPin("4321").name);
		// A PIN no member has yields null rather than an error.
		assertNull(members.findMemberByPin("9999"));
	}

	@Test
	public void theMainMemberCannotBeDeleted() {
		// Deleting the main member must end in onError. Afterwards, the member found by PIN 0000
		// must still be the main one, showing that nothing was removed.
		members.deleteMember(members.getMainMember().id, callback, 1);
		MwSession.idleUntil(() -> outcome.get() != null);

		assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof ExceptionWithErrorCode);
		assertTrue(members.findMemberByPin("0000").isMain());
	}
}
