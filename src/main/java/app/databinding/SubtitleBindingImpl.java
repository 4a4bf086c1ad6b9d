/*
 * Shows a title and a subtitle in one row and hides the whole row when the subtitle is null or
 * empty. setSubtitle and setTitle store the value in the base class fields, set bit 0x1 or 0x2 and
 * request a rebind. executeBindings then updates the subtitle and row visibility under mask 0x5
 * and the title under mask 0x6, with 0x4 from invalidateAll matching both.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class SubtitleBindingImpl extends HeaderBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mRoot;
    @NonNull
    private final CustomCompatTextView mTitleView;
    @NonNull
    private final CustomCompatTextView mSubtitleView;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SubtitleBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SubtitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local field slots are used because both variables are plain strings with nothing to
        // observe.
        super(bindingComponent,
                root,
                0
                );

        // initialize components
        mRoot = (LinearLayout) bindings[0];
        mRoot.setTag(null);
        mTitleView = (CustomCompatTextView) bindings[1];
        mTitleView.setTag(null);
        mSubtitleView = (CustomCompatTextView) bindings[2];
        mSubtitleView.setTag(null);

        setRootTag(root);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object, int fieldId) {
        // The empty switch follows from having no observed fields, so every callback returns
        // false.
        switch (localFieldId) {
        }
        return false;

    }

    @Override
    protected void executeBindings() {
        // binding variables
        long dirtyFlags;
        boolean subtitleNull = false;
        boolean subtitleNotEmpty = false;
        boolean subtitleEmpty = false;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String subtitle = this.subtitle;
        String title = this.title;

        if ((dirtyFlags & 0x5L) != 0) {

            subtitleNull = subtitle == null;

            if ((dirtyFlags & 0x5L) != 0) {

                    // 0x8 is set only for a non-null subtitle, which guards the isEmpty call below
                    // against null.
                    dirtyFlags |= subtitleNull
                            ? 0x10L
                            : 0x8L;
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            if (subtitle != null) {
                // read subtitle.isEmpty()
                subtitleNotEmpty = subtitle.isEmpty();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: a null subtitle gives true at once, "" gives true through isEmpty, and
            // "News" gives false.
            subtitleEmpty = subtitleNull ? true : subtitleNotEmpty;

            if ((dirtyFlags & 0x5L) != 0) {

                    dirtyFlags |= subtitleEmpty
                            ? 0x40L
                            : 0x20L;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Because visibility is set on the root, an empty subtitle also hides the title.
            mRoot.setVisibility(subtitleEmpty ? View.GONE : View.VISIBLE);
            TextViewBindingAdapter.setText(mSubtitleView, subtitle);
        }
        // A title-only change sets just 0x2, so row visibility and subtitle text stay as they
        // were.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(mTitleView, title);
        }
    }

    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The ids announced here, 23 and 52 below, are the ones setVariable maps back to these
        // setters.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A value of another type for id 23 or 52 fails the String cast.
        if (23 == variableId) {
            setSubtitle((String) variable);
        }
        else if (52 == variableId) {
            setTitle((String) variable);
        }
        else {
            // Any other id returns false and leaves both strings unchanged.
            variableSet = false;
        }
        return variableSet;
    }

}
