package tv.privara.frontstagesdk;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MutIntegral;

/**
 * Allows to subscribe to certain type of messages sent using {@link #notify(GLStackPages, Message)}.<br>
 * <br><b>ATTENTION!</b><br>
 * You should manually unsubscribe from all messages if you don't need them anymore.
 */
public final class MessageSubscriptionManager {
    public static final class NotGlThreadException extends RuntimeException {

        private NotGlThreadException(String msg) {
            super(msg);
        }

        private static void maybeThrow(Thread glThread) {
            // Throws when no GL thread was set, so setGlThread must run before any subscribe,
            // unsubscribe or notify.
            if (glThread == null)
                throw new NotGlThreadException("GL thread is null");

            Thread current = Thread.currentThread();
            long currentId;
            long selfId;
            // Threads are compared by id. The message reads like "Current thread (worker:7) is not
            // a GL thread (gl:12)"; an empty name leaves just the id, as in "(7)".
            if ((selfId = glThread.getId()) != (currentId = current.getId())) {
                StringBuilder sb = new StringBuilder("Current thread ");
                boolean sb_noCurrentName = TextUtils.isEmpty(current.getName());
                sb.append('(');
                if (!sb_noCurrentName)
                    sb.append(current.getName())
                            .append(':');
                sb.append(currentId)
                        .append(')');

                sb.append(" is not a GL thread ");
                boolean sb_noSelfName = TextUtils.isEmpty(glThread.getName());
                sb.append('(');
                if (!sb_noSelfName)
                    sb.append(glThread.getName())
                            .append(':');
                sb.append(selfId)
                        .append(')');

                throw new NotGlThreadException(sb.toString());
            }
        }
    }

    /**
     * Weak reference to a handler.
     */
    private static final class WeakHandler extends WeakReference<MessageHandler> {
        /**
         * Handlers are held only weakly. One referenced by nothing else can be collected and then
         * silently stops receiving messages.
         */
        public WeakHandler(MessageHandler referent) {super(referent);}
    }

    private static final MessageSubscriptionManager INSTANCE = new MessageSubscriptionManager();
    public static MessageSubscriptionManager getInstance() {return INSTANCE;}

    /**
     * msg id -> (hash code -> handler)
     */
    private final SparseArray<SparseArray<WeakHandler>> msgs;
    /**
     * Scratch list filled by remDeadHandlers and cleared by notify. Its contents hold only until
     * the next such call.
     */
    private final ArrayList<MessageHandler> handlers;
    private final MutIntegral.Long t1;
    private final MutIntegral.Long t2;
    private Thread glThread;

    private MessageSubscriptionManager() {
        msgs = new SparseArray();
        handlers = new ArrayList(2);
        t1 = new MutIntegral.Long();
        t2 = new MutIntegral.Long();
    }

    private SparseArray<WeakHandler> obtainHandlers(int msgId) {
        // If there are no handlers for that message
        SparseArray<WeakHandler> handlersOfMsg = msgs.get(msgId);
        if (handlersOfMsg == null) {
            handlersOfMsg = new SparseArray(1);
            msgs.put(msgId, handlersOfMsg);
        }
        return handlersOfMsg;
    }

    /**
     * Handlers are keyed by hashCode. Subscribing the same handler again for an id changes
     * nothing, and the first entry stored under a hash code is kept.
     */
    private void putHandler(MessageHandler handler, int hashcode, SparseArray<WeakHandler> handlersOfMsg) {
        // If handler is already registered for that message
        if (handlersOfMsg.get(hashcode) == null) {
            // Store weak reference to handler
            handlersOfMsg.put(hashcode, new WeakHandler(handler));
        }
    }

    /**
     * Removes dead handlers with respect to GC.<br><b>ATTENTION!</b><br>
     * The returned list is shared, don't forget to clear it after you're done with it!
     * @return list of alive handlers for the message
     */
    private List<MessageHandler> remDeadHandlers(int msgId) {
        handlers.clear();
        int i = msgs.indexOfKey(msgId);
        if (i >= 0) {
            SparseArray<WeakHandler> handlersOfMsg = msgs.valueAt(i);
            if (handlersOfMsg != null) {
                int hnum = 0;
                // The index advances only for a live handler, since removeAt shifts the later
                // entries down.
                while (hnum < handlersOfMsg.size()) {
                    MessageHandler handler = handlersOfMsg.valueAt(hnum).get();
                    if (handler != null) {
                        // Collect handler to handle the message later
                        handlers.add(handler);
                        hnum++;
                    } else
                        // Remove listener for this type of messages
                        handlersOfMsg.removeAt(hnum);
                }
            }
            // With no live handlers the id entry is dropped, and notify falls back to stack
            // propagation.
            if (handlers.isEmpty())
                msgs.removeAt(i);
        }
        return handlers;
    }

    /**
     * Removal leaves an empty per-id map behind. It is dropped the next time that id is notified.
     */
    private void remHandler(int hashcode) {
        for (int i = 0; i < msgs.size(); i++) {
            SparseArray<WeakHandler> handlers = msgs.valueAt(i);
            if (handlers != null)
                handlers.remove(hashcode);
        }
    }

    private void remHandler(int hashcode, int msgId) {
        SparseArray<WeakHandler> handlers = msgs.get(msgId);
        if (handlers != null)
            handlers.remove(hashcode);
    }

    private int send(Message msg, List<MessageHandler> handlers) {
        int count = 0;
        // A throwing handler is logged and skipped, and the rest still run. The count covers only
        // handlers that returned normally.
        for (int i = 0; i < handlers.size(); i++)
            try {
                MessageHandler handler = handlers.get(i);
                handler.handleMessage(msg);
                count++;
            } catch (Throwable t) {
                Log.e(Logger.GL, "msg id:", t1.set(msg.what), t);
            }

        return count;
    }

    /**
     * Sends message to subscribed handlers. Or propagates it down the stack if there are no such
     * handlers in subscriber list.
     * @param stack {@code null} to just send given msg to subscribers
     */
    public int notify(GLStackPages stack, Message msg) {
        // The thread check comes before the null check, so even a null message from another thread
        // throws.
        NotGlThreadException.maybeThrow(glThread);
        if (msg == null)
            return 0;

        int count = 0;
        List<MessageHandler> handlers = new ArrayList<MessageHandler>(remDeadHandlers(msg.what));
        this.handlers.clear();
        // The stack sees the message only when no live handler exists for its id.
        if (!handlers.isEmpty())
            count = send(msg, handlers);
        else {
            Log.traceIf(Logger.GL, stack == null, "Stack is absent");
            Log.trace(Logger.GL, "No handlers for msg id:", t1.set(msg.what));
            if (stack != null)
                try {
                    stack.propagate(msg);
                } catch (Throwable t) {Log.e(Logger.GL, "msg id:", msg.what, t);}
        }
        // Empties the list so it holds no strong references to handlers between calls.
        handlers.clear();
        return count;
    }

    /**
     * {@code notify(null, msgId)} -- the shorthand
     */
    public void notify(int msgId) {notify(null, msgId);}

    public void notify(Message msg) {
        notify(null, msg);
    }

    public void notify(GLStackPages stack, int msgId) {
        // The message comes from the pool and is recycled in finally, so handlers must not keep it
        // after handleMessage returns.
        Message msg = Message.obtain();
        msg.what = msgId;
        try {
            int notifiedCount = notify(stack, msg);
            Log.trace(Logger.GL, "Notified:", t1.set(notifiedCount), "with msg id:", t2.set(msgId));
        } finally {
            msg.recycle();
        }
    }

    /**
     * Same as {@link #subscribe(MessageHandler, int)} with a boxed message id;
     * does nothing if the id is {@code null}.
     */
    @Deprecated
    public void registerForMessage(Integer id, MessageHandler handler) {
        NotGlThreadException.maybeThrow(glThread);
        // A null handler or id does nothing, but only after the thread check.
        if (handler == null || id == null)
            return;

        int handlerhc = handler.hashCode();

        SparseArray<WeakHandler> handlers = obtainHandlers(id);
        putHandler(handler, handlerhc, handlers);
    }

    public void setGlThread(Thread glThread) {
        this.glThread = glThread;
    }

    /**
     * Adds a handler that will receive mesaages with given ID. Multiple handlers can
     * be registered for the same message, even the very same message handler could be
     * secured to multiple ids.<br/>
     */
    public void subscribe(MessageHandler handler, int msgId) {
        NotGlThreadException.maybeThrow(glThread);
        if (handler == null)
            return;

        int handlerhc = handler.hashCode();

        SparseArray<WeakHandler> handlers = obtainHandlers(msgId);
        putHandler(handler, handlerhc, handlers);
    }

    /**
     * Adds a handler that will receive mesaages with given ID. Multiple handlers can
     * be registered for the same message, even the very same message handler could be
     * secured to multiple ids.<br/>
     * <br/>
     * Don't use with a single id. There is a simpler method for that.
     */
    public void subscribe(MessageHandler handler, int ...msgIds) {
        NotGlThreadException.maybeThrow(glThread);
        if (handler == null)
            return;

        int handlerhc = handler.hashCode();

        // An empty id list subscribes to nothing.
        for (int msgId : msgIds) {
            SparseArray<WeakHandler> handlers = obtainHandlers(msgId);
            putHandler(handler, handlerhc, handlers);
        }
    }

    /**
     * Removes the handler from list of listeners for any message
     */
    public void unsubscribe(MessageHandler handler) {
        NotGlThreadException.maybeThrow(glThread);
        if (handler == null)
            return;

        int handlerhc = handler.hashCode();

        // Removal is by hash code across all ids.
        remHandler(handlerhc);
    }

    public void unsubscribe(MessageHandler handler, int msgId) {
        NotGlThreadException.maybeThrow(glThread);
        if (handler == null)
            return;

        int handlerhc = handler.hashCode();

        remHandler(handlerhc, msgId);
    }

    /**
     * Removes the handler from list of listeners for any message given in msgIds. That means that
     * given handler won't get any of those messages any more, but will still be subscribed to message
     * ids that aren't listed in msgIds.
     * @param msgIds messages ids the handler won't listen anymore
     */
    public void unsubscribe(MessageHandler handler, int ...msgIds) {
        NotGlThreadException.maybeThrow(glThread);
        if (handler == null)
            return;

        int handlerhc = handler.hashCode();

        for (int msgId : msgIds)
            remHandler(handlerhc, msgId);
    }

}
