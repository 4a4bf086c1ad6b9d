/*
 * Creates non-daemon worker threads, each named "RequestService", in the group of the thread that
 * built the factory and at one fixed priority.
 */
package tv.privara.aca.api.requests.dispatch;

import java.util.concurrent.ThreadFactory;

public class RequestThreadFactory implements ThreadFactory {

	private final int priority;
	private final ThreadGroup group;

	public RequestThreadFactory(int priority) {
		this.priority = priority;
		group = Thread.currentThread().getThreadGroup();
	}

	@Override
	public Thread newThread(Runnable r) {
		// A stack size of 0 lets the platform use its default.
		Thread th = new Thread(group, r, "RequestService", 0);
		if (th.isDaemon()) {
			th.setDaemon(false);
		}
		if (th.getPriority() != this.priority) {
			th.setPriority(this.priority);
		}
		return th;
	}
}
