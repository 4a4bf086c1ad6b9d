package tv.privara.aca.app.mobile;

import static org.junit.Assert.fail;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dramevan.NBNTV.R;
import com.dramevan.NBNTV.Start;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tv.privara.aca.app.mobile.ui.channels.ChannelsFragment;
import tv.privara.aca.app.mobile.ui.channels.category.CategoryListFragment;
import tv.privara.aca.app.mobile.ui.programs.calendar.ProgramCalendarFragment;

/** The phone UI's tablet path (sw600dp, landscape: two panes), driven from the started app against the MW stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneTabletJobsTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		Start.startMiddleware();
	}

	@After
	public void endProcess() throws Exception {
		Start.endProcess();
	}

	/**
	 * On a tablet a channel opens its schedule by day beside the program pane; the next day's tab lists that day's
	 * programs from the MW, and a program tapped there shows in the pane.
	 */
	@Test
	public void scheduleByDay() throws Exception {
		RuntimeEnvironment.setQualifiers("w1024dp-h768dp-land-mdpi");
		FragmentActivity activity = Start.signIn("1001001", "1234");
		CategoryListFragment categories = Start.openTab(activity, R.id.tv_hub_item, CategoryListFragment.class);
		Start.waitFor(activity, "channels", () -> Start.find(categories.getChildFragmentManager(), ChannelsFragment.class) != null
				&& Start.items(Start.find(categories.getChildFragmentManager(), ChannelsFragment.class).getView()) > 0);
		Start.list(Start.find(categories.getChildFragmentManager(), ChannelsFragment.class).getView()).getChildAt(0).performClick();
		Start.waitFor(activity, "day tabs", () -> Start.find(activity.getSupportFragmentManager(), ProgramCalendarFragment.class) != null
				&& nextDay(activity) != null);
		TabLayout.Tab day = nextDay(activity);
		day.view.performClick();
		ViewPager days = Start.find(activity.getSupportFragmentManager(), ProgramCalendarFragment.class).getView().findViewById(R.id.viewpager);
		Start.waitFor(activity, "the next day's programs", () -> days.getCurrentItem() == day.getPosition()
				&& Start.first(shownPage(days), CardView.class) != null);
		View pane = activity.findViewById(R.id.details_content);
		RecyclerView programs = Start.list(shownPage(days));
		for (int i = 0; i < programs.getChildCount(); i++) {
			String card = Start.describe(programs.getChildAt(i), "");
			String name = card.substring(card.lastIndexOf(" \"") + 2, card.lastIndexOf('"'));
			if (programs.getChildAt(i) instanceof CardView && Start.withText(pane, name) == null) {
				programs.getChildAt(i).performClick();
				Start.waitFor(activity, name + " in the pane", () -> Start.withText(pane, name) != null);
				return;
			}
		}
		fail("no program of the next day's to choose\n" + Start.describe(programs, ""));
	}

	/** The day tab after the selected one (the day the schedule opens on), whatever its label. */
	private static TabLayout.Tab nextDay(FragmentActivity activity) {
		TabLayout tabs = Start.first(Start.find(activity.getSupportFragmentManager(), ProgramCalendarFragment.class).getView(), TabLayout.class);
		return tabs != null && tabs.getSelectedTabPosition() >= 0 ? tabs.getTabAt(tabs.getSelectedTabPosition() + 1) : null;
	}

	/** The page of the pager that shows now. */
	private static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		return pager;
	}
}
