/*
 * Shows a modal drop-down listing the social networks that the manager reports as available. The
 * networks are read once at construction, so later availability changes need a new popup. Both a
 * row choice and a dismissal reach the caller's Listener.
 */
package tv.privara.aca.app.mobile.ui.social;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

import androidx.appcompat.widget.ListPopupWindow;

import tv.privara.aca.domain.social.SocialNetworkManager;

public class SocialNetworkPopup extends ListPopupWindow {
    /**
     * Left package-visible so the adapter, the row click listener and the dismiss listener can
     * call it.
     */
    final Listener listener;

    private final SocialNetworkManager manager;

    public interface Listener {
        void onSocialNetworkSelected(SocialNetworkManager.SocialNetworkType type);
        void onDismiss();
    }

    public SocialNetworkPopup(Context context, SocialNetworkManager manager, Listener listener) {
        super(context);
        this.manager = manager;
        this.listener = listener;
        configure(context);
    }

    private void configure(Context context) {
        // A modal popup takes focus and consumes outside touches while shown.
        setModal(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setDropDownGravity(Gravity.BOTTOM);

        SocialNetworkManager.SocialNetworkType[] stypes = manager.getAvailableNetworks();

        setAdapter(new SocialNetworkAdapter(this, stypes, context));

        setOnDismissListener(new PopupDismissListener(this));
    }
}
