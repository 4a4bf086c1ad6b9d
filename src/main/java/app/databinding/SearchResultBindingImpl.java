/*
 * Binds one program search result row by copying the view model's image path, name, restriction
 * text, schedule text and channel name into an image, four text views and a card click listener.
 * Setters and observable callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates the views. Bit 0x1
 * marks a view model change and bit 0x2 a full invalidation, and both fall under the 0x3 mask that
 * gates every view update.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.search.ProgramSearchItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class SearchResultBindingImpl extends SearchBaseBinding {

    /**
     * Both are null as the layout has no included layouts and no id-only views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mRoot;
    @NonNull
    private final CardView mCard;
    @NonNull
    private final ImageView mImageView;
    @NonNull
    private final CustomCompatTextView mTitleView;
    @NonNull
    private final CustomCompatTextView mSubtitleView;
    @NonNull
    private final CustomCompatTextView mBadgeView;
    @NonNull
    private final CustomCompatTextView mDetailView;
    private ClickListener mClickListener;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SearchResultBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, id 0, is reserved for observing the view model.
        super(bindingComponent,
                root,
                1
                );

        // initialize components
        mRoot = (LinearLayout) bindings[0];
        mRoot.setTag(null);
        mCard = (CardView) bindings[1];
        mCard.setTag(null);
        mImageView = (ImageView) bindings[2];
        mImageView.setTag(null);
        mTitleView = (CustomCompatTextView) bindings[3];
        mTitleView.setTag(null);
        mSubtitleView = (CustomCompatTextView) bindings[4];
        mSubtitleView.setTag(null);
        mBadgeView = (CustomCompatTextView) bindings[5];
        mBadgeView.setTag(null);
        mDetailView = (CustomCompatTextView) bindings[6];
        mDetailView.setTag(null);

        // The root gets this binding as its tag so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Schedules the first bind so every view is filled even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside the 0x3 mask, so an invalidation rebinds every view with whatever
            // the view model holds, or with nulls if it is null.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((ProgramSearchItem) object, fieldId);
        }
        return false;

    }

    @SuppressWarnings("deprecation")
    private boolean onViewModelChanged(ProgramSearchItem newViewModel, int fieldId) {
        // Only field id 0 marks the row dirty; a change reported with any other id returns false
        // and triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // binding variables
        long dirtyFlags;
        String srcImgFile = null;
        String prRestrictionText = null;
        SearchResultBindingImpl.ClickListener clickListener = null;
        String scheduleText = null;
        String channelLogo = null;
        String name = null;
        boolean prRestrictionFlag = false;
        boolean channelLogoHasValue = false;
        boolean channelLogoIsNull = false;

        synchronized (this) {
            // Copying and zeroing the flags under the lock means a setter called during this pass
            // sets fresh bits and gets a new pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProgramSearchItem viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model every value stays null, the click listener stays null and
                // the restriction flag becomes true.
                if (viewModel != null) {
                    // read viewModel.srcImgFile
                    srcImgFile = viewModel.getSrcImgFile();
                    // read viewModel.getName()
                    name = viewModel.getName();
                    // read viewModel.prRestriction.text
                    prRestrictionText = viewModel.getPrRestrictionText();
                    // read viewModel.scheduleText
                    scheduleText = viewModel.getScheduleText();
                    // read viewModel.channelName
                    channelLogo = viewModel.getChannelName();

                    if (mClickListener == null) {
                        mClickListener = new SearchResultBindingImpl.ClickListener();
                    }
                    clickListener = mClickListener.bind(viewModel);
                }

            // True for a null or empty restriction text, e.g. both null and "" give true, while
            // any non-empty text gives false.
            prRestrictionFlag = TextUtils.isEmpty(prRestrictionText);

                channelLogoIsNull = channelLogo == null;
            if ((dirtyFlags & 0x3L) != 0) {

                    dirtyFlags |= channelLogoIsNull
                            ? 0x8L
                            : 0x4L;
            }

                // channelLogoHasValue holds the null check itself, so it is true when the channel
                // name is missing.
                channelLogoHasValue = channelLogoIsNull;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            mCard.setOnClickListener(clickListener);
            ImageBindings.loadImage(mImageView, srcImgFile, true);
            TextViewBindingAdapter.setText(mTitleView, prRestrictionText);
            ImageBindings.setVisibleOrGone(mTitleView, prRestrictionFlag);
            TextViewBindingAdapter.setText(mSubtitleView, name);
            TextViewBindingAdapter.setText(mBadgeView, channelLogo);
            // Example: a channel name of null hides the badge with GONE, while any non-null name,
            // even an empty one, keeps it VISIBLE.
            mBadgeView.setVisibility(channelLogoHasValue ? View.GONE : View.VISIBLE);
            TextViewBindingAdapter.setText(mDetailView, scheduleText);
        }
    }
    // Listener Stub Implementations
    public static class ClickListener implements android.view.View.OnClickListener{
        private ProgramSearchItem viewModel;

        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onClick(view);
        }

        public ClickListener bind(ProgramSearchItem value) {
            this.viewModel = value;
            // Returning null for a null view model lets the card's click listener be cleared
            // instead of pointing at nothing.
            return value == null ? null : this;
        }
    }

    public void setViewModel(@Nullable ProgramSearchItem ViewModel) {
        // Registering in slot 0 makes later change notifications from this view model reach
        // onFieldChange case 0.
        updateRegistration(0, ViewModel);

        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The id sent here is the same one setVariable accepts for the view model.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setViewModel((ProgramSearchItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
