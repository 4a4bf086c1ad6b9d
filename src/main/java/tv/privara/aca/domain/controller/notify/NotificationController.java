/*
 * Type-keyed publish/subscribe hub for notification models: listeners register per
 * NotificationModel.Type, and dispatch calls each listener stored under the model's getType() in
 * registration order. It also holds an app state that listeners read to decide whether to act.
 * Nothing here synchronizes; FCMMessageService reaches dispatch through the main-thread
 * dispatcher.
 */
package tv.privara.aca.domain.controller.notify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.controller.notify.model.NotificationModel;

public class NotificationController {

    private Map<NotificationModel.Type, List<Listener<? extends NotificationModel>>> listeners;

    /**
     * Null until setAppState is called; the cache listeners only compare it with NotStarted, so
     * they treat null as started.
     */
    private AppState appState;

    public AppState getAppState() {
        return appState;
    }

    public void setAppState(AppState appState) {
        this.appState = appState;
    }

    public enum AppState {
        NotStarted,
        Foreground,
        Background
    }

    public NotificationController() {
        listeners = new HashMap<>();

        Logger.logDebug(Logger.CONTROLLER);
    }

    /**
     * Adding the same listener twice makes it run twice per dispatch. It stays until
     * removeListener.
     */
    public void addListener(NotificationModel.Type type, Listener<? extends NotificationModel> listener) {
        List<Listener<? extends NotificationModel>> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(listener);
        // The put only matters when the list was just created; for an existing list it stores the
        // same object again.
        listeners.put(type, list);
    }

    public void removeListener(NotificationModel.Type type, Listener<? extends NotificationModel> listener) {
        List<Listener<? extends NotificationModel>> list = listeners.get(type);
        if (list != null) {
            // Removes one occurrence, so a listener added twice needs two calls; an emptied list
            // stays in the map.
            list.remove(listener);
        }
    }

    public <T extends NotificationModel> void dispatch(T notification){
        List<Listener<? extends NotificationModel>> list = listeners.get(notification.getType());
        if (list != null) {
            // Listeners are chosen by the model's type value, not its class, so the cast relies on
            // each listener having been registered under a type whose models it accepts.
            for (Listener<? extends NotificationModel> listener : list) {
                ((Listener<T>) listener).onNotification(this, notification);
            }
        }
    }

    public interface Listener<T extends NotificationModel> {
        void onNotification(NotificationController controller, T notification);
    }
}
