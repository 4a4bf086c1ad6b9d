/*
 * News popup that shows the news entity's poster instead of the default icon when one is given. It
 * marks the message as read on key release and opens the news with its entity when clicked.
 */
package tv.privara.frontstagesdk.widget.notify.popups;

import android.text.TextUtils;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.notify.notifications.NewsNotification;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.util.MiscHelper;

public class NewsPopup extends DefaultNotificationPopup<NewsNotification> {
    private static final int POSTER_WIDTH  = MiscHelper.getPixelDimen(R.dimen.frame_poster_width);
    private static final int POSTER_HEIGHT = MiscHelper.getPixelDimen(R.dimen.frame_poster_height);

    public NewsPopup(GLListener glListener, NewsNotification notification) {
        super(glListener, notification);

        // Needs both an entity and a non-empty image URL, otherwise the default icon stays. The
        // poster is loaded at exactly the poster dimensions and scaled to fit inside them.
        if (getNotification().getEntity() != null && !TextUtils.isEmpty(getNotification().getEntity().image)) {
            mImage.recycle();
            mImage.setDesiredSize(POSTER_WIDTH, POSTER_HEIGHT);
            mImage.refresh(TheApplication.getPicasso()
                    .load(getNotification().getEntity().image)
                    .resize(POSTER_WIDTH, POSTER_HEIGHT)
                    .centerInside());
        }
    }

    @Override
    public boolean keyUp(int keyCode) {
        // Any key released while idle marks the message read, not only OK or back, and this
        // happens before the base class clicks or hides.
        if (!mIsAnimating) {
            RequestManager.markMessageAsRead(mNotification.getId(), null, this);
        }

        return super.keyUp(keyCode);
    }

    @Override
    protected void onClicked(GLListener glListener) {
        // The base hook is empty; the entity, which may be null, is passed along with the sender.
        super.onClicked(glListener);
        glListener.processNews(getNotification().getSender(), getNotification().getEntity());
    }
}
