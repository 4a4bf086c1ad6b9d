/*
 * Binds a program details screen to one ProgramDetailsViewModel: title, duration, a tab label, a
 * favorite toggle, a tinted action button, scroll behavior and an included content description
 * block. The model and six of its observable members fill eight registration slots, and each slot
 * sets its own bit in dirtyFlags on a change. executeBindings takes and clears those bits and
 * re-reads and re-registers only the observables whose masks match. It records in higher bits of
 * its local copy which conditional branch each value took, then writes only the views those masks
 * cover. Clicks go to the favorite toggle through onClick or to the social menu through the cached
 * ProgramDescriptionClickHandler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.internal.CheckableImageButton;
import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;
import tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class ProgramDescriptionBinding2 extends ProgramDetailsBinding implements ClickHandler.ClickCallback {
	/**
	 * The view at index 5 hosts the content_description_layout include, whose binding is stored at
	 * index 8; the two views found by id take indexes 9 and 10.
	 */
	private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(11);
	private static final SparseIntArray VIEWS_WITH_IDS;

	static {
		INCLUDES.setIncludes(5, new String[]{"content_description_layout"}, new int[]{8}, new int[]{R.layout.content_description_layout});
		VIEWS_WITH_IDS = new SparseIntArray();
		VIEWS_WITH_IDS.put(R.id.icon_group, 9);
		VIEWS_WITH_IDS.put(R.id.icon_divider, 10);
	}

	/**
	 * Created on first need in executeBindings and then reused, so the action button keeps one
	 * listener object whose view model is swapped.
	 */
	private ProgramDescriptionClickHandler clickHandler;
	/**
	 * Bits 0x1 to 0x80 belong to registration slots 0 to 7, 0x100 and 0x200 to view model
	 * properties 50 and 19, and 0x400 to invalidateAll. Bits from 0x800 up appear only in the
	 * local copy inside executeBindings.
	 */
	private long dirtyFlags = -1L;
	// views
	private final NestedCoordinatorLayout root;
	private final NestedScrollView scrollView;
	private final AppCompatImageButton actionButton;
	private final CheckableImageButton toggleButton;
	private final LinearLayout iconGroup;
	private final ItemBinding contentDescription;
	private final CustomCompatTextView titleView;
	private final CustomCompatTextView durationView;
	// listeners
	private final View.OnClickListener toggleClickListener;

	public ProgramDescriptionBinding2(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
	}
	private ProgramDescriptionBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Eight local field slots match the eight cases in onFieldChange.
		super(bindingComponent, root, 8
				, null
				, (View) bindings[10]
				, (LinearLayout) bindings[9]
				, (Button) bindings[2]
				, null
				, null
		);
		this.root = (NestedCoordinatorLayout) bindings[0];
		this.root.setTag(null);
		this.scrollView = (NestedScrollView) bindings[1];
		this.scrollView.setTag(null);
		this.actionButton = (AppCompatImageButton) bindings[3];
		this.actionButton.setTag(null);
		this.toggleButton = (CheckableImageButton) bindings[4];
		this.toggleButton.setTag(null);
		this.iconGroup = (LinearLayout) bindings[5];
		this.iconGroup.setTag(null);
		this.contentDescription = (ItemBinding) bindings[8];
		setContainedBinding(this.contentDescription);
		this.titleView = (CustomCompatTextView) bindings[6];
		this.titleView.setTag(null);
		this.durationView = (CustomCompatTextView) bindings[7];
		this.durationView.setTag(null);
		this.tabButton.setTag(null);
		setRootTag(root);
		// Built once with this binding as its ClickCallback and tag 1; it is attached only on a
		// full invalidation, because the object never changes.
		toggleClickListener = new ClickHandler(this, 1);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		if (contentDescription.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1024;
		}
		contentDescription.invalidateAll();
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId
	) {
		// Slots follow the updateRegistration calls: 0 subtitle, 1 favoriteChecked, 2 pageTitle, 3
		// the view model, 4 expanded, 5 program, 6 menuOpen, and 7 the same model again as a
		// PlayerViewModel.
		switch (localFieldId) {
		case 0 :
			return onChangeTabText((ObservableField<String>) object, fieldId);
		case 1 :
			return onChangeToggleChecked((ObservableBoolean) object, fieldId);
		case 2 :
			return onChangePageTitle((ObservableField<String>) object, fieldId);
		case 3 :
			return onChangeViewModel((ProgramDetailsViewModel) object, fieldId);
		case 4 :
			return onChangeScrollingBehavior((ObservableBoolean) object, fieldId);
		case 5 :
			return onChangeProgram((ObservableField<ProgramModel>) object, fieldId);
		case 6 :
			return onChangeActionButtonState((ObservableBoolean) object, fieldId);
		case 7 :
			return onChangePlayerViewModel((PlayerViewModel) object, fieldId);
		}
		return false;
	}
	private boolean onChangeScrollingBehavior(ObservableBoolean ScrollingBehavior, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x10L;
			}
			return true;
		}

		return false;
	}
	private boolean onChangePageTitle(ObservableField<String> PageTitle, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}

		return false;
	}
	private boolean onChangeViewModel(ProgramDetailsViewModel ViewModel, int fieldId) {
		// Property 0 flags the whole model (0x8). Properties 50 and 19 get their own bits, so only
		// the toggle visibility (0x100) or only the title (0x200) is recomputed.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x8L;
			}
			return true;
		} else if (fieldId == 50) {
			synchronized (this) {
				dirtyFlags |= 0x100L;
			}
			return true;
		} else if (fieldId == 19) {
			synchronized (this) {
				dirtyFlags |= 0x200L;
			}
			return true;
		}

		return false;
	}
	private boolean onChangeToggleChecked(ObservableBoolean ToggleChecked, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}

		return false;
	}
	private boolean onChangeTabText(ObservableField<String> TabText, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}

		return false;
	}
	private boolean onChangeActionButtonState(ObservableBoolean ActionButtonState, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x40L;
			}
			return true;
		}

		return false;
	}
	private boolean onChangeProgram(ObservableField<ProgramModel> Program, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x20L;
			}
			return true;
		}

		return false;
	}
	private boolean onChangePlayerViewModel(PlayerViewModel PlayerViewModel, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x80L;
			}
			return true;
		}

		return false;
	}

	@Override
	public void setViewModel(ProgramDetailsViewModel ViewModel) {
		updateRegistration(3, ViewModel);
		this.viewModel = ViewModel;
		synchronized (this) {
			dirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(40);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean handled;
		switch (variableId) {
		case 40: {
			setViewModel((ProgramDetailsViewModel) variable);
			handled = true;
			break;
		}
		default: {
			handled = false;
			break;
		}
		}
		return handled;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		ProgramDetailsViewModel viewModel = this.viewModel;
		boolean toggleChecked;
		String viewModelTitle;
		ProgramDescriptionClickHandler viewModelClickHandler;
		boolean scrollingDisabled;
		boolean hasProgram;
		int actionButtonColor;
		PlayerViewModel playerViewModel;
		String tabText;
		int tabTextVisibility;
		int durationVisibility;
		boolean toggleHidden;
		String programFormattedDuration;

		// 0x7ff covers every bit a change or an invalidation can set; when none is set, all
		// derived values keep their defaults and every view write below is skipped by its own
		// mask.
		if ((dirtyFlags & 0x7ffL) != 0) {
			// 0x409 means invalidation, a new model or a subtitle change. Example: subtitle "HD"
			// gives tab text "HD+" and VISIBLE, while a null subtitle gives GONE.
			long tabTextFlags = dirtyFlags & 0x409L;
			if (tabTextFlags != 0) {
				ObservableField<String> tabTextField = null;
				if (viewModel != null) {
					tabTextField = viewModel.subtitle;
				}
				// Re-registering moves the observer to the current model's field, or drops it when
				// there is no model.
				updateRegistration(0, tabTextField);
				String tabTextValue = null;
				if (tabTextField != null) {
					tabTextValue = tabTextField.get();
				}
				tabText = tabTextValue + "+";
				boolean hasTabText = tabTextValue != null;
				// remember which branch of the conditional was bound
				if (tabTextFlags != 0) {
					dirtyFlags |= hasTabText ? 0x4000L : 0x2000L;
				}
				tabTextVisibility = hasTabText ? View.VISIBLE : View.GONE;
			} else {
				tabText = null;
				tabTextVisibility = 0;
			}
			if ((dirtyFlags & 0x40aL) != 0) {
				ObservableBoolean toggleCheckedField = null;
				if (viewModel != null) {
					toggleCheckedField = viewModel.favoriteChecked;
				}
				updateRegistration(1, toggleCheckedField);
				toggleChecked = toggleCheckedField != null ? toggleCheckedField.get() : false;
			} else {
				toggleChecked = false;
			}
			// 0x608 adds the property 19 bit, so a change of that property refreshes the title
			// alone.
			viewModelTitle = (dirtyFlags & 0x608L) != 0 && viewModel != null ? viewModel.getTitle() : null;
			// Because of the null check the handler is never given a null model here; with no
			// model the action listener is cleared.
			if ((dirtyFlags & 0x408L) != 0 && viewModel != null) {
				ProgramDescriptionClickHandler handler = clickHandler;
				if (handler == null) {
					handler = new ProgramDescriptionClickHandler();
					clickHandler = handler;
				}
				viewModelClickHandler = handler.setViewModel(viewModel);
			} else {
				viewModelClickHandler = null;
			}
			if ((dirtyFlags & 0x418L) != 0) {
				ObservableBoolean scrollingBehavior = null;
				if (viewModel != null) {
					scrollingBehavior = viewModel.expanded;
				}
				updateRegistration(4, scrollingBehavior);
				// True when there is no expanded field or it holds false.
				scrollingDisabled = scrollingBehavior == null || !scrollingBehavior.get();
			} else {
				scrollingDisabled = false;
			}
			// 0x42c includes the page title bit 0x4, because the description below depends on both
			// the program and the page title.
			if ((dirtyFlags & 0x42cL) != 0) {
				ObservableField<ProgramModel> programField = null;
				if (viewModel != null) {
					programField = viewModel.program;
				}
				updateRegistration(5, programField);
				ProgramModel program = null;
				if (programField != null) {
					program = programField.get();
				}
				// Duration uses 0x428, which leaves out 0x4, so a page title change does not touch
				// the duration view.
				long durationFlags = dirtyFlags & 0x428L;
				if (durationFlags != 0) {
					boolean noProgram = program == null;
					if (durationFlags != 0) {
						dirtyFlags |= noProgram ? 0x10000L : 0x8000L;
					}
					programFormattedDuration = program != null ? program.getFormattedDuration() : null;
					durationVisibility = noProgram ? View.GONE : View.VISIBLE;
				} else {
					programFormattedDuration = null;
					durationVisibility = 0;
				}
				hasProgram = program != null;
				if ((dirtyFlags & 0x42cL) != 0) {
					// Bit 0x1000 in the local copy gates the page title read below, so the page
					// title is only read and observed while a program is present.
					dirtyFlags |= hasProgram ? 0x1000L : 0x800L;
				}
			} else {
				programFormattedDuration = null;
				hasProgram = false;
				durationVisibility = 0;
			}
			// visibleFlag is read but not registered, so it is re-read only on invalidation, a new
			// model, or property 50 (0x508).
			toggleHidden = (dirtyFlags & 0x508L) != 0 ? (viewModel == null || !viewModel.visibleFlag.get()) : false;
			long actionFlags = dirtyFlags & 0x448L;
			if (actionFlags != 0) {
				ObservableBoolean actionButtonStateField = null;
				if (viewModel != null) {
					actionButtonStateField = viewModel.menuOpen;
				}
				updateRegistration(6, actionButtonStateField);
				boolean actionButtonState = actionButtonStateField != null ? actionButtonStateField.get() : false;
				if (actionFlags != 0) {
					dirtyFlags |= actionButtonState ? 0x40000L : 0x20000L;
				}
				// A true menuOpen picks active_color; false or a missing field picks
				// non_active_color.
				actionButtonColor = getColorFromResource(this.actionButton,
						actionButtonState ? R.color.active_color : R.color.non_active_color);
			} else {
				actionButtonColor = 0;
			}
			if ((dirtyFlags & 0x488L) != 0) {
				// ProgramDetailsViewModel is assignable to PlayerViewModel, so the same object is
				// observed in slot 7 and handed to the include.
				playerViewModel = viewModel;
				updateRegistration(7, playerViewModel);
			} else {
				playerViewModel = null;
			}
		} else {
			programFormattedDuration = null;
			playerViewModel = null;
			tabText = null;
			viewModelTitle = null;
			viewModelClickHandler = null;
			toggleHidden = false;
			toggleChecked = false;
			scrollingDisabled = false;
			durationVisibility = 0;
			hasProgram = false;
			actionButtonColor = 0;
			tabTextVisibility = 0;
		}
		String pageTitle;
		// Example: flags 0x4 with a program present read and register the new page title; with no
		// program the page title is neither read nor registered.
		if ((dirtyFlags & 0x1000L) != 0) {
			ObservableField<String> pageTitleField = null;
			if (viewModel != null) {
				pageTitleField = viewModel.pageTitle;
			}
			updateRegistration(2, pageTitleField);
			pageTitle = pageTitleField != null ? pageTitleField.get() : null;
		} else {
			pageTitle = null;
		}
		long descriptionFlags = dirtyFlags & 0x42cL;
		// Example: no program gives the no_epg_available string, and a program with page title
		// "News" gives "News"; when 0x42c does not match, setLabel is skipped.
		String description = descriptionFlags != 0
				? (!hasProgram ? getRoot().getResources().getString(R.string.no_epg_available) : pageTitle)
				: null;

		if ((dirtyFlags & 0x418L) != 0) {
			ImageBindings.setScrollingBehavior(this.scrollView, scrollingDisabled);
		}
		// setImageTintList needs API 21, so older devices keep the button's existing tint.
		if ((dirtyFlags & 0x448L) != 0 && getBuildSdkInt() >= 21) {
			this.actionButton.setImageTintList(Converters.convertColorToColorStateList(actionButtonColor));
		}
		if ((dirtyFlags & 0x408L) != 0) {
			this.actionButton.setOnClickListener(viewModelClickHandler);
		}
		if ((dirtyFlags & 0x40aL) != 0) {
			this.toggleButton.setChecked(toggleChecked);
		}
		if ((dirtyFlags & 0x400L) != 0) {
			this.toggleButton.setOnClickListener(toggleClickListener);
		}
		if ((dirtyFlags & 0x508L) != 0) {
			ImageBindings.setVisibleOrGone(this.toggleButton, toggleHidden);
		}
		if (descriptionFlags != 0) {
			this.contentDescription.setLabel(description);
		}
		if ((dirtyFlags & 0x488L) != 0) {
			this.contentDescription.setViewModel(playerViewModel);
		}
		if ((dirtyFlags & 0x608L) != 0) {
			TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
		}
		if ((dirtyFlags & 0x428L) != 0) {
			TextViewBindingAdapter.setText(this.durationView, programFormattedDuration);
			this.durationView.setVisibility(durationVisibility);
		}
		if ((dirtyFlags & 0x409L) != 0) {
			TextViewBindingAdapter.setText(this.tabButton, tabText);
			this.tabButton.setVisibility(tabTextVisibility);
		}
		// Runs the included binding on every pass, so its own pending changes apply alongside
		// these.
		executeBindingsOn(this.contentDescription);
	}
	@Override
	public final void onClick(int handlerTag, View v) {
		ProgramDetailsViewModel dynamicViewModel = viewModel;
		if (dynamicViewModel != null) {
			dynamicViewModel.toggleFavorite();
		}
	}
	/**
	 * Kept across rebinds; setViewModel returns null for a null model, so the caller installs no
	 * listener in that case.
	 */
	public static class ProgramDescriptionClickHandler implements View.OnClickListener {
		private ProgramDetailsViewModel viewModel;

		public ProgramDescriptionClickHandler setViewModel(ProgramDetailsViewModel viewModel) {
			this.viewModel = viewModel;
			return (viewModel == null) ? null : this;
		}

		@Override
		public void onClick(View v) {
			viewModel.openSocialMenu(v);
		}
	}
}
