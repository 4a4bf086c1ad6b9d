package tv.privara.aca.app.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dramevan.NBNTV.R;
import com.dramevan.NBNTV.Start;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;

import tv.privara.aca.app.mobile.startup.AccountDetailsListener;
import tv.privara.aca.app.mobile.ui.auth.ErrorDialogFragment;
import tv.privara.aca.app.mobile.ui.auth.LoginFragment;
import tv.privara.aca.app.mobile.ui.auth.MigratedUserDialog;
import tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthFragment;
import tv.privara.aca.app.mobile.ui.channels.category.CategoryListFragment;
import tv.privara.aca.app.mobile.ui.myprofile.ProfileFragment;
import tv.privara.aca.app.mobile.ui.phoneauth.PhoneAuthFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.BalanceDialog;
import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFragment;
import tv.privara.aca.app.mobile.ui.settings.SettingsHostFragment;
import tv.privara.aca.app.mobile.ui.tutorial.TutorialFragment;
import tv.privara.aca.app.mobile.ui.verify.PhoneVerifyFragment;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.domain.AppComponent;
import tv.privara.aca.domain.cache.base.KeyedCache;
import tv.privara.aca.domain.controller.ComponentLocator;

/** The phone's start and access jobs, driven from the started app against the MW stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStartJobsTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/** The next start of a signed-in household signs in again and opens the account tab with the MW's balance. */
	@Test
	public void startWithHouseholdOpensAccount() throws Exception {
		Start.signIn("1001001", "1234").finish();
		FragmentActivity activity = (FragmentActivity) Start.launch("phone");
		Start.waitFor(activity, "account tab with the balance", () -> Start.find(activity.getSupportFragmentManager(), ProfileFragment.class) != null
				&& Start.describe(activity.getWindow().getDecorView(), "").contains("500 ₽"));
	}

	/** The first start shows the tutorial; after its pages, "Закрыть" closes it onto the TV tab. */
	@Test
	public void tutorialClosesOntoTvTab() throws Exception {
		FragmentActivity activity = (FragmentActivity) Start.launch("phone");
		Start.waitFor(activity, "tutorial", () -> Start.find(activity.getSupportFragmentManager(), TutorialFragment.class) != null);
		TutorialFragment tutorial = Start.find(activity.getSupportFragmentManager(), TutorialFragment.class);
		ViewPager pages = tutorial.getView().findViewById(R.id.tutorialPager);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		tutorial.getView().findViewById(R.id.closeTutorial).performClick();
		Start.waitFor(activity, "TV tab after the tutorial", () -> Start.find(activity.getSupportFragmentManager(), TutorialFragment.class) == null
				&& Start.find(activity.getSupportFragmentManager(), CategoryListFragment.class) != null);
		assertTrue(VodPrefs.isTutorialShown());
	}

	/** A wrong password keeps the household out and shows the MW's refusal (code 101) under the password field. */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		FragmentActivity activity = (FragmentActivity) Start.launch("phone");
		TextInputLayout password = Start.typeLogin(activity, "1001001", "9999").findViewById(R.id.password_layout);
		Start.waitFor(activity, "error under the password", () -> password.getError() != null);
		assertTrue(password.getError().toString(), password.getError().toString().contains("101"));
		assertFalse(ComponentLocator.getHouseholdController().hasHousehold());
	}

	/**
	 * "Регистрация" on the Settings stub takes a phone number; the MW's billing registers it and texts a code (a new
	 * code can be asked for only 5 minutes on); the code typed in is confirmed (the password is texted) and the new
	 * household signs in with it.
	 */
	@Test
	public void registerByPhone() throws Exception {
		FragmentActivity activity = (FragmentActivity) Start.launch("phone");
		NoAuthFragment stub = Start.openTab(activity, R.id.settings_hub_item, NoAuthFragment.class);
		Start.waitFor(activity, "stub", () -> stub.getView() != null);
		Start.tap(stub.getView(), "Регистрация");
		Start.waitFor(activity, "phone form", () -> Start.find(activity.getSupportFragmentManager(), PhoneAuthFragment.class) != null);
		View phone = Start.find(activity.getSupportFragmentManager(), PhoneAuthFragment.class).getView();
		((EditText) phone.findViewById(R.id.input)).setText("9003003003");
		phone.findViewById(R.id.next).performClick();
		Start.waitFor(activity, "code form", () -> Start.find(activity.getSupportFragmentManager(), PhoneVerifyFragment.class) != null);
		View code = Start.find(activity.getSupportFragmentManager(), PhoneVerifyFragment.class).getView();
		Start.waitFor(activity, "resend locked for 5 minutes", () -> Start.describe(code, "").contains("Запросить код повторно можно через 4:5")
				&& !Start.withText(code, "Отправить код повторно").isEnabled());
		((EditText) code.findViewById(R.id.input)).setText("12345");
		code.findViewById(R.id.confirm).performClick();
		Start.waitFor(activity, "the code confirmed", () -> Start.find(activity.getSupportFragmentManager(), PhoneVerifyFragment.class) == null
				&& Start.find(activity.getSupportFragmentManager(), ErrorDialogFragment.class) != null);
		assertEquals("Пароль отправлен в SMS", Start.find(activity.getSupportFragmentManager(), ErrorDialogFragment.class).getArguments().getString("message"));
		Start.typeLogin(activity, "9003003003", "3003");
		Start.waitFor(activity, "new household", () -> ComponentLocator.getHouseholdController().hasHousehold());
		assertEquals("9003003003", ComponentLocator.getHouseholdController().getHousehold().getUserName());
	}

	/**
	 * A household the MW reports moved to another service (117) gets the migrated-user notice with its login instead
	 * of a field error; "Закрыть" leaves it signed out on the Settings screen.
	 */
	@Test
	public void migratedUserNotice() throws Exception {
		FragmentActivity activity = (FragmentActivity) Start.launch("phone");
		Start.typeLogin(activity, "1004004", "4004");
		Start.waitFor(activity, "migrated notice", () -> migrated(activity) != null && migrated(activity).getView() != null);
		String dialog = Start.describe(migrated(activity).getView(), "");
		assertTrue(dialog, dialog.contains("Учётная запись 1004004 перенесена") && dialog.contains("\"Перейти\""));
		Start.tap(migrated(activity).getView(), "Закрыть");
		Start.waitFor(activity, "settings", () -> migrated(activity) == null
				&& Start.find(activity.getSupportFragmentManager(), SettingsHostFragment.class) != null);
		assertFalse(ComponentLocator.getHouseholdController().hasHousehold());
	}

	private static MigratedUserDialog migrated(FragmentActivity activity) {
		return (MigratedUserDialog) activity.getSupportFragmentManager().findFragmentByTag("migrated_user");
	}

	/**
	 * A suspended household signing in gets the blocked-user dialog with its contract, recommended payment and debt
	 * from the MW; "Пополнить" opens the top-up form on the account tab.
	 */
	@Test
	public void blockedUserTopsUp() throws Exception {
		FragmentActivity activity = Start.signIn("1002002", "2002");
		Start.waitFor(activity, "blocked-user dialog", () -> blocked(activity) != null && blocked(activity).getView() != null
				&& Start.withText(blocked(activity).getView(), "-120.0 р") != null);
		String dialog = Start.describe(blocked(activity).getView(), "");
		assertTrue(dialog, dialog.contains("1002002") && dialog.contains("370.0 р"));
		Start.waitFor(activity, "account details settled", PhoneStartJobsTest::accountDetailsSettled);
		Start.tap(blocked(activity).getView(), "Пополнить");
		Start.waitFor(activity, "top-up form", () -> blocked(activity) == null
				&& Start.find(activity.getSupportFragmentManager(), PaymentFragment.class) != null);
	}

	/**
	 * The household's status has loaded and no account-details answer is pending: AccountDetailsListener asks again when
	 * the status lands before the dialog's time is stamped, and that answer, coming after the dialog closes, shows it again.
	 */
	static boolean accountDetailsSettled() {
		AppComponent component = (AppComponent) ComponentLocator.getPushRegistrar();
		try {
			Field listeners = KeyedCache.class.getDeclaredField("listeners");
			listeners.setAccessible(true);
			return component.getHouseholdCache().currentValue() != null
					&& new ArrayList<>((Collection<?>) listeners.get(component.getAccountDetailsCache())).stream()
							.noneMatch(AccountDetailsListener.class::isInstance);
		} catch (ReflectiveOperationException | ConcurrentModificationException e) {
			return false; // a request thread was registering a listener
		}
	}

	private static BalanceDialog blocked(FragmentActivity activity) {
		return (BalanceDialog) activity.getSupportFragmentManager().findFragmentByTag("blocked_user");
	}

	/** Without a household the Settings tab explains why sign-in is needed, and its "Войти" opens the sign-in. */
	@Test
	public void settingsStubOpensSignIn() throws Exception {
		FragmentActivity activity = (FragmentActivity) Start.launch("phone");
		NoAuthFragment stub = Start.openTab(activity, R.id.settings_hub_item, NoAuthFragment.class);
		Start.waitFor(activity, "stub", () -> stub.getView() != null);
		String screen = Start.describe(stub.getView(), "");
		assertTrue(screen, screen.contains("Войдите, чтобы изменить настройки") && screen.contains("\"Войти\""));
		Start.tap(stub.getView(), "Войти");
		Start.waitFor(activity, "sign-in dialog", () -> Start.find(activity.getSupportFragmentManager(), LoginFragment.class) != null);
	}

	/** A start after the tutorial without a household opens the TV tab and, 3 s on, the banner; "Закрыть" closes it. */
	@Test
	public void startupBannerCloses() throws Exception {
		FragmentActivity first = (FragmentActivity) Start.launch("phone");
		Start.startedUp(first);
		first.finish();
		FragmentActivity activity = (FragmentActivity) Start.launch("phone");
		Start.waitFor(activity, "banner", () -> banner(activity) != null && banner(activity).getView() != null);
		NoAuthFragment banner = banner(activity);
		String screen = Start.describe(banner.getView(), "");
		assertTrue(screen, screen.contains("Войдите, чтобы смотреть каналы и фильмы") && screen.contains("Регистрация"));
		Start.tap(banner.getView(), "Закрыть");
		Start.waitFor(activity, "banner closed", () -> banner(activity) == null);
	}

	private static NoAuthFragment banner(FragmentActivity activity) {
		NoAuthFragment stub = Start.find(activity.getSupportFragmentManager(), NoAuthFragment.class);
		return stub != null && stub.getShowsDialog() ? stub : null;
	}
}
