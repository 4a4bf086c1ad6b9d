/*
 * Hosts the full history screen. It injects itself, always reports itself available, inflates the
 * history layout, and binds a HistoryScreenViewModel that can stop or restart toolbar scrolling.
 */
package tv.privara.aca.app.mobile.ui.history.actions;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;

import tv.privara.aca.app.mobile.di.AppInjector;

public class HistoryScreenFragment extends BaseBindingFragment<HistorySelectionPresenter> {

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.injectHistoryScreenFragment(this);
        return true;
    }

    @Override
    protected int getLayoutId() { return R.layout.history_fragment; }

    @Override
    protected LoaderView<?> createPresenterFactory() {
        return new HistoryScreenViewModel(this, presenter);
    }

    void setToolbarScrolling(boolean enabled) {
        View view = getView();
        // getView() is null before the view exists or after it is destroyed, so a call at those
        // times changes nothing.
        if (view != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) view.findViewById(R.id.toolbar).getLayoutParams();
            // 0x15: scroll | enterAlways | snap
            params.setScrollFlags(enabled ? 0x15 : 0);
        }
    }
}
