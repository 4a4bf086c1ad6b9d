/*
 * Static facade for BSA statistics. Each call fetches the shared handler, which is created with
 * its own started HandlerThread and looper on first use. Events are passed on with the current
 * household id, active terminal id and network status. The DB and report limits are read from the
 * config manager on every call.
 */
package tv.privara.frontstagesdk.controller.analytic;

import android.os.HandlerThread;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.network.NetworkManager;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.PlaybackState;

/**
 * Entry point of the BSA (business statistics) reports: hands the events to the one
 * BsaEventHandler, which runs on its own thread, and gives the size limits set by the MW.
 */
public final class Bsa {

    private static BsaEventHandler handler;

    private Bsa() {
    }

    /**
     * Synchronized, so concurrent first calls create only one handler and one thread. The thread
     * is started before its looper is requested.
     */
    private static synchronized BsaEventHandler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("Bsa");
            thread.start();
            handler = new BsaEventHandler(TheApplication.getAppContext(), thread.getLooper());
        }
        return handler;
    }

    public static int getDbLimit() {
        return TheApplication.getConfigManager().getBsaDbLim();
    }

    public static int getReportLimit() {
        return TheApplication.getConfigManager().getBsaReportLim();
    }

    public static void handleAppPauseEvent() {
        getHandler().handleAppPause();
    }

    public static void handleAppResumeEvent() {
        getHandler().handleAppResume();
    }

    public static void handleErrorEvent(ExceptionWithErrorCode e) {
        Household user = TheApplication.getAuthManager().getUser();
        // Without a logged-in user, both ids are sent as 0.
        getHandler().handle(e, user != null ? user.getId() : 0L, user != null ? user.getActiveTerminalId() : 0L, NetworkManager.getNetworkStatus());
    }

    public static void handlePlaybackEvent(PlaybackState state) {
        Household user = TheApplication.getAuthManager().getUser();
        getHandler().handle(state, user != null ? user.getId() : 0L, user != null ? user.getActiveTerminalId() : 0L, NetworkManager.getNetworkStatus());
    }
}
