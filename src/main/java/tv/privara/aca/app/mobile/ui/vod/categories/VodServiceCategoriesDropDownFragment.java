/*
 * Hosts a VOD category screen with genre, year and country spinners above a child content area.
 * Genres come from the loader result held by CategoriesHolder, and years and countries come from
 * the presenter's data; the spinners are rebuilt on each result. Any selection reads all three
 * spinners and opens a VodServiceCategoryFragment for that combination and the VodFilter from the
 * arguments. The fragment is tagged so an identical combination is not opened twice.
 */
package tv.privara.aca.app.mobile.ui.vod.categories;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dramevan.NBNTV.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ui.loader.LoaderView;
import app.mvp.view.MvpView;
import tv.privara.aca.api.model.VodCategoryModel;
import tv.privara.aca.api.model.VodCountry;
import tv.privara.aca.api.model.VodFilter;
import tv.privara.aca.api.model.VodYears;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.DropdownNavigationFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.vod.categories.category.VodServiceCategoryFragment;
import tv.privara.aca.common.Logger;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class VodServiceCategoriesDropDownFragment extends DropdownNavigationFragment<VodCategoriesPresenter> {
    /**
     * Set from the Params argument in onCreate; while it is null, no category fragment opens.
     */
    private VodFilter vodFilter;
    /**
     * One listener shared by all three spinners.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new SpinnerItemSelectedListener(this);

    protected Spinner countriesSpinner;
    protected Spinner yearsSpinner;

    /**
     * Example: ids [3, 7] not all in ALL_IDS give "3 7". An empty list also gives "0", because
     * containsAll of nothing is true.
     */
    private static String encodeIds(List<Integer> ids) {
        if (VodCategoryModel.ALL_IDS.containsAll(ids)) // ids covered by ALL_IDS share the tag "0"
            return "0";

        return TextUtils.join(" ", ids);
    }

    private void fillSpinner(Spinner spinner, List<? extends VodCategoryItem> items, int resId) {
        // Read before the swap because replacing the adapter resets the selection, so a refill
        // keeps the user's choice.
        final int itemSelected = spinner.getSelectedItemPosition();
        spinner.setAdapter(new CategorySpinnerAdapter<>(getActivity(), items, resId));
        spinner.setOnItemSelectedListener(itemSelectedListener);
        // false skips the animation. The restored position maps to the same entry only if the new
        // list keeps the old order.
        spinner.setSelection(itemSelected, false);
    }

    /**
     * Flags the picked entry for the dropdown rows, then opens a fragment for all three current
     * selections, not just the changed one.
     */
    public void onSpinnerItemSelected(CategorySpinnerAdapter spinner, int position) {
        spinner.select(position);

        openCategoryFragment();
    }

    private void showCategoryFragment(VodFilter vodFilter, List<Integer> categoryIds, VodCountry country, VodYears year) {
        // The year is appended in its string form. Example: ids [3, 7] give "3 7", followed by the
        // country value and the year text, so equal tags mean equal filters.
        String fragmentTag = encodeIds(categoryIds) + country.getValue() + year;

        FragmentManager fragmentManager = getChildFragmentManager();
        // An already-shown combination is skipped, so picking the same values again does not
        // reload the content.
        if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
            VodServiceCategoryFragment fragment = VodServiceCategoryFragment.Companion.newInstance(new VodServiceCategoryFragment.Params(vodFilter, categoryIds, country, year));
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content, fragment, fragmentTag);
            ft.commit();
            // Runs the commit now, so a call right after sees the new tag and does not add a
            // duplicate.
            fragmentManager.executePendingTransactions();
        }
    }

    private void openCategoryFragment() {
        // spinner is the inherited genre spinner. Whether any spinner is missing is passed to the
        // logger before the checks below.
        Logger.logError(Logger.UI, spinner == null ||
                countriesSpinner == null ||
                yearsSpinner == null, "mSpinner or countriesSpinner or yearsSpinner is null");

        VodCategoryItem item = spinner != null ? (VodCategoryItem) spinner.getSelectedItem() : null;
        VodCategoryItem countrie = countriesSpinner != null ? (VodCategoryItem) countriesSpinner.getSelectedItem() : null;
        VodCategoryItem year = yearsSpinner != null ? (VodCategoryItem) yearsSpinner.getSelectedItem() : null;
        // All three selections and vodFilter are required. Any null falls to the error log and
        // nothing opens.
        if (item != null && countrie != null && year != null && vodFilter != null) {
            // Values are cast to the types the populate methods stored: VodCategoryModel,
            // VodCountry and VodYears.
            final List<Integer> categoryIds = ((VodCategoryModel) item.getValue()).getIds();
            VodCountry country = (VodCountry) countrie.getValue();
            VodYears vodYears = (VodYears) year.getValue();
            showCategoryFragment(vodFilter, categoryIds, country, vodYears);
        } else {
            Logger.logError(Logger.CONTROLLER, "Can't start VodServiceCategoryFragment fragment, filters failed");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelTimingLogger.INSTANCE.setTrackingKey(getArguments().getString("key") + "_VIDEO");

        Bundle args = getArguments();
        // Arguments without a Params object leave vodFilter null, which later stops
        // openCategoryFragment from opening anything.
        if (args != null && args.getSerializable("Params") != null) {
            Serializable serializable = args.getSerializable("Params");
            if (serializable instanceof Params) {
                Params params = (Params) serializable;
                vodFilter = params.vodFilter;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Assigned before super.onViewCreated and the populate calls that fill these spinners.
        countriesSpinner = v.findViewById(R.id.countries);
        yearsSpinner = v.findViewById(R.id.years);

        super.onViewCreated(v, savedInstanceState);
        // Genres use the holder's items, which may still be empty here; years and countries fill
        // only if presenter data exists.
        populateGenres();
        populateYears();
        populateCountries();
        setToolbarTitle();
    }

    private void setToolbarTitle() {
        CustomToolbar tbCategoriesLine2 = getView().findViewById(R.id.toolbar);
        // Needs both a toolbar in the layout and the injected presenter; otherwise the title stays
        // as it was.
        if (tbCategoriesLine2 != null && presenter != null) {
            tbCategoriesLine2.setCustomTitle(presenter.getSectionName());
        }
    }

    @Override
    protected LoaderView<VodCategoriesLoader.Result> createPresenterFactory() {
        // Each call creates a new CategoriesHolder; populateGenres casts getViewInstance to this
        // type.
        return new CategoriesHolder();
    }

    @Override
    protected MvpView createView() {
        return createPresenterFactory();
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Injection runs first, so presenter is set before updateFilter. The screen always reports
        // itself available.
        injector.injectVodServiceCategoriesDropDownFragment(this);

        Bundle args = getArguments();
        if (args != null) {
            Serializable serializable = args.getSerializable("Params");
            if (serializable instanceof Params) {
                Params params = (Params) serializable;
                // The Params getters are private but still reachable from this enclosing class.
                presenter.updateFilter(params.getVodFilter(), params.getSectionName());
            }

        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vod_categories_dropdown_fragment;
    }

    public void populateGenres() {
        // Each genre becomes an entry titled by its name that holds the whole model, so getIds can
        // be read on selection.
        List<VodCategoryModel> items = ((CategoriesHolder) getViewInstance()).getItems();
        List<VodCategoryItem> categories = new ArrayList<>();
        for (VodCategoryModel category : items) {
            categories.add(new VodCategoryItem(category.getName(), category));
        }
        fillSpinner(spinner, categories, R.string.vod_filter_genre_title);
    }

    public void populateCountries() {
        // A null result from getData() skips this spinner, leaving it as it was.
        if (presenter.getData() != null) {
            List<VodCountry> items = presenter.getData().getVodCountries();
            List<VodCategoryItem> countries = new ArrayList<>();
            for (VodCountry country : items) {
                countries.add(new VodCategoryItem(country.getTitle(), country));
            }
            fillSpinner(countriesSpinner, countries, R.string.vod_filter_country_title);
        }
    }

    public void populateYears() {
        if (presenter.getData() != null) {
            // Each entry keeps the VodYears object as its value, for the tag and for the child
            // fragment.
            List<VodYears> years = presenter.getData().getVodYears();
            List<VodCategoryItem> categories = new ArrayList<>();
            for (VodYears yearItem : years) {
                categories.add(new VodCategoryItem(yearItem.getTitle(), yearItem));
            }
            fillSpinner(yearsSpinner, categories, R.string.vod_filter_year_title);
        }
    }

    /**
     * Serializable so it can travel in the arguments bundle under "Params". It carries the filter,
     * plus the section name handed to the presenter.
     */
    public static class Params implements Serializable {
        private final VodFilter vodFilter;
        private final String sectionName;

        public Params(VodFilter vodFilter, String sectionName) {
            this.vodFilter = vodFilter;
            this.sectionName = sectionName;
        }

        private String getSectionName() {
            return sectionName;
        }

        private VodFilter getVodFilter() {
            return vodFilter;
        }
    }

    /**
     * Loader view for the categories result. It keeps the combined category list and, on each
     * result, refreshes all three spinners and the toolbar title.
     */
    private class CategoriesHolder extends PresenterHolder implements LoaderView<VodCategoriesLoader.Result> {
        /**
         * The same list object lives as long as the holder; updates replace its contents, so
         * getItems callers see new data.
         */
        private final List<VodCategoryModel> items = new ArrayList<>();

        private void updateItems(List<VodCategoryModel> newItems) {
            items.clear();
            items.addAll(newItems);
            // The current adapter is notified first, and the populate calls then install new
            // adapters built from the refreshed data.
            BaseAdapter adapter = (BaseAdapter) getSpinnerAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            populateGenres();
            populateYears();
            populateCountries();
        }

        public List<VodCategoryModel> getItems() {
            return items;
        }

        @Override // LoaderView
        public void showError(ExceptionWithErrorCode exception) {
            // Delegates to the enclosing fragment's showError3.
            VodServiceCategoriesDropDownFragment.this.showError3(exception);
        }

        @Override // LoaderView
        public void showData(VodCategoriesLoader.Result data) {
            updateItems(data.getCombinedCategories());
            // The title is refreshed with each result, in addition to the one set in
            // onViewCreated.
            setToolbarTitle();
        }

        @Override
        public void showLoading(boolean show) {
            // Loading state drives the fragment's progress indicator.
            setProgressVisible(show);
        }
    }
}
