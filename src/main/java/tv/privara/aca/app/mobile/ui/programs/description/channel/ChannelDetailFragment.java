/*
 * Fragment shown as one page of a channel pager. Its arguments hold a single channel id, which it
 * passes to the presenter when injection runs. While its view exists, it drives a one-second
 * refresh loop: onViewCreated posts RefreshTask, each run posts the next one, and onDestroyView
 * clears the handler.
 */
package tv.privara.aca.app.mobile.ui.programs.description.channel;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;

import com.dramevan.NBNTV.R;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;
import app.mvp.view.MvpView;

import tv.privara.aca.app.mobile.di.AppInjector;

public class ChannelDetailFragment extends BaseBindingFragment<ChannelDetailController> {

    /**
     * Main-thread handler shared with RefreshTask, which re-posts itself through this field.
     */
    Handler handler = new Handler();
    Runnable refreshTask = new RefreshTask(this);

    public static ChannelDetailFragment newInstance(long channelId) {
        ChannelDetailFragment fragment = new ChannelDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("channel_id", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpView createView() {
        // Delegates to createPresenterFactory, so each call builds a new ChannelDetailViewModel
        // bound to this fragment.
        return createPresenterFactory();
    }

    @Override
    protected LoaderView<?> createPresenterFactory() {
        return new ChannelDetailViewModel(this);
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Injection has to fill presenter before setChannelId can run on it; the id comes from the
        // arguments written by newInstance.
        injector.injectProgramDescriptionFragment(this);
        long channelId = getArguments().getLong("channel_id");
        presenter.setChannelId(channelId);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.channel_item_fragment;
    }

    @Override
    protected String getTitle() {
        // The title is just the channel id as decimal text, for example "42" for id 42.
        return String.valueOf(getArguments().getLong("channel_id"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page of the channels pager, which places its view: never a dialog of its own.
        setShowsDialog(false);
        presenter.setLoading(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending post, which stops the self-rescheduling RefreshTask
        // loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first refresh comes one second after the view exists; RefreshTask then repeats it
        // each second.
        handler.postDelayed(refreshTask, DateUtils.SECOND_IN_MILLIS);
    }
}
