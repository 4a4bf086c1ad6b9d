/*
 * Fragment that shows a channel's programs in one of three layouts and four filter modes.
 * newInstance writes the arguments to a Bundle, readArguments reads them back into fields, and
 * isAvailable injects the presenter and hands it those fields. The inner view implementation owns
 * the item models, rebuilds them and the adapter on every showData, and forwards selections to the
 * nearest parent implementing ProgramSelectionListener.
 */
package tv.privara.aca.app.mobile.ui.programs.archive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ProgramArchiveBinding;
import app.ui.loader.BaseBindingFragment;

import com.dramevan.NBNTV.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.programs.archive.adapter.DaySectionAdapter;
import tv.privara.aca.app.mobile.ui.programs.archive.adapter.ProgramListAdapter;
import tv.privara.aca.common.CommonUtils;

public class ProgramArchiveFragment extends BaseBindingFragment<ProgramArchivePresenter> {
	/**
	 * RichList uses card styling, ArchiveList adds dividers and day sections, and
	 * TwoPaneArchiveList highlights the selected item.
	 */
	public enum ProgramListType { RichList, ArchiveList, TwoPaneArchiveList }
	public enum Mode { All, Past, Future, Date }

	public interface ProgramSelectionListener {
		void onProgramSelected(ProgramModel program, boolean isNewSelect);
	}
	
	long channelId;
	long programId;
	Mode mode;
	ProgramListType listType;
	LocalDate date;

	public static ProgramArchiveFragment newInstance(long channelId, long programId, Mode mode, ProgramListType listType) {
		// With no date given, 0 millis is stored.
		return newInstance(channelId, programId, mode, listType, 0);
	}

	public static ProgramArchiveFragment newInstance(long channelId, long programId, Mode mode, ProgramListType listType, long millis) {
		ProgramArchiveFragment fragment = new ProgramArchiveFragment();
		Bundle args = new Bundle();
		args.putLong("channel", channelId);
		args.putLong("program", programId);
		args.putSerializable("list_type", listType);
		args.putSerializable("mode", mode);
		// Stored as epoch millis; readArguments turns the value into a Joda LocalDate in the
		// default time zone.
		args.putLong("date", millis);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected ProgramArchiveView createPresenterFactory() {
		return new ProgramArchiveViewImpl();
	}

	public static ProgramSelectionListener findListener(Fragment fragment) {
		// notifyProgramSelected accepts a null result, so a fragment without such a parent just
		// skips the notification.
		return CommonUtils.getParentOfType(fragment, ProgramSelectionListener.class);
	}

	@Override
	protected boolean isAvailable(AppInjector injector) {
		// Injection has to fill the presenter before setArguments uses it; the values passed are
		// the fields set by readArguments, so those must already be read.
		injector.injectProgramArchiveFragment(this);
		presenter.setArguments(channelId, programId, mode, listType, date);
		return true;
	}

	@Override
	protected void readArguments(Bundle arguments) {
		super.readArguments(arguments);
		channelId = getArguments().getLong("channel");
		programId = getArguments().getLong("program");
		mode = (Mode) getArguments().getSerializable("mode");
		listType = (ProgramListType) getArguments().getSerializable("list_type");
		date = new LocalDate(getArguments().getLong("date"));
	}

	void notifyProgramSelected(ProgramModel program, boolean isNewSelect) {
		ProgramSelectionListener listener = findListener(this);
		if (listener != null)
			listener.onProgramSelected(program, isNewSelect);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.program_archive_layout;
	}

	@Override
	protected String getTitle() {
		// Joins ids, mode and date with no separator; for example, channel 5, program 7 and mode
		// Past give "57Past" followed by the date.
		return String.valueOf(channelId) + String.valueOf(programId) + mode.toString() + date;
	}

	public void reloadPrograms() {
		// Delegates to the presenter, which selects the current program again.
		presenter.reselectCurrent();
	}

	public void setupRecyclerAdapter() {
		// Assumes the view instance is the ProgramArchiveViewImpl returned by
		// createPresenterFactory; any other type would fail this cast.
		List<ProgramArchiveItem> items = ((ProgramArchiveViewImpl)getViewInstance()).getItems();
		ProgramListAdapter listAdapter = new ProgramListAdapter(getContext(), presenter, items);
		RecyclerView.Adapter adapter;
		// Only ArchiveList wraps the items in day sections fed with the presenter's data; the
		// other types bind the flat list adapter.
		if (listType ==  ProgramListType.ArchiveList) {
			DaySectionAdapter sectionAdapter = new DaySectionAdapter(listAdapter);
			adapter = sectionAdapter;
			sectionAdapter.setData(presenter.getData());
		} else
			adapter = listAdapter;
		((ProgramArchiveBinding)getBinding()).recyclerView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
		// Tells RecyclerView that adapter changes never resize the view itself, which lets it skip
		// full layout passes.
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(RecyclerView.VERTICAL);
		manager.setReverseLayout(false);

		recyclerView.setLayoutManager(manager);
		// Dividers appear only in ArchiveList, which matches its flat, card-free items.
		if (listType == ProgramListType.ArchiveList)
			recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), manager.getOrientation()));

		return view;
	}

	public class ProgramArchiveViewImpl extends PresenterHolder implements ProgramArchiveView {
		/**
		 * Bound to the layout so it can show progress while the presenter loads.
		 */
		public final ObservableBoolean loading = new ObservableBoolean();
		private final List<ProgramArchiveItem> items = new ArrayList<>();

		public List<ProgramArchiveItem> getItems() {
			return items;
		}

		@Override
		public void setItemSelected(int position, boolean placeOnBackStack) {
			RecyclerView recyclerView = ((ProgramArchiveBinding)getBinding()).recyclerView;
			if (placeOnBackStack)
				recyclerView.smoothScrollToPosition(position);
			else
				recyclerView.scrollToPosition(position);
		}

		@Override
		public void setProgramSelected(ProgramModel program, boolean isNewSelect) {
			// Highlights only items whose program equals the selected one and clears the rest,
			// then tells the parent listener.
			for (ProgramArchiveItem item : items)
				item.setHighlighted(item.getProgram().equals(program));
			notifyProgramSelected(program, isNewSelect);
		}

		@Override
		public void showError(ExceptionWithErrorCode e) {
			ProgramArchiveFragment.this.showError3(e);
		}

		@Override
		public void showData(ProgramArchiveLoader.ArchiveContent content) {
			// Every call replaces all items and builds a new adapter, so earlier highlights are
			// dropped until the next selection.
			items.clear();
			for (ProgramModel program : content.getPrograms())
				items.add(new ProgramArchiveItem(getResources(), presenter, program, listType));
			setupRecyclerAdapter();
		}

		@Override
		public void showLoading(boolean active) {
			loading.set(active);
		}

		@Override
		public void notifyDataChanged() {
			// Makes every item rebind all of its properties, for example after channel or member
			// data changes.
			for (ProgramArchiveItem item : items)
				item.notifyChange();
		}
	}
}
