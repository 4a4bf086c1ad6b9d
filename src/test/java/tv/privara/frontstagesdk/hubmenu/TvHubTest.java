package tv.privara.frontstagesdk.hubmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.Start;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.hub.HubBuilder;
import tv.privara.frontstagesdk.cache.hub.rows.AbstractHubRow;
import tv.privara.frontstagesdk.cache.hub.rows.HubRow;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;

/**
 * The TV hub from the start: logged in on the login screen with keys and text, then every hub row (DOWN/UP) and each
 * item of it (LEFT/RIGHT): OK opens the item's screen with what it shows, BACK closes it again, the payment forms too,
 * and a held BACK goes to the video. Any exception out of a frame fails (Start.frames).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvHubTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	@Test
	public void everyHubItemOpensItsScreenAndBackClosesIt() throws Exception {
		AndroidApplication app = login();
		GLListener gl = (GLListener) app.getApplicationListener();
		List<String> opened = new ArrayList<>();
		int rows = GLListener.getHubBuilder().get().size();
		for (int row = 0; row < rows; row++) {
			int count = moveTo(app, row, 0).getAdapter().getItemCount();
			for (int item = 0; item < count; item++) {
				moveTo(app, row, item);
				Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
				Start.frames(app, 40);
				Intent started = shadowOf(app).getNextStartedActivity();
				AbstractScreen screen = gl.getCurrentScreen();
				String shown = Start.describe(Start.stage(app).getRoot(), "");
				if (started != null) {
					opened.add(started.getAction());
					continue;
				}
				assertFalse(row + "/" + item + "\n" + shown, screen instanceof HubScreen);
				// the screen shows text or images, or a message over it does (an empty history)
				String content = Start.describe(screen, "");
				assertTrue(shown, content.contains("\"") || content.contains("Image (") || shown.contains("PopupMessageView"));
				opened.add(screen.getClass().getSimpleName());
				// a first-show hint or a PIN popup takes the first BACK
				for (int back = 0; back < 2 && !(gl.getCurrentScreen() instanceof HubScreen); back++) {
					Start.key(app, KeyEvent.KEYCODE_BACK);
					Start.framesUntil(app, 30, () -> gl.getCurrentScreen() instanceof HubScreen);
				}
				assertTrue(screen + " stays\n" + Start.describe(Start.stage(app).getRoot(), ""),
						gl.getCurrentScreen() instanceof HubScreen);
			}
		}
		assertTrue(opened.toString(), opened.containsAll(Arrays.asList("ContentAssetScreen", "SearchScreen",
				"ChannelsListScreen", "ChannelCategoriesScreen", "ProgramListScreen", "NearScreen",
				"ChannelSubscriptionScreen", "VodSubscriptionScreen", "NBNAccountScreen", "NBNPaymentMethodsScreen",
				"MediaLibraryScreen", "HistoryScreen", "MembersScreen", "LogoutScreen", "CurrencyScreen", "NewsScreen",
				"WeatherScreen", "RadioChannelsScreen", "HelpScreen", "ContentCategoriesScreen",
				android.provider.Settings.ACTION_SETTINGS)));

		// BACK closes the payment forms too (pager screens, which let BACK pass on key down for its key up to close
		// them); a held BACK (repeated key downs) is the long back, to the video
		List<AbstractHubRow> hub = GLListener.getHubBuilder().get();
		for (int row = 0; row < hub.size(); row++) {
			for (int item = 0; hub.get(row) instanceof HubRow && item < ((HubRow) hub.get(row)).getItems().size(); item++) {
				if (((HubRow) hub.get(row)).getItems().get(item).getId() == HubBuilder.PAYMENT_ID) {
					moveTo(app, row, item);
				}
			}
		}
		Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(Start.framesUntil(app, 60, () -> !(gl.getCurrentScreen() instanceof HubScreen)));
		AbstractScreen methods = gl.getCurrentScreen();
		VerticalExpandableList list = Start.find(methods, VerticalExpandableList.class);
		// card, mobile, mobile again
		int forms = 0;
		for (int method : new int[] { 0, 2, 2 }) {
			for (int i = 0; i < 5 && list.getActiveIndex() != method; i++) {
				Start.key(app, list.getActiveIndex() < method ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
			}
			assertTrue(Start.framesUntil(app, 90, () -> list.getCurrentExpandedActor() != null));
			Start.key(app, KeyEvent.KEYCODE_DPAD_CENTER);
			assertTrue(Start.framesUntil(app, 60, () -> gl.getCurrentScreen() != methods));
			AbstractScreen form = gl.getCurrentScreen();
			Start.key(app, KeyEvent.KEYCODE_DPAD_DOWN);
			if (forms++ < 2) {
				Start.key(app, KeyEvent.KEYCODE_BACK);
				assertTrue(form + " stays", Start.framesUntil(app, 30, () -> gl.getCurrentScreen() == methods));
			} else {
				Start.longKey(app, KeyEvent.KEYCODE_BACK);
				assertEquals(form + " stays", GLListener.UiLayer.WATCHING, gl.getCurrentLayer());
			}
		}
	}

	private static AndroidApplication login() throws Exception {
		RuntimeEnvironment.setQualifiers(Start.TV_QUALIFIERS);
		AndroidApplication app = (AndroidApplication) Start.launch("tv");
		Start.tvLoginScreen(app);
		Start.tvLogIn(app);
		return app;
	}

	/** Moves the hub to the row (DOWN or UP, the shorter way round) and, once it has expanded, to its item. */
	private static AbsList moveTo(AndroidApplication app, int row, int item) throws Exception {
		int rows = GLListener.getHubBuilder().get().size();
		for (int i = 0; i < rows && Math.floorMod(hub(app).getActiveIndex(), rows) != row; i++) {
			int down = Math.floorMod(row - hub(app).getActiveIndex(), rows);
			Start.key(app, down <= rows / 2 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
		}
		assertEquals(row, Math.floorMod(hub(app).getActiveIndex(), rows));
		Start.framesUntil(app, 120, () -> hub(app).getCurrentExpandedActor() != null);
		Actor expanded = hub(app).getCurrentExpandedActor();
		assertNotNull("row " + row + " shows no items", expanded);
		AbsList items = Start.find(expanded, AbsList.class);
		for (int i = 0; i < 20 && items.getActiveIndex() != item; i++) {
			Start.key(app, items.getActiveIndex() < item ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
		}
		assertEquals(item, items.getActiveIndex());
		return items;
	}

	private static HubList hub(AndroidApplication app) {
		return Start.find(((GLListener) app.getApplicationListener()).getCurrentScreen(), HubList.class);
	}
}
