/*
 * Builds a SearchFilterViewModel for each query string, giving each item the same history view
 * model as its presenter.
 */
package tv.privara.aca.app.mobile.ui.search.history;

import app.binding.util.ListViewModel;

class SearchFilterViewModelFactory implements ListViewModel.ItemViewModelFactory<String, SearchFilterViewModel> {
    final SearchHistoryViewModel viewModel;
    SearchFilterViewModelFactory(SearchHistoryViewModel viewModel) {
        this.viewModel = viewModel;
    }
    @Override
    public SearchFilterViewModel createItemViewModel(String input) {
        return new SearchFilterViewModel(input, viewModel);
    }
}
