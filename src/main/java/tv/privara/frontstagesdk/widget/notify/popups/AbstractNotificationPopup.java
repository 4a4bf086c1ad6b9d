/*
 * Base popup for one notification: a full-width, content-height group with a coloured background
 * that slides and fades in, and fades out when hidden. getNotificationPopup picks the subclass
 * from the notification's type. A click or OK key runs the onClicked hook and then hide, while a
 * back key only hides. mIsAnimating guards show, hide, click and key handling. The end of the
 * fade-out reports to the DismissListener, which is how the owner learns it may remove the popup.
 */
package tv.privara.frontstagesdk.widget.notify.popups;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;

import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.controller.notify.Notification;
import tv.privara.frontstagesdk.controller.notify.notifications.CreditAvailableNotification;
import tv.privara.frontstagesdk.controller.notify.notifications.LowFundsNotification;
import tv.privara.frontstagesdk.controller.notify.notifications.NewsNotification;
import tv.privara.frontstagesdk.controller.notify.notifications.PopupNotification;
import tv.privara.frontstagesdk.controller.notify.notifications.RemindNotification;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.RectangleShape;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class AbstractNotificationPopup<T extends Notification> extends LayoutGroup {
    public static final float    NOTIFICATION_POPUP_ANIMATION_DURATION = 0.25F;

    protected GLListener mGLListener;
    protected T                  mNotification;
    protected RectangleShape     mBackground;

    /**
     * True from the start of a show or hide animation until its completion listener runs. While it
     * is set, show, hide, click and the OK and back key handling do nothing.
     */
    protected boolean mIsAnimating;
    private DismissListener mDismissListener;

    public AbstractNotificationPopup(GLListener glListener, T notification) {
        super(null);

        mGLListener = glListener;
        mNotification = notification;

        setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        // Minimum height is twice the touch minimum, so a popup with little content still keeps
        // that height.
        setMinimumSize(0, MiscHelper.getTouchMinSize() * 2);
        setLayoutWithGravity(true);
        setInterceptable(true);

        // A click anywhere on the group goes through click, so the same animation guard applies as
        // for the OK key.
        setActorClickListener(new Actor.ActorClickListener() {
            @Override
            public void onActorClicked(Actor actor) {
                click();
            }
        });

        // The background's desired height is zero; onMeasure gives it the popup's measured size on
        // each pass.
        mBackground = new RectangleShape(null);
        mBackground.touchable = false;
        mBackground.setDesiredSize(Actor.MATCH_PARENT, 0);
        mBackground.setColor(MiscHelper.colorFrom(R.color.notification_background));

        addActor(mBackground);
    }

    public static AbstractNotificationPopup getNotificationPopup(GLListener glListener, Notification notification) {
        AbstractNotificationPopup popup = null;
        // Each case casts to the class its type names, so a notification whose type and class
        // disagree throws ClassCastException. Any type not listed falls back to
        // DefaultNotificationPopup.
        switch (notification.getNotificationType()) {
        case Popup:
            popup = new PopupPopup(glListener, (PopupNotification) notification);
            break;
        case News:
            popup = new NewsPopup(glListener, (NewsNotification) notification);
            break;
        case Remind:
            popup = new ReminderPopup(glListener, (RemindNotification) notification);
            break;
        case LowFunds:
            popup = new LowFundsPopup(glListener, (LowFundsNotification) notification);
            break;
        case CreditAvailable:
            popup = new CreditAvailablePopup(glListener, (CreditAvailableNotification) notification);
            break;
        default:
            popup = new DefaultNotificationPopup(glListener, notification);
            break;
        }

        return popup;
    }

    /**
     * Hook for the click action, empty here; it runs before hide starts the fade-out.
     */
    protected void onClicked(GLListener glListener) {}

     protected void click() {
         // Clicks during an animation are dropped, not queued.
         if (!mIsAnimating) {
             onClicked(mGLListener);
             hide();
         }
    }

    public T getNotification() {
        return mNotification;
    }

     public void hide() {
         if (!mIsAnimating) {

             // The flag is checked again inside the posted run, which drops this hide if another
             // animation started between posting and running.
             post(new Runnable() {
                 @Override
                 public void run() {
                     if (!mIsAnimating) {
                         mIsAnimating = true;

                         clearActions();
                         // clearActions drops any running action, so alpha is reset to a known
                         // starting value of 1 before fading.
                         color.a = 1f;

                         Action action = FadeOut.$(NOTIFICATION_POPUP_ANIMATION_DURATION);
                         action.setCompletionListener(new OnActionCompleted() {
                             @Override
                             public void completed(Action action) {
                                 // The flag is cleared before the listener runs, so the popup is
                                 // idle when NotificationBar's onDismiss removes it.
                                 mIsAnimating = false;
                                 if (mDismissListener != null) {
                                     mDismissListener.onDismiss(AbstractNotificationPopup.this);
                                 }
                             }
                         });
                         action(action);
                     }
                 }
             });
         }
     }

     @Override
    public boolean keyUp(int keyCode) {
         // While animating, keys fall through to the base handler. Keys matched by AndroidKeys.isOkKey click,
         // and keys matched by AndroidKeys.isBackKey only hide.
         if (!mIsAnimating) {
             if (AndroidKeys.isOkKey(keyCode)) {
                 click();
                 return true;
             }
             else if (AndroidKeys.isBackKey(keyCode)) {
                 hide();
                 return true;
             }
         }

        return super.keyUp(keyCode);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super so the popup's final measured size is known.
        mBackground.setSize(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setDismissListener(DismissListener dismissListener) {
        // Only one listener is held, and a later call replaces the earlier one. With null, hide
        // completes without reporting.
        mDismissListener = dismissListener;
    }

    public void show() {

        if (!mIsAnimating) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsAnimating) {
                        mIsAnimating = true;

                        clearActions();

                        // The popup starts fully transparent at its laid-out left and top, which
                        // are set explicitly as the starting point of the move.
                        color.a = 0;
                        setPosition(getLeft(), getTop());

                        // Sequence runs the move first and the fade-in second, 0.25 s each, so the
                        // popup moves while still invisible and then fades in, 0.5 s in total. For
                        // example, with y 600 and measured height 120 the target y is 480.
                        Action action = Sequence.$(
                                MoveTo.$(x, y - getMeasuredHeight(), NOTIFICATION_POPUP_ANIMATION_DURATION),
                                FadeIn.$(NOTIFICATION_POPUP_ANIMATION_DURATION)
                        );
                        action.setCompletionListener(new OnActionCompleted() {
                            @Override
                            public void completed(Action action) {
                                // Only the flag is cleared; showing has no callback, and
                                // NotificationBar's timer is what later calls hide.
                                mIsAnimating = false;
                            }
                        });
                        action(action);
                    }
                }
            });
        }
    }


    /**
     * Called when a hide fade-out has finished, with the popup that finished.
     */
    public interface DismissListener {
        void onDismiss(AbstractNotificationPopup popup);
    }
}
