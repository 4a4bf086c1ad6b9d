package tv.privara.frontstagesdk;

import android.os.Message;

/**
 * Receives the GL-thread messages it subscribed to with MessageSubscriptionManager.
 */
public interface MessageHandler {
	void handleMessage(Message msg);
}
