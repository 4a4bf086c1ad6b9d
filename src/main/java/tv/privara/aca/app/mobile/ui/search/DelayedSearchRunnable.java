/*
 * Debounced search task that reads the fragment's latest query when it runs and hands it to the
 * presenter as an unforced change.
 */
package tv.privara.aca.app.mobile.ui.search;

class DelayedSearchRunnable implements Runnable {
    final SearchFragment fragment;

    DelayedSearchRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.presenter.onQueryChanged(fragment.query, false);
    }
}
