/*
 * Click handler that keeps one filter and query and, on click, forwards both to openSection on the
 * presenter held by the given VodSectionsAdapter; the clicked view is ignored.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring;

import android.view.View;

import tv.privara.aca.api.model.VodFilter;

final class FilterClickListener implements View.OnClickListener {
    final VodSectionsAdapter presenter;
    final VodFilter filter;
    final String query;

    FilterClickListener(VodSectionsAdapter presenter, VodFilter filter, String query) {
        this.presenter = presenter;
        this.filter = filter;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        presenter.presenter.openSection(filter, query);
    }
}
