/*
 * Hosts the channel screen's category dropdown and shows one ChannelsFragment per chosen category.
 * onCreate installs CategoryFragmentFactory, and onViewCreated gives the spinner an adapter over
 * the callback's item list. The presenter loads categories, and showData rebuilds that list in
 * place and notifies the adapter. A dropdown selection goes through the factory to the presenter's
 * onCategorySelected, which calls back onCategoryClicked. That marks the selection and adds a
 * fragment for the category id.
 */
package tv.privara.aca.app.mobile.ui.channels.category;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;

import com.dramevan.NBNTV.R;

import java.util.ArrayList;
import java.util.List;

import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.DropdownNavigationFragment;
import tv.privara.aca.app.mobile.Scrollable;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.channels.ChannelsFragment;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.Logger;

public class CategoryListFragment extends DropdownNavigationFragment<CategoryPresenter> implements Scrollable {
    /**
     * Read once when the class loads; the adapter uses it in pixels for the closed spinner text.
     */
    static final float categoryTextSize = CommonUtils.getDimensionResource(R.dimen.ms_font_size5);

    @Override
    public void scrollToTop() {
        // Scrolling to top is passed to every child fragment that is itself Scrollable.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        Logger.logWarn(Logger.UI, fragments == null, "No fragment for reselecting");
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof Scrollable) {
                    ((Scrollable) fragment).scrollToTop();
                }
            }
        }
    }

    @Override
    protected LoaderView<List<ChannelCategoryModel>> createPresenterFactory() {
        // setupCategoryList casts getViewInstance() to this type, so the view instance must be
        // this callback.
        return new CategoryLoadCallback();
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Injection happens here, and the fragment always reports itself available.
        injector.inject(this);
        return true;
    }

    void showCategory(int categoryId) {
        // Keyed by category id; a new ChannelsFragment is built on every call, even when one is
        // already present.
        addFragmentIfAbsent(categoryId, ChannelsFragment.newInstance(categoryId));
    }

    public void setupCategoryList() {
        // The adapter gets the same list object the callback refills, not a snapshot.
        List<CategoryItemViewModel> categories = ((CategoryLoadCallback) getViewInstance()).getItems();
        setSpinnerAdapter(new CategoryListAdapter(this, categories));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentProvider(new CategoryFragmentFactory(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupCategoryList();
    }

    //-------------------- Inner Interfaces -----------------------------------------------------------------------------------------------------------

    public class CategoryLoadCallback extends BaseBindingFragment<CategoryPresenter>.PresenterHolder implements CategoryView {
        /**
         * Owned by the callback and shared with the adapter; it is cleared and refilled but never
         * replaced.
         */
        private final List<CategoryItemViewModel> items = new ArrayList<>();

        public CategoryLoadCallback() {
            super();
        }

        private void replaceItems(List<ChannelCategoryModel> categories) {
            items.clear();
            for (ChannelCategoryModel category : categories) {
                // Each row model gets the holder's presenter.
                items.add(new CategoryItemViewModel(category, presenter));
            }
            BaseAdapter adapter = (BaseAdapter) CategoryListFragment.this.getSpinnerAdapter();
            // The adapter is absent until setupCategoryList has run, and then only the list is
            // updated.
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        public List<CategoryItemViewModel> getItems() {
            return items;
        }

        /**
         * Selects clicked category on View
         *
         * @param category Selected category
         */
        @Override
        public void onCategoryClicked(ChannelCategoryModel category) {
            for (CategoryItemViewModel item : items) {
                // Compares by reference, so an item is selected only if it wraps the very instance
                // that was clicked.
                item.setSelected(item.getCategory() == category);
            }
            showCategory(category.id);
        }

        @Override
        public void showError(ExceptionWithErrorCode e) {
            CategoryListFragment.this.showError3(e);
        }

        @Override
        public void showLoading(boolean active) {
            CategoryListFragment.this.setProgressVisible(active);
        }

        @Override
        public void showData(List<ChannelCategoryModel> data) {
            replaceItems(data);
        }
    }
}
