/*
 * Backs the two tabs of the program pager. Both tabs are ProgramArchiveFragment archive lists
 * anchored at the program's channel and id. Position 0 uses Future mode and position 1 uses Past
 * mode.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment;
import tv.privara.aca.common.FormatUtils;

class ProgramDetailsPagerAdapter extends FragmentPagerAdapter {
	final ProgramDetailsFragment fragment;
	final ProgramModel program;

	ProgramDetailsPagerAdapter(ProgramDetailsFragment fragment, FragmentManager fm, ProgramModel program) {
		super(fm);
		this.fragment = fragment;
		this.program = program;
	}

	@Override
	public int getCount() {
		// Exactly two tabs, matching the two titles in getPageTitle.
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return FormatUtils.getString(position == 0 ? R.string.program_details_program_tab_title :
			R.string.program_details_archive_tab_title);
	}

	@Override
	public Fragment getItem(int position) {
		return ProgramArchiveFragment.newInstance(program.channelId,
			program.id,
			position == 0 ? ProgramArchiveFragment.Mode.Future : ProgramArchiveFragment.Mode.Past,
			ProgramArchiveFragment.ProgramListType.ArchiveList);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the program's start time plus the position, so another program yields
		// other ids and FragmentPagerAdapter builds new fragments. E.g. start time 1000 gives ids
		// 1000 and 1001.
		return program.startTime + position;
	}
}
