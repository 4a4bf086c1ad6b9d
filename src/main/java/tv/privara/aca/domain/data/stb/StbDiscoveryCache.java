/*
 * Finds set-top boxes over UDP. load stores an empty list, starts UdpReceiveTask on a new thread,
 * runs UdpSendTask, which reposts itself, and posts the empty check and start tasks. The receive
 * thread appends each new box, but it notifies observers only after UdpStartTask sets discovering.
 * clear closes the shared socket, which ends the receive loop.
 */
package tv.privara.aca.domain.data.stb;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.privara.aca.api.model.StbModel;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.domain.IntResourceIds;
import tv.privara.aca.domain.cache.base.ValueCache;

public class StbDiscoveryCache extends ValueCache<List<StbModel>> {

    final static int receivePort = CommonUtils.getIntegerResource(IntResourceIds.udp_receive_port);
    final static int sendInterval = CommonUtils.getIntegerResource(IntResourceIds.udp_send_interval);
    private static final int notFoundDelay = CommonUtils.getIntegerResource(IntResourceIds.udp_not_found_delay);
    private static final int startDelay = CommonUtils.getIntegerResource(IntResourceIds.udp_start_delay);

    DatagramSocket socket = null;
    private Runnable receiveTask = new UdpReceiveTask(this);
    private Runnable sendTask = new UdpSendTask(this);
    private Runnable checkTask = new UdpEmptyCheckTask(this);
    /**
     * Read and written from the receive thread and from main-thread tasks; while it is false, new
     * boxes are stored without notifying observers.
     */
    boolean discovering = false;
    private Runnable startTask = new UdpStartTask(this);


    @Override
    public void clear() {
        if (socket != null && !socket.isClosed())
            socket.close();

        // Removing sendTask stops its chain of delayed reposts.
        MainThreadDispatcher.remove(sendTask);
        MainThreadDispatcher.remove(checkTask);
        MainThreadDispatcher.remove(startTask);
        discovering = false;

        super.clear();
    }

    @Override
    protected void load(ValueCallback<List<StbModel>> callback) {
        // The empty unmodifiable list lets the tasks call isEmpty and contains on currentValue
        // without a null check.
        setValue(Collections.unmodifiableList(new ArrayList<StbModel>()));

        new Thread(receiveTask).start();
        sendTask.run();
        MainThreadDispatcher.postDelayed(checkTask, notFoundDelay);
        MainThreadDispatcher.postDelayed(startTask, startDelay);
        discovering = false;
    }
}
