package tv.privara.aca.app.mobile;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ProgramDescriptionBinding3;

import com.dramevan.NBNTV.R;
import com.dramevan.NBNTV.Start;
import com.google.android.material.internal.CheckableImageButton;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.aca.app.mobile.ui.channels.ChannelsFragment;
import tv.privara.aca.app.mobile.ui.channels.category.CategoryListFragment;
import tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsFragment;

/** The phone's TV jobs, driven from the started app against the MW stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneTvJobsTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/**
	 * J11: a channel's row opens its page; its play button plays the stream the MW names (the elapsed time runs), and
	 * a swipe up on the video switches to the next channel, which plays in turn.
	 */
	@Test
	public void watchChannelAndSwipe() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		ProgramDetailsFragment page = openChannel(activity);
		ProgramDescriptionBinding3 screen = DataBindingUtil.getBinding(page.getView());
		Start.waitFor(activity, "play button", () -> screen.favoriteButton.isShown());
		screen.favoriteButton.performClick();
		waitPlaying(activity, screen);
		Start.swipe(screen.channelsPager, 0, -screen.channelsPager.getHeight() * 0.8f);
		Start.waitFor(activity, "next channel's page", () -> Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class) != page
				&& Start.withText(Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class).getView(), "Новости 24") != null);
		waitPlaying(activity, DataBindingUtil.getBinding(Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class).getView()));
	}

	/**
	 * J11: a past program in the channel's archive plays from its recording (the PVR link the MW gives), and the
	 * reminder toggle of a later program sets the reminder at the MW.
	 */
	@Test
	public void archiveAndReminder() throws Exception {
		FragmentActivity activity = Start.signIn("1001001", "1234");
		ProgramDetailsFragment page = openChannel(activity);
		ProgramDescriptionBinding3 screen = DataBindingUtil.getBinding(page.getView());
		Start.tap(page.getView(), "Архив");
		Start.waitFor(activity, "archive", () -> card(page.getView(), "Ранее на канале") != null);
		card(page.getView(), "Ранее на канале").performClick();
		waitPlaying(activity, screen);
		activity.onBackPressed();
		Start.waitFor(activity, "program tabs", () -> Start.withText(page.getView(), "Программа") != null);
		Start.tap(page.getView(), "Программа");
		View next = card(page.getView(), "Далее на канале");
		next.performClick();
		Start.waitFor(activity, "the later program", () -> page.getPresenter().createViewProxy().program.getType() == 2);
		long program = page.getPresenter().createViewProxy().program.id;
		activity.onBackPressed();
		Start.waitFor(activity, "reminder toggle", () -> Start.first(screen.channelLogo.appBar, CheckableImageButton.class) != null
				&& screen.channelLogo.appBar.isShown());
		Start.first(screen.channelLogo.appBar, CheckableImageButton.class).performClick();
		Start.waitFor(activity, "reminder at the MW", () -> Start.mw("getProgramListByIds&ids=" + program).contains("\"isFavorite\":1"));
	}

	/** The first program card of the list that starts with the given header. */
	static View card(View root, String header) {
		View title = Start.withText(root, header);
		if (title == null || !(title.getParent() instanceof RecyclerView)) {
			return null;
		}
		RecyclerView list = (RecyclerView) title.getParent();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof CardView) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The TV tab's first channel row opens that channel's page. */
	static ProgramDetailsFragment openChannel(FragmentActivity activity) throws Exception {
		CategoryListFragment categories = Start.openTab(activity, R.id.tv_hub_item, CategoryListFragment.class);
		Start.waitFor(activity, "channels", () -> Start.find(categories.getChildFragmentManager(), ChannelsFragment.class) != null
				&& Start.items(Start.find(categories.getChildFragmentManager(), ChannelsFragment.class).getView()) > 0);
		View rows = Start.find(categories.getChildFragmentManager(), ChannelsFragment.class).getView();
		Start.list(rows).getChildAt(0).performClick();
		Start.waitFor(activity, "channel page", () -> Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class) != null
				&& Start.withText(activity.getWindow().getDecorView(), "Первый демо") != null);
		return Start.find(activity.getSupportFragmentManager(), ProgramDetailsFragment.class);
	}

	/** Waits for the player's elapsed time to show and then to move on, as it does while a stream plays. */
	static void waitPlaying(FragmentActivity activity, ProgramDescriptionBinding3 screen) throws Exception {
		Start.waitFor(activity, "elapsed time", () -> !"00:00".contentEquals(screen.toolbarBinding.timeView.getText()));
		String first = screen.toolbarBinding.timeView.getText().toString();
		Start.waitFor(activity, "time running on from " + first, () -> !first.contentEquals(screen.toolbarBinding.timeView.getText()));
	}
}
