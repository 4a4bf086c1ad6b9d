/*
 * Shows a channel's days as tabs over a pager of per-day program lists. Channel and program ids
 * travel in the arguments; isAvailable injects dependencies and asks the presenter to load days,
 * ProgramCalendarPresenter hands the result to showDays, and selections from the day lists arrive
 * in onProgramSelected and are forwarded to the listener found by
 * ProgramArchiveFragment.findListener.
 */
package tv.privara.aca.app.mobile.ui.programs.calendar;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.viewpager.widget.ViewPager;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;

import com.google.android.material.tabs.TabLayout;
import com.dramevan.NBNTV.R;

import org.joda.time.LocalDate;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.programs.calendar.CalendarDaysLoader.CalendarDays;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.common.Logger;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ProgramCalendarFragment extends BaseBindingFragment<CalendarDaysPresenter>
		implements ProgramArchiveFragment.ProgramSelectionListener {
	/**
	 * Weekday labels read once when the class loads and indexed Monday first by DayPagerAdapter,
	 * so the array needs seven entries.
	 */
	static final String[] daysOfWeek = Services.getContext().getResources().getStringArray(R.array.tv_list_days_of_week);

	/**
	 * Current pager page, set by DayPagerAdapter.setPrimaryItem and reloaded by DayTabListener.
	 */
	ProgramArchiveFragment archiveFragment;
	/**
	 * Set from orientation in onCreate; chooses the list type of each day page.
	 */
	boolean twoPaneMode;

	/**
	 * Last forwarded selection, used to drop repeats.
	 */
	private ProgramModel program;

	public static ProgramCalendarFragment newInstance(long channelId, long programId) {
		ProgramCalendarFragment instance = new ProgramCalendarFragment();
		Bundle args = new Bundle();
		args.putLong("channel", channelId);
		args.putLong("program", programId);
		instance.setArguments(args);
		return instance;
	}

	@Override
	protected LoaderView<?> createPresenterFactory() {
		return new ProgramCalendarPresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.programs_calendar_fragment;
	}

	@Override
	protected String getTitle() {
		// Channel and program ids joined as text, e.g. 12 and 345 give "12345".
		return String.valueOf(getArguments()
				.getLong("channel")) +
				getArguments().getLong("program");
	}

	@Override
	protected boolean isAvailable(AppInjector injector) {
		injector.injectProgramCalendarFragment(this);
		presenter.loadProgram(
				getArguments().getLong("channel"),
				getArguments().getLong("program"));
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		twoPaneMode = OrientationUtil.isLandscape();
	}

	@Override
	public void onProgramSelected(ProgramModel program, boolean playNow) {
		if (presenter == null || presenter.getData() == null) {
			Logger.logWarn(128, "presenter or presenter.getData() is null");
			return;
		}

		// Repeats are dropped unless playNow is set. A null selection still passes when the loaded
		// days are empty, so the clear sent by ProgramCalendarPresenter reaches the listener even
		// when nothing was selected before.
		boolean sameProgram = (this.program == program || program != null && program.equals(this.program));
		if (!playNow && sameProgram && !(program == null && presenter.getData().isEmpty()))
			return;

		this.program = program;
		// Forward selection to the listener
		ProgramArchiveFragment.ProgramSelectionListener listener = ProgramArchiveFragment.findListener(this);
		if (listener != null)
			listener.onProgramSelected(program, playNow);
	}

	void showDays(CalendarDays data) {
		int numDays = data.days.size();
		LocalDate now = LocalDate.now();

		ViewPager viewPager = getView().findViewById(R.id.viewpager);
		DayPagerAdapter adapter = new DayPagerAdapter(this, getChildFragmentManager(), data, now, numDays);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(data.selectedIndex);
		TabLayout dayList = getView().findViewById(R.id.tabs);

		// setupWithViewPager builds the tabs from the adapter's page titles, so custom views can
		// only be attached after it. Their first colors follow selectedIndex, since the listener
		// added next did not exist when the tab was selected.
		dayList.setupWithViewPager(viewPager);
		dayList.addOnTabSelectedListener(new DayTabListener(this, data));
		for (int i = 0; i < dayList.getTabCount(); i++) {
			TabLayout.Tab tab = dayList.getTabAt(i);
			CustomCompatTextView textView = new CustomCompatTextView(getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setTextColor(getResources().getColor(i == data.selectedIndex
					? R.color.active_color : R.color.non_active_color));
			textView.setText(tab.getText());
			tab.setCustomView(textView);
		}
	}
}
