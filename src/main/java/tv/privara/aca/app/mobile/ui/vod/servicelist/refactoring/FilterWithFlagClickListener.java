/*
 * Click handler that stores a filter, a query and a boolean flag when built and, on click, calls
 * the three-argument openSection on the adapter's presenter with those values, ignoring the
 * clicked view.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring;

import android.view.View;

import tv.privara.aca.api.model.VodFilter;

final class FilterWithFlagClickListener implements View.OnClickListener {
    final VodSectionsAdapter presenter;
    final VodFilter filter;
    final String query;
    final boolean flag;

    FilterWithFlagClickListener(VodSectionsAdapter presenter,
                                VodFilter filter,
                                String query,
                                boolean flag) {
        this.presenter = presenter;
        this.filter = filter;
        this.query = query;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        presenter.presenter.openSection(filter, query, flag);
    }
}
