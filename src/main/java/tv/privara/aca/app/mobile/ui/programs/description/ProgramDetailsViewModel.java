/*
 * Holds the observable state bound to the program details layout and fills it from loader results.
 * showData stores the channel and program and sets the subscribe hint, favorite state, age-rating
 * subtitle and parental restriction. It then calls back into the fragment to build the program
 * tabs and channel pages. The inherited loading flag, combined with program type, PVR support and
 * the price map check, decides canPlay and the overlay text. Changes to loading and program go to
 * one ProgramDetailsPropertyCallback.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import android.content.Context;
import android.content.DialogInterface;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;

public class ProgramDetailsViewModel
	extends PlayerViewModel<ProgramDetailsFragment, ProgramDetailsLoader.Result, ProgramDetailsPresenter>
	implements ProgramDetailsView {

	public final ObservableField<ProgramModel> program = new ObservableField<>();
	public final ObservableField<ChannelModel> channel = new ObservableField<>();
	public final ObservableField<String> pageTitle = new ObservableField<>();
	/**
	 * Set in showData: shown only when access is granted and the channel is not subscribed.
	 */
	public final ObservableBoolean subscribeHintVisible  = new ObservableBoolean(true);
	public final ObservableBoolean favoriteChecked = new ObservableBoolean(false);
	/**
	 * Bound visibility of the favorite control, switched by setFavoriteEnabled.
	 */
	public final ObservableBoolean visibleFlag = new ObservableBoolean(true);
	/**
	 * When set, canPlay is false and the overlay shows the restricted text ahead of any PVR text.
	 */
	public final ObservableBoolean prRestricted = new ObservableBoolean(false);

	/**
	 * One callback instance is shared by both observed fields.
	 */
	private final Observable.OnPropertyChangedCallback observableCallback = new ProgramDetailsPropertyCallback(this);

	public ProgramDetailsViewModel(ProgramDetailsFragment owner) {
		super(owner);
		loading.addOnPropertyChangedCallback(observableCallback);
		program.addOnPropertyChangedCallback(observableCallback);
	}

	// live programs without recording service and future programs are covered by an overlay
	private boolean needsPvrOverlay() {
		// Only checked while loading is true; otherwise there is no overlay.
		boolean flag = false;

		if (loading.get()) {
			ChannelModel channel = this.channel.get();
			ProgramModel program = this.program.get();
			// Since && binds tighter than ||, a type 2 program gets the overlay even without
			// access. A type 0 program needs access and either no PVR on the channel or an invalid
			// price map. E.g. type 0 with PVR and a valid map gives false.
			flag = (channel != null) && (program != null) && (presenter.isAccessGranted() &&
				program.getType() == 0 &&
					(channel.isPvrEnabled() == false ||
						!program.isServicePriceMapValid())
					|| program.getType() == 2);
		}

		return flag;
	}

	public boolean canPlay() {
		boolean flag = false;
		// Parental restriction blocks play before any other check.
		if (prRestricted.get()) {
			return flag;
		}

		ChannelModel channel = this.channel.get();
		ProgramModel program = this.program.get();
		// Needs a channel, loading true and enabled false. Then type 2 gives false and type 0
		// needs PVR and a valid price map. Any other type, or a null program, gives true.
		if (channel != null && loading.get() && !enabled.get()) {
			if (program != null) {
				int type = program.getType();
				if(type == 2) {
					return flag;
				} else if (type == 0) {
					return (channel.isPvrEnabled() && program.isServicePriceMapValid());
				}
			}
			return true;
		}

		return flag;
	}

	public final String getOverlayText() {
		if (prRestricted.get()) {
			return FormatUtils.getString(R.string.pr_restricted);
		}

		if (needsPvrOverlay()) {
			// needsPvrOverlay is true only with a non-null program; type 0 picks the no-PVR text,
			// any other type the not-started text.
			return FormatUtils.getString(program.get().getType() == 0
				? R.string.no_pvr_available_overlay_full_text
				: R.string.future_program_not_started_overlay_full_text);
		}
		// An empty string means no overlay text.
		return "";
	}

	public String getTitle() {
		if (program.get() != null)
			return program.get().name;

		return FormatUtils.getString(R.string.program_details_live_title);
	}

	public final boolean hasProgram() {
		return program.get() != null;
	}

	public final boolean isFuture() {
		return program.get() != null && program.get().getType() == 2;
	}

	public final void toggleFavorite() {
		presenter.toggleFavorite();
		// Reads the favorite state back from the program after the presenter toggles it, so a
		// program must be set.
		favoriteChecked.set(program.get().isFavoriteInFuture());
	}

	public void playNow() {
		// Reuses the subscription path, which zaps to the current channel and program.
		showSubscriptionRequired();
	}

	@Override
	public void showConfirmDialog(final DialogInterface.OnClickListener listener) {
		Context context = owner.getContext();
		// Without an attached context no dialog appears and the listener is never called.
		if (context != null) {
			AlertDialogBuilder builder = new AlertDialogBuilder(context);
			builder.setTitle(R.string.go_to_live_title);
			builder.setMessage(R.string.go_to_live_message);
			builder.setPositiveButton(R.string.ok, listener);
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	}

	@Override
	public void showMessage(String message) {
		// A message disables the view and takes the place of the page title.
		enabled.set(false);
		pageTitle.set(message);
	}

	@Override
	public void showLoading(boolean active) {
		super.showLoading(active);

		if (active) {
			// Starting a load clears the shown program and title.
			program.set((ProgramModel) null);
			pageTitle.set((String) null);
		}
		notifyPropertyChanged(75);
	}

	@Override
	public void showError(ExceptionWithErrorCode error) {
		super.showError(error);
	}

	@Override
	public void showData(ProgramDetailsLoader.Result result) {
		tv.privara.aca.common.Logger.logWarn(tv.privara.aca.common.Logger.UI, result.channel == null, "No channel for program details screen");
		tv.privara.aca.common.Logger.logError(tv.privara.aca.common.Logger.UI, result.program == null, "No program for program details screen");

		// A missing channel pops to the root, but the fields below are still set from the result.
		if (result.channel == null) {
			owner.getMainNavigator().popToRoot();
		}

		this.channel.set(result.channel);
		setProgram(result.program);

		if (result.channel != null) {
			subscribeHintVisible.set(presenter.isAccessGranted() && !result.channel.isSubscribed());
		}

		if (result.program != null) {
			favoriteChecked.set(result.program.isFavoriteInFuture());
		}

		// prLevel -1 gives no subtitle; e.g. prLevel 16 gives "16".
		subtitle.set(result.program != null && result.program.prLevel != -1 ?
			String.valueOf(result.program.prLevel) : null);

		// These calls build the fragment's pagers; setChannelPages does nothing for a null list.
		owner.setProgramAdapter(result.program);
		owner.setChannelPages(result.channels);
		prRestricted.set(Member.isMediaPrRestricted(result.member, result.program));
	}

	public void setProgram(ProgramModel program) {
		this.program.set(program);
		pageTitle.set((String)null);
		notifyPropertyChanged(19);
		notifyPropertyChanged(4);
		// Loading is raised only before the player starts, and canPlay and the PVR overlay depend
		// on it.
		if (!isPlayerStarted()) {
			loading.set(true);
		}
	}

	@Override
	public void setFavoriteEnabled(boolean enable) {
		visibleFlag.set(enable);
	}

	@Override
	public void showSubscriptionRequired() {
		ChannelModel channel = this.channel.get();
		ProgramModel program = this.program.get();

		if (channel != null)
			owner.zapToChannel(channel, program);
	}

	@Override
	public void showEmptyState() {
		// Opens the quick-switch dialog on the current channel, which must be set.
		owner.showQuickSwitch(channel.get());
	}

}
