/*
 * Shows one in-app notification banner at a time inside a container view set by the host. The
 * banners carry plain text, news, program reminders, credit messages and low-funds messages. Each
 * show override goes through showView, which returns early unless the app is in the foreground and
 * a container is set. It then clears any previous banner, inflates a new one, schedules the timed
 * dismiss and plays a fade and slide-in. Taps on credit, low-funds and other banners given a click
 * action are handled by those actions or reported to the Listener from setListener, so the
 * container must be set before anything appears.
 */
package tv.privara.aca.app.mobile.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.dramevan.NBNTV.R;

import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.common.TimeHelper;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.domain.SettingsController;
import tv.privara.aca.domain.channels.ServiceCache;
import tv.privara.aca.domain.controller.notify.NotificationController;
import tv.privara.aca.domain.controller.notify.model.Entity;
import tv.privara.aca.domain.controller.notify.model.MessageModel;
import tv.privara.aca.domain.controller.notify.model.NewsModel;
import tv.privara.aca.domain.controller.notify.model.ProgramReminderModel;

public class InAppNotifier extends NotificationHandler {

    /**
     * Host view that receives the banner; while it is null every show call does nothing.
     */
    private ViewGroup container;

    Listener listener;

    /**
     * Posted by scheduleDismiss after the timeout and removed by cancelDismiss; kept as a single
     * instance so the remove call matches the posted one.
     */
    private final Runnable dismissRunnable = new ReloadRunnable(this);

    /**
     * Shared by the banner body when no own click action is given, and by the close button of
     * every banner.
     */
    private View.OnClickListener closeClickListener = new CloseClickListener(this);

    public InAppNotifier(SettingsController settingsController, ServiceCache serviceCache) {
        super(settingsController, serviceCache);
    }

    @Override
    protected void showText(NotificationController controller, CharSequence text) {
        showView(controller, text, null);
    }

    @Override
    protected void showNewsNotification(NotificationController controller, NewsModel model) {
        if (controller.getAppState() != NotificationController.AppState.Foreground)
            return;

        // A null view means nothing was shown, so the news styling below is skipped.
        final View view = showView(controller, model.getHeader(), new NewsClickListener(this, model));
        if (view == null)
            return;

        // bold single-line header with the message below it
        final CustomCompatTextView header = (CustomCompatTextView) getTextView(view);
        header.setTypeface("bold");
        header.setMaxLines(1);

        // Constraints are cloned from the inflated layout so only the header's two connections
        // change, and the rest of the layout keeps its inflated constraints.
        final ConstraintSet constraints = new ConstraintSet();
        constraints.clone(getRootLayout(view));
        constraints.connect(R.id.notification_text, 4, -1, 4);
        constraints.connect(R.id.notification_text, 3, -1, 3);
        constraints.applyTo(getRootLayout(view));

        final CustomCompatTextView message = (CustomCompatTextView) getMessageView(view);
        message.setText(model.getMessage());
    }

    @Override
    protected void showReminder(NotificationController controller, ProgramReminderModel model) {
        // The program name, the start time in the app's time format and the channel name fill the
        // reminder string's slots in that order.
        final String text = FormatUtils.formatString(R.string.notify_program_starts_text_time,
                model.getProgramName(),
                TimeHelper.timeFormat().format(model.getStartTime()),
                model.getChannelName());

        showView(controller, text, new ReminderClickListener(this, model));
    }

    @Override
    protected void showCreditNotification(NotificationController controller, MessageModel model) {
        showView(controller, model.getMessage(), view -> {
            // The banner is removed before the listener runs; with no listener set, a tap only
            // closes the banner.
            clearViews();

            if (listener != null)
                listener.onCredit();
        });
    }

    @Override
    protected void showLowFundsNotification(NotificationController controller, MessageModel model) {
        showView(controller, model.getMessage(), view -> {
            clearViews();

            if (listener != null)
                listener.onLowFunds();
        });
    }

    /**
     * Cancels the pending dismiss before emptying the container so the timer cannot fire for a
     * banner already gone; with no container set only the cancel happens.
     */
    final void clearViews() {
        cancelDismiss();

        final ViewGroup c = getContainer();
        if (c != null)
            c.removeAllViews();
    }

    private ViewGroup getContainer() {
        return container;
    }

    // shows notification view and returns it, or null when nothing was shown
    private View showView(NotificationController controller, CharSequence text, View.OnClickListener clickListener) {
        if (controller.getAppState() != NotificationController.AppState.Foreground)
            return null;

        final ViewGroup c = getContainer();
        if (c == null)
            return null;

        // Removing any earlier banner keeps at most one in the container.
        clearViews();

        // Inflated against the container without attaching, so it gets the container's layout
        // params, then added explicitly.
        final View view = LayoutInflater.from(c.getContext()).inflate(R.layout.internal_notification_layout, c, false);
        c.addView(view);

        // Restarts the timeout for each new banner, since scheduleDismiss cancels any earlier post
        // first.
        scheduleDismiss();

        // without own click listener the view is closed on click
        view.setOnClickListener(clickListener != null ? clickListener : closeClickListener);
        view.findViewById(R.id.notification_close).setOnClickListener(closeClickListener);

        final TextView textView = getTextView(view);
        textView.setText(text);

        // initially hide the view and then animate
        ViewCompat.setTranslationY(view, -48.0F);
        ViewCompat.setAlpha(view, 0.0F);

        // animate fade in and slide in
        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
        animator.translationY(0.0F);
        animator.alpha(1.0F);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setStartDelay(50L);
        animator.setDuration(250L);
        animator.start();

        return view;
    }

    private ConstraintLayout getRootLayout(View view) {
        return view.findViewById(R.id.rootConstraintLayout);
    }

    private TextView getTextView(View view) {
        return view.findViewById(R.id.notification_text);
    }

    private TextView getMessageView(View view) {
        return view.findViewById(R.id.notification_message);
    }

    private void scheduleDismiss() {
        cancelDismiss();
        // The cast applies to the timeout value before the multiply, which turns seconds into
        // milliseconds: a value of 5 gives a 5000 ms delay.
        MainThreadDispatcher.postDelayed(dismissRunnable, (int) getTimeout().getValue() * 1000);
    }

    private void cancelDismiss() {
        MainThreadDispatcher.remove(dismissRunnable);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for banner taps; onLowFunds and onCredit are called from the low-funds and credit
     * banners after they are cleared.
     */
    public interface Listener {
        void onReminderSelected(long channelId, long programId);
        void onNewsSelected(String id, Entity entity);
        void onLowFunds();
        void onCredit();
    }

}
