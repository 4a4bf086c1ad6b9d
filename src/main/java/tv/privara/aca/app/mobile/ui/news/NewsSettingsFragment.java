/*
 * Settings screen listing news items. The inner NewsListAdapter is both the MVP view and the list
 * model. It maps each News into a NewsItemViewModel bound to the fragment's presenter, and when
 * the presenter reports a selection it opens NewsDetailDialog as a child fragment. Injection
 * happens in isAvailable, which reports the screen as available on every call.
 */
package tv.privara.aca.app.mobile.ui.news;

import android.os.Bundle;

import com.dramevan.NBNTV.R;

import java.util.List;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;
import app.mvp.view.MvpView;

import tv.privara.aca.api.model.News;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.list.ItemListViewModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class NewsSettingsFragment extends BaseBindingFragment<NewsPresenter> {

    /**
     * Inner (non-static) so it can reach the fragment's presenter and child fragment manager.
     */
    public class NewsListAdapter extends ItemListViewModel<News, NewsItemViewModel> implements NewsView {

        public NewsListAdapter() {
            super(NewsSettingsFragment.this, R.layout.news_settings_item, FormatUtils.getString(R.string.settings_news));
        }

        @Override
        protected NewsItemViewModel toItem(News item) {
            return new NewsItemViewModel(item, presenter);
        }

        @Override
        public void showNews(News news) {
            // The child fragment manager ties the dialog to this fragment's lifecycle. The null
            // tag means it is not looked up by tag.
            NewsDetailDialog.newInstance(news).show(getChildFragmentManager(), null);
        }
    }

    @Override
    protected MvpView createView() {
        // Each call, here or to createPresenterFactory directly, yields a new NewsListAdapter
        // instance.
        return createPresenterFactory();
    }

    @Override
    protected LoaderView<List<News>> createPresenterFactory() {
        return new NewsListAdapter();
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.injectNewsSettingsFragment(this);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_simple_settings_response_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a timing mark under this screen's key each time the fragment is created.
        ChannelTimingLogger.INSTANCE.logTimingQE("SETTINGS_NEWS");
    }

}
