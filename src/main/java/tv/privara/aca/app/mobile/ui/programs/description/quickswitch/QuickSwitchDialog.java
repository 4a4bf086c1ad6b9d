/*
 * Dialog listing channels with their current programs for quick switching. It reads the current
 * channel id from its arguments, and the controller scrolls to that channel once data arrives. It
 * hides itself five seconds after the last scroll or touch: scheduleHide cancels any pending
 * HideTask before posting a new one, so only one is ever queued. Picking a channel dismisses the
 * dialog unless a parent ChannelFilter rejects the choice.
 */
package tv.privara.aca.app.mobile.ui.programs.description.quickswitch;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dramevan.NBNTV.R;

import app.binding.util.ListScreenViewModel;
import app.binding.util.ScrollListener;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.di.AppInjector;

public class QuickSwitchDialog extends ListScreenViewModel<QuickSwitchPresenter.ChannelWithProgram, QuickSwitchItem, QuickSwitchController> implements ScrollListener {

    private long channelId;

    /**
     * Shared by HideTask scheduling and cancellation; cancellation only works because the same
     * hideTask instance is always posted.
     */
    private Handler handler = new Handler();
    private Runnable hideTask = new HideTask(this);

    public static QuickSwitchDialog newInstance(long channelId) {
        QuickSwitchDialog fragment = new QuickSwitchDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("channel_id", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void cancelHide() {
        handler.removeCallbacks(hideTask);
    }

    final void scheduleHide() {
        cancelHide();
        // Example: a touch at 2 s cancels a hide due at 5 s and moves it to 7 s.
        handler.postDelayed(hideTask, 5 * DateUtils.SECOND_IN_MILLIS);
    }

    @Override
    public QuickSwitchItem createItemViewModel(QuickSwitchPresenter.ChannelWithProgram item) {
        return new QuickSwitchItem(this, item, getPresenter());
    }

    @Override
    public void onScrolled(int position) {
        // Showing the scrolled position counts as activity and restarts the hide timer.
        scheduleHide();
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.injectProgramDescriptionView(this);
        // Passes the id stored by readArguments to the controller.
        presenter.setChannelId(channelId);
        return true;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        channelId = arguments.getLong("channel_id");
    }

    void onChannelSelected(ChannelModel channel) {
        boolean dismiss = true;
        Fragment parent = getParentFragment();
        // With no parent, or a parent that is not a ChannelFilter, dismiss stays true; a filter
        // returning false keeps the dialog open.
        if (parent != null && parent instanceof ChannelFilter) {
            dismiss = ((ChannelFilter)parent).accepts(channel);
        }

        if (dismiss) {
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_response_list_view_layout;
    }

    @Override
    protected String getTitle() {
        return String.valueOf(getArguments().getLong("channel_id"));
    }

    @Override
    protected int getColumnCount() {
        return R.layout.channel_quick_switch_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fully transparent window background, so only the list layout itself is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending hide so HideTask does not dismiss after the view is gone.
        cancelHide();
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The window gets a fixed width from resources and the full height; the attributes are
        // applied before super.onResume.
        params.width = getResources().getDimensionPixelSize(R.dimen.quick_channel_dialog_width);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every touch on the list restarts the hide timer.
        view.findViewById(R.id.recycler_view).setOnTouchListener(new TouchListener(this));
    }

    /**
     * Implemented by a parent fragment to decide whether a selected channel should close the
     * dialog.
     */
    public interface ChannelFilter {

        boolean accepts(ChannelModel channel);
    }
}
