package tv.privara.aca.app.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dramevan.NBNTV.R;
import com.dramevan.NBNTV.Start;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.aca.app.mobile.ui.auth.LogoutDialogFragment;
import tv.privara.aca.app.mobile.ui.channels.category.CategoryListFragment;
import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment;
import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListFragment;
import tv.privara.aca.app.mobile.ui.terms.TermsFragment;
import tv.privara.aca.app.mobile.ui.vod.servicelist.VodServicesListFragment;
import tv.privara.aca.domain.controller.ComponentLocator;

/** The phone UI's main jobs, each driven from the started app as the user's actions drive it, against the MW stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneJobsTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/** Login and password in the sign-in dialog load household 1001. */
	@Test
	public void signIn() throws Exception {
		Start.signIn("1001001", "1234");
		assertEquals(1001, ComponentLocator.getHouseholdController().getHousehold().getId());
	}

	/** Settings → "Выход" → confirm logs out at the MW and drops the household. */
	@Test
	public void logOut() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		Fragment settings = Start.openTab(activity, R.id.settings_hub_item, SettingsListFragment.class);
		Start.tap(settings.getView(), "Выход");
		Start.idle();
		LogoutDialogFragment dialog = (LogoutDialogFragment) settings.getChildFragmentManager().findFragmentByTag("logout_dialog");
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.waitFor(activity, "household dropped", () -> !ComponentLocator.getHouseholdController().hasHousehold());
	}

	/** Settings → "Лицензия" shows the terms document in a web view. */
	@Test
	public void termsFromSettings() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		Fragment settings = Start.openTab(activity, R.id.settings_hub_item, SettingsListFragment.class);
		Start.tap(settings.getView(), "Лицензия");
		Start.waitFor(activity, "terms", () -> Start.find(activity.getSupportFragmentManager(), TermsFragment.class) != null);
		WebView document = (WebView) Start.find(activity.getSupportFragmentManager(), TermsFragment.class).getView();
		assertTrue(shadowOf(document).getLastLoadedUrl(), shadowOf(document).getLastLoadedUrl().endsWith(".pdf"));
	}

	/**
	 * Without a household the TV tab lists the MW's channel categories and the first one's channel; "Кино" chosen as
	 * soon as that shows (its programs may still be on their way) shows Кинозал with its programs; back on the first
	 * category its channel's programs show; choosing "Новости" shows that category's channel and its program.
	 */
	@Test
	public void channelsByCategory() throws Exception {
		FragmentActivity activity = (FragmentActivity) Start.launch("phone");
		CategoryListFragment categories = Start.openTab(activity, R.id.tv_hub_item, CategoryListFragment.class);
		Start.waitFor(activity, "categories", () -> categories.getSpinnerAdapter() != null && categories.getSpinnerAdapter().getCount() == 3);
		Start.waitFor(activity, "the row of Первый демо", () -> Start.items(categories.getView()) == 1);
		((Spinner) categories.getView().findViewById(R.id.dropdown)).setSelection(2);
		Start.waitFor(activity, "a program of Кинозал", () -> Arrays.stream(new String[] {"Комедия", "Драма", "Боевик", "Мелодрама", "Фантастика",
				"Детектив", "Триллер", "Классика кино", "Ночной сеанс"}).anyMatch(program -> Start.withText(categories.getView(), program) != null));
		((Spinner) categories.getView().findViewById(R.id.dropdown)).setSelection(0);
		Start.waitFor(activity, "a program of Первый демо", () -> Arrays.stream(new String[] {"Утреннее шоу", "Сериал", "Ток-шоу",
				"Документальный фильм", "Концерт", "Вечерние новости", "Художественный фильм", "Ночной эфир", "Ночное кино", "Повтор дня"})
				.anyMatch(program -> Start.withText(categories.getView(), program) != null));
		((Spinner) categories.getView().findViewById(R.id.dropdown)).setSelection(1);
		Start.waitFor(activity, "the news channel's program", () -> Start.withText(categories.getView(), "Новости") != null);
	}

	/** BACK from a title's details, opened from the slider, brings the showcase back with the slider's pages, each time. */
	@Test
	public void sliderAfterBack() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		VodServicesListFragment showcase = Start.openTab(activity, R.id.video_hub_item, VodServicesListFragment.class);
		for (String title : new String[] {"Долгая дорога", "Соседи", "Весёлый день"}) {
			Start.waitFor(activity, "the slider's pages", () -> showcase.getView() != null
					&& Start.withText(showcase.getView().findViewById(R.id.slider_container), title) != null);
			PhoneVodJobsTest.sectionsIn(activity, showcase);
			((View) Start.withText(showcase.getView().findViewById(R.id.slider_container), title).getParent()).performClick();
			Start.waitFor(activity, "details", () -> Start.find(activity.getSupportFragmentManager(), VodDetailsFragment.class) != null);
			activity.onBackPressed();
		}
		Start.waitFor(activity, "the slider's pages", () -> showcase.getView() != null
				&& Start.withText(showcase.getView().findViewById(R.id.slider_container), "Долгая дорога") != null);
	}

	/** The Video tab shows the VOD showcase sections with their posters. */
	@Test
	public void vodShowcase() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		Fragment vod = Start.openTab(activity, R.id.video_hub_item, VodServicesListFragment.class);
		Start.waitFor(activity, "VOD sections with posters", () -> {
			ViewGroup sections = vod.getView().findViewById(R.id.sections);
			int posters = 0;
			for (int i = 0; i < sections.getChildCount(); i++) {
				posters += Start.items(sections.getChildAt(i));
			}
			return posters > 0;
		});
		// the titles to download (a swipe down the sections): the series, not the film that can't be downloaded
		ViewGroup sections = vod.getView().findViewById(R.id.sections);
		Start.swipe(sections, 0, -sections.getHeight() * 0.8f);
		Start.waitFor(activity, "the download section", () -> Start.withText(sections, "Можно скачать") != null
				&& Start.describe((View) Start.withText(sections, "Можно скачать").getParent().getParent(), "").contains("Соседи"));
		assertFalse(Start.describe((View) Start.withText(sections, "Можно скачать").getParent().getParent(), "").contains("Долгая дорога"));
	}
}
