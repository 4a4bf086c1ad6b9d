/*
 * Keeps one process-wide controller that holds notifications queued for in-app display and tracks
 * the current activity through a weak reference. setContext subscribes it to activity lifecycle
 * callbacks. When any activity is created, resumed or destroyed, it clears the in-app list and,
 * except on leanback devices, the system notification bar. Pausing and resuming the tracked
 * activity flips the background flag that isForeground reads. Pushed events enter through
 * handlePushEvent, and consumers drain the list with popFirstNotification. Intents carrying
 * "shared_nid" remove single entries, and ExplicitDeleteReceiver broadcasts remove whole groups.
 * Most list changes post a callback to the single registered observer on the Gdx thread.
 */
package tv.privara.frontstagesdk.controller.notify;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.SnowflakeActivity;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;

public final class NotificationController implements Application.ActivityLifecycleCallbacks {
    /**
     * Copy-on-write, so the removal loops and popFirstNotification iterate over a snapshot and are
     * not disturbed by adds or removes made on other threads at the same time.
     */
    private CopyOnWriteArrayList<Notification> mInternalDisplayNotifications = new CopyOnWriteArrayList<Notification>();
    /**
     * Read from shared preferences once, when the singleton is created; the setter below changes
     * only this in-memory value.
     */
    private int mAllowedUINotificationsMask = SharedPrefs.getAllowedNotificationsMask();
    
    /**
     * Weak, so the controller does not keep a finished activity alive; get() may return null once
     * the activity is collected.
     */
    private WeakReference<SnowflakeActivity> mContextRef;
    private NotificationsObserver mNotificationsObserver;
	/**
	 * Only changes when the tracked activity itself is paused or resumed; other activities leave
	 * it untouched.
	 */
	private boolean mIsContextInBackground;
        
    /**
     * Private: the only instance is the one built by NotificationControllerHolder.
     */
    private NotificationController() {
        Log.d(Logger.CONTROLLER);
    }
    
    /**
     * 
     * @return Current context or <b>null</b> if there is no context and no exception ever.
     */
    private SnowflakeActivity getContext() {
    	// Stays null both when setContext was never called and when the referenced activity has
    	// been garbage collected.
    	SnowflakeActivity weakCtx = null;
    	if (mContextRef != null) {
    		weakCtx = mContextRef.get();
    	}
    	return weakCtx;
    }

    public static NotificationController getInstance() {
        return NotificationControllerHolder.INSTANCE;
    }
    
    private void notifyChanges() {
        // The observer runs on the Gdx thread, whichever thread changed the list; the null check
        // happens at run time, so an observer unregistered before the runnable executes is not
        // called.
        GdxHelper.runOnGdxThread(new Runnable() {
            
            @Override
            public void run() {
                if (mNotificationsObserver != null) {
                    mNotificationsObserver.onNotificationChanged();
                }
            }
        });
    }
    
    /**
     * Removes all notifications with the specified group id.
     */
    private void removeGroupNotification(final GroupType groupId) {
        Log.trace(Logger.CONTROLLER, "Try to remove notifications with groupId:", groupId);
        List<Notification> toRemove = null;
        // Matches are gathered first and removed in one call; the list is created only on the
        // first match.
        for (Notification notify : mInternalDisplayNotifications) {
            if (notify.getGroupType() == groupId) {
                if (toRemove == null) {
                    toRemove = new ArrayList<Notification>();
                }
                toRemove.add(notify);
            }
        }
        // toRemove is still null when nothing matched, which is why it goes through
        // MiscHelper.safeRead before removeAll.
        mInternalDisplayNotifications.removeAll(MiscHelper.safeRead(toRemove));
        // The observer is notified even when nothing was removed.
        notifyChanges();
    }
    
    /**
     * Removes notification by qniqueId.
     */
    private void removeNotification(final int qniqueId) {
        Log.trace(Logger.CONTROLLER, "Try to remove notification with qniqueId:", qniqueId);
        Notification toRemove = null;
        // Stops at the first match, so only one notification with a given id is removed even if
        // several share it.
        for (Notification notify : mInternalDisplayNotifications) {
            if (notify.getUniqueId() == qniqueId) {
                toRemove = notify;
                break;
            }
        }
        // When nothing matched, toRemove is null and no element is removed, yet the observer below
        // is still notified.
        mInternalDisplayNotifications.remove(toRemove);
        notifyChanges();
    }
    
    public int getAllowedUINotificationsMask() {
        return mAllowedUINotificationsMask;
    }

    /**
     * 
     * @param intent - the intent which contains qnique id extra.
     */
    public void handleIntent(Intent intent) {
    	Log.trace(Logger.CONTROLLER, intent);
    	if (intent != null) {
    		// A missing extra gives -1, which matches only a notification whose unique id is -1.
    		removeNotification(intent.getIntExtra("shared_nid", -1));
    	}
    }

    public void handlePushEvent(final NotificationEvent event) {
    	Log.trace(Logger.CONTROLLER);
    	if (event != null) {
    		// The event does its own handling; the null that NotificationEventFactory returns for
    		// unusable pushes is simply ignored.
    		event.onReceived();
    	}
    }

	public boolean isContextAvailable() {
		SnowflakeActivity ctx = getContext();
		// A tracked activity that is closing counts as unavailable.
		return ctx != null && !ctx.isClosing();
	}

	public boolean isForeground() {
		SnowflakeActivity ctx = getContext();
		// Also requires that the tracked activity has not been paused since it was last resumed.
		return ctx != null && !ctx.isClosing() && !mIsContextInBackground;
	}
    /**
     * 
     * @return true if there is at least one notification.
     */
    public boolean isNotificationsAvailable() {
        return !mInternalDisplayNotifications.isEmpty();
    }

    /**
     * Fires for every activity in the application, not only the tracked one, because the callbacks
     * are registered on the Application.
     */
    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {

		// remove all notifications
        removeAllNotifications();
	}
	
	@Override
    public void onActivityDestroyed(final Activity activity) {
		
		// remove all notifications
        removeAllNotifications();        
    }

	@Override
    public void onActivityPaused(final Activity activity) {
		Log.trace(Logger.CONTROLLER);
		// Compares references, so pauses of other activities do not mark the context as
		// backgrounded.
		if (activity == getContext()) {
			mIsContextInBackground = true;
		}
    }
	
	@Override
    public void onActivityResumed(final Activity activity) {
		Log.trace(Logger.CONTROLLER);
		if (activity == getContext()) {
			mIsContextInBackground = false;
		}
		
		// remove all notifications
        removeAllNotifications();
	}
	
	@Override
    public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {}

	@Override
    public void onActivityStarted(final Activity activity) { }

	@Override
    public void onActivityStopped(final Activity activity) { }
	
    public Notification popFirstNotification() {
        // Iterates a snapshot; if remove returns false, another thread already took that entry and
        // the loop tries the next one, so each notification is handed out at most once. The system
        // notification with the same id is cancelled (null tag), and the observer is not notified.
        for (final Notification notify : mInternalDisplayNotifications) {
            if (mInternalDisplayNotifications.remove(notify)) {
                TheApplication.getNotificationManager().cancel(null, notify.getUniqueId());
                return notify;
            }
        }
        return null;
    }

    public void registerObserver(final NotificationsObserver observer) {
        // Only one observer is kept; registering another replaces the previous one.
        mNotificationsObserver = observer;
    }

	/**
	 * Clears the system notification bar (unless the device has leanback) and the internal notifications.
	 */
	public void removeAllNotifications() {
		Log.trace(Logger.CONTROLLER);
		
		// remove all notifications
		if (! DeviceTypeChecker.INSTANCE.hasFeatureLeanback()) {
			TheApplication.getNotificationManager().cancelAll();
		}
		mInternalDisplayNotifications.clear();
		notifyChanges();
	}
    
    public void setAllowedUINotificationsMask(final int allowedUINotificationsMask) {
        mAllowedUINotificationsMask = allowedUINotificationsMask;
    }

    /**
     * Unregistering first means repeated calls never leave the controller registered twice.
     * Passing null leaves it unregistered, so lifecycle-driven clearing stops, while the in-app
     * list is not cleared here.
     */
    public void setContext(SnowflakeActivity context) {
    	
    	// cancel callbacks with previous context
    	Application app = TheApplication.getApp();
    	if (app != null) {
			app.unregisterActivityLifecycleCallbacks(this);
    	}
    	
        mContextRef = new WeakReference<SnowflakeActivity>(context);
        if (context != null) {
			Log.trace(Logger.CONTROLLER);
			
			// register callback for new context
			if (app != null) {
				app.registerActivityLifecycleCallbacks(this);
			}
			// remove all notifications
			if (! DeviceTypeChecker.INSTANCE.hasFeatureLeanback()) {
				TheApplication.getNotificationManager().cancelAll();
			}
        }
    }

    public void storeForInternal(Notification notification) {
        // Without a live tracked activity the notification is dropped silently; unlike
        // isContextAvailable, a closing activity still accepts it.
        if (getContext() != null) {
            mInternalDisplayNotifications.add(notification);
            notifyChanges();
        }
    }

    /**
     * Unregisters observer.
     */
    public void unregisterObserver() {
        // Gdx runnables already posted read the field when they run, so they will skip the
        // callback.
        mNotificationsObserver = null;
    }

    public interface NotificationsObserver {
        /**
         * Called when notifications is changed (some notification was added or removed)
         */
        void onNotificationChanged();
    }

    /**
     * Handles broadcasts whose "group_id" extra holds a GroupType; a missing extra gives null,
     * which matches only notifications whose group type is null.
     */
    public static class ExplicitDeleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final GroupType groupId = (GroupType) intent.getSerializableExtra("group_id");
            Log.d(Logger.CONTROLLER, "Delete notification group: ", groupId);
            NotificationController.getInstance().removeGroupNotification(groupId);
        }
    }

    /**
     * Instance holders' classes. This instantiates a NotificationController when it is needed and nothing more.
     */
    private static final class NotificationControllerHolder {
        /**
         * Holder idiom: the JVM initializes this class on the first getInstance call, which
         * creates the singleton lazily and thread-safely.
         */
        private static final NotificationController INSTANCE = new NotificationController();
    }

}
