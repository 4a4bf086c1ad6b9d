package tv.privara.aca.app.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramevan.NBNTV.R;
import com.dramevan.NBNTV.Start;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.aca.app.mobile.ui.auth.LoginFragment;
import tv.privara.aca.app.mobile.ui.auth.LogoutDialogFragment;
import tv.privara.aca.app.mobile.ui.channels.ChannelsFragment;
import tv.privara.aca.app.mobile.ui.channels.category.CategoryListFragment;
import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListFragment;
import tv.privara.aca.app.mobile.ui.vod.servicelist.VodServicesListFragment;
import tv.privara.aca.domain.controller.ComponentLocator;

/** The phone UI's main jobs, each driven from the started app as the user's actions drive it, against the MW stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneJobsTest {

	private FragmentActivity activity;

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/** J3: login and password in the sign-in dialog load household 1001. */
	@Test
	public void signIn() throws Exception {
		signInAsDemo();
		assertEquals(1001, ComponentLocator.getPlayerSession().getHousehold().getId());
	}

	/** J7: Settings → Logout → confirm drops the household. */
	@Test
	public void logOut() throws Exception {
		signInAsDemo();
		Fragment settings = openTab(R.id.settings_hub_item, SettingsListFragment.class);
		new LogoutDialogFragment().show(settings.getChildFragmentManager(), "logout_dialog");
		idle();
		LogoutDialogFragment dialog = (LogoutDialogFragment) settings.getChildFragmentManager().findFragmentByTag("logout_dialog");
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("household dropped", () -> !ComponentLocator.getPlayerSession().hasHousehold());
	}

	/** J10: the TV tab lists the channel categories and the channels of the selected one. */
	@Test
	public void channelsByCategory() throws Exception {
		CategoryListFragment categories = (CategoryListFragment) openTab(R.id.tv_hub_item, CategoryListFragment.class);
		waitFor("categories", () -> categories.getSpinnerAdapter() != null && categories.getSpinnerAdapter().getCount() > 0);
		waitFor("channels", () -> {
			Fragment channels = find(categories.getChildFragmentManager(), ChannelsFragment.class);
			return channels != null && channels.getView() != null && items(channels.getView()) > 0;
		});
	}

	/** J18: the Video tab shows the VOD showcase sections with their posters. */
	@Test
	public void vodShowcase() throws Exception {
		signInAsDemo();
		Fragment vod = openTab(R.id.video_hub_item, VodServicesListFragment.class);
		waitFor("VOD sections with posters", () -> {
			ViewGroup sections = vod.getView().findViewById(R.id.sections);
			int posters = 0;
			for (int i = 0; i < sections.getChildCount(); i++) {
				posters += items(sections.getChildAt(i));
			}
			return posters > 0;
		});
	}

	private void signInAsDemo() throws Exception {
		activity = (FragmentActivity) Start.launch("phone");
		LoginFragment.show(activity.getSupportFragmentManager());
		idle();
		LoginFragment login = find(activity.getSupportFragmentManager(), LoginFragment.class);
		View form = login.getView() != null ? login.getView() : login.getDialog().findViewById(R.id.login).getRootView();
		((EditText) form.findViewById(R.id.login)).setText("1001001");
		((EditText) form.findViewById(R.id.password)).setText("1234");
		form.findViewById(R.id.sign_in).performClick();
		waitFor("household after sign-in", () -> ComponentLocator.getPlayerSession().hasHousehold());
	}

	private Fragment openTab(int tab, Class<? extends Fragment> root) throws Exception {
		if (activity == null) {
			activity = (FragmentActivity) Start.launch("phone");
		}
		BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
		waitFor("tab bar", () -> tabs.isShown());
		tabs.setSelectedItemId(tab);
		waitFor(root.getSimpleName(), () -> find(activity.getSupportFragmentManager(), root) != null);
		return find(activity.getSupportFragmentManager(), root);
	}

	/** The first fragment of the type in the manager or its children. */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
		for (Fragment fragment : manager.getFragments()) {
			if (type.isInstance(fragment)) {
				return (T) fragment;
			}
			T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	/** The items of the first RecyclerView under the view that has any. */
	private static int items(View view) {
		if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
			return ((RecyclerView) view).getAdapter().getItemCount();
		}
		int count = 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && count == 0; i++) {
			count = items(((ViewGroup) view).getChildAt(i));
		}
		return count;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while the app's requests go to the MW stand-in, until the condition holds (20 s at most). */
	private void waitFor(String what, BooleanSupplier condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
		}
		assertTrue(what + "\n" + Start.describe(activity.getWindow().getDecorView(), ""), false);
	}
}
