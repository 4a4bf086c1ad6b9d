/*
 * Shows a program's details on top of the player screen. readArguments stores the flags that
 * newInstance put in the arguments. isAvailable then runs injection and starts playback for a
 * channel alone or for one program. When the view model gets loader data, it calls
 * setProgramAdapter and setChannelPages to fill the tabbed program pager and the endless vertical
 * channel pager. Channel switches from a swipe or from accepts go through the presenter's
 * executeOrShowDialog, with one runnable for confirm and one for cancel that clears the loading
 * indicator.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.dramevan.NBNTV.R;

import app.databinding.ProgramDescriptionBinding3;
import app.mvp.view.MvpView;
import app.ui.loader.LoaderView;

import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerFragment;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment;
import tv.privara.aca.app.mobile.ui.programs.description.quickswitch.QuickSwitchDialog;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.common.UiHandler;

/**
 * @class Show program detail information
 */
public class ProgramDetailsFragment
	extends PlayerFragment<ProgramDetailsPresenter>
	implements ProgramArchiveFragment.ProgramSelectionListener,
	QuickSwitchDialog.ChannelFilter
{
	/**
	 * Read by ChannelPageChangeListener to leave orientation alone, and here to skip the program
	 * tabs and app bar expansion.
	 */
	boolean twoPaneMode;
	/**
	 * When true, playback starts at once and onViewCreated switches to fullscreen.
	 */
	private boolean autoPlay;
	/**
	 * A single instance is kept so onDestroyView can remove the exact runnable that was posted.
	 */
	private Runnable loadingRunnable = new HideLoadingRunnable(this);

	/**
	 * Pass -1 as programId to play the channel without a specific program; isAvailable checks for
	 * that value.
	 */
	public static ProgramDetailsFragment newInstance(long channelId,
	                                                 long programId,
	                                                 boolean twoPaneMode,
	                                                 boolean autoPlay) {
		ProgramDetailsFragment fragment = new ProgramDetailsFragment();
		Bundle args = new Bundle();
		args.putLong("channel_id", channelId);
		args.putLong("program_id", programId);
		args.putBoolean("two_pane_mode", twoPaneMode);
		args.putBoolean("auto_play", autoPlay);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected LoaderView<?> createPresenterFactory() {
		return new ProgramDetailsViewModel(this);
	}

	/**
	 * Called from the view model's showSubscriptionRequired; a null channel makes it do nothing,
	 * and playback always restarts with the true flag.
	 */
	public void zapToChannel(ChannelModel channel, ProgramModel program) {

		// With no program, the channel alone is played.
		if (channel != null) {
			if (program == null) {
				presenter.startPlaybackForChannel(channel.id, true);
			} else {
				presenter.startPlayback(channel.id, program.id, true);
			}
		}
	}

	@Override
	public void setScreenMode(PlayerPresenter.PlayerScreenMode mode) {
		super.setScreenMode(mode);
		// we must dismiss channel switch dialog on fullscreen/window switch
		DialogFragment fragment = (DialogFragment)getChildFragmentManager().findFragmentByTag("ChannelQuickSwitchFragment");
		if (fragment != null) {
			fragment.dismiss();
		}
	}

	@Override
	protected boolean isAvailable(AppInjector appInjector) {
		appInjector.injectProgramDescriptionFragment(this);

		// A program id of -1 selects channel-only playback; any other value plays that program on
		// the given channel.
		final long programId = getArguments().getLong("program_id");
		if (programId == -1) {
			presenter.startPlaybackForChannel(getArguments().getLong("channel_id"), autoPlay);
		} else {
			presenter.startPlayback(getArguments().getLong("channel_id"), programId, autoPlay);
		}
		return true;
	}

	@Override
	protected void readArguments(Bundle arguments) {
		super.readArguments(arguments);
		twoPaneMode = getArguments().getBoolean("two_pane_mode");
		autoPlay = getArguments().getBoolean("auto_play");
	}

	@Override
	public void onProgramSelected(ProgramModel program, boolean promptClose) {
		// With promptClose the view model is dismissed first, then the chosen program is shown.
		if (promptClose) {
			((PlayerViewModel)getViewInstance()).onDismissed();
		}

		presenter.showProgram(program, true);
		// Only the single-pane layout has this app bar; it is expanded with animation.
		if (!twoPaneMode) {
			((ProgramDescriptionBinding3)getBinding()).channelLogo.appBar.setExpanded(true, true);
		}
	}

	/**
	 * @return true if channel can be shown, switching to it if not already shown
	 */
	@Override
	public boolean accepts(ChannelModel channel) {
		// Returns true when the channel is already shown or a switch has been started, even though
		// the dialog may still cancel it. Returns false only for unsubscribed channels, after a
		// toast.
		if (channel.isSubscribed()) {
			// shown channel is the same as we were clicked on
			final ChannelModel shownChannel = presenter.getData().channel;
			if (shownChannel != null && shownChannel.id == channel.id)
				return true;
			// Loading stays visible until SwitchChannelRunnable replaces the screen or
			// ResetLoadingRunnable clears it on cancel.
			setLoadingVisible(true);
			presenter.executeOrShowDialog(channel.isAdult(),
				new SwitchChannelRunnable(this, channel),
				new ResetLoadingRunnable(this));
		} else {
			Toast.makeText(getContext(), R.string.program_detail_zapping_not_subscribed_hint, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public void setChannelPages(List<ChannelModel> channels) {
		if (channels != null) {
			// Hides the loading indicator 2 s after the pages are set; onDestroyView cancels this
			// if the view goes first.
			UiHandler.postDelayed(loadingRunnable, 2000);
			final ChannelsViewPager pager = ((ProgramDescriptionBinding3)getBinding()).channelsPager;
			pager.setOnClickListener(new PlayerControlsClickListener(this));
			// The presenter's channel index is both the starting page and the page a refused swipe
			// returns to.
			final int index = presenter.getChannelIndex();
			pager.setOnHiddenListener(new ChannelPageChangeListener(this, index, pager));
			// setFragments must come before setCurrentItem, because the page count it stores is
			// used in the position arithmetic.
			pager.setFragments(this, new ChannelPageSource(this, channels));
			pager.setCurrentItem(index);
		}
	}

	public void showQuickSwitch(ChannelModel channel) {
		// The tag matches the lookup in setScreenMode, which dismisses this dialog when the screen
		// mode changes.
		QuickSwitchDialog.newInstance(channel.id).show(getChildFragmentManager(), "ChannelQuickSwitchFragment");
	}

	public void setProgramAdapter(ProgramModel model) {
		// A null program or two-pane layout leaves the program pager untouched.
		if (model != null && !twoPaneMode) {
			final ProgramDescriptionBinding3 binding = (ProgramDescriptionBinding3)getBinding();
			binding.channelLogo.pager.setAdapter(new ProgramDetailsPagerAdapter(this, getChildFragmentManager(), model));
		}
	}

	@Override
	protected void onControlsHidden(boolean hidden) {
		// Re-enables the favorite control when controls hide, undoing PlayerControlsClickListener.
		if (hidden) {
			((ProgramDetailsView)getViewInstance()).setFavoriteEnabled(true);
		}
		super.onControlsHidden(hidden);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.programs_details_fragment;
	}

	@Override
	protected String getTitle() {
		Bundle args = getArguments();
		// Joins the two ids with no separator; e.g. channel 12 and program -1 give "12-1".
		return String.valueOf(args.getLong("channel_id")) +
			String.valueOf(args.getLong("program_id"));
	}

	@Override
	protected boolean isFullscreenLayoutEnabled() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Both pending callbacks are cancelled so neither runs against the destroyed view.
		UiHandler.remove(loadingRunnable);
		((ProgramDescriptionBinding3)getBinding()).channelsPager.cancelHide();
		if (isWideLayout()) {
			// In a wide layout, leaving restores sensor landscape, replacing any lock set by
			// ChannelPageChangeListener.
			OrientationUtil.setOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Auto play opens fullscreen. Clearing loading also keeps the PVR overlay and
		// canPlay from applying, as both need loading true.
		if (autoPlay) {
			((PlayerPresenter)presenter.getChild(null)).setScreenMode(PlayerPresenter.PlayerScreenMode.FULLSCREEN);
			final MvpView model = getViewInstance();
			if (model instanceof PlayerViewModel) {
				((PlayerViewModel)model).loading.set(false);
			}
		}

		if (twoPaneMode) {
			// In two-pane mode the fragment's own toolbar is picked up and given back navigation.
			toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
			showBackNavigation();
		}
	} // onViewCreated()
}
