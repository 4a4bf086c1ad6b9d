/*
 * Runs on its own thread. It binds the owner's socket to receivePort, then reads datagrams, parses
 * each payload as an StbModel tagged with the sender's IP, and publishes a new unmodifiable list
 * with the box appended when it is not already present.
 */
package tv.privara.aca.domain.data.stb;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import tv.privara.aca.api.model.StbModel;
import tv.privara.aca.common.Logger;

/**
 * Udp receive task. Required member of {@link StbDiscoveryCache}.
 */
class UdpReceiveTask implements Runnable {

    final StbDiscoveryCache owner;

    UdpReceiveTask(StbDiscoveryCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // The socket is stored on the owner so that clear can close it from another thread; if
            // binding fails, the thread logs the error and ends without receiving anything.
            owner.socket = new DatagramSocket(StbDiscoveryCache.receivePort);
        } catch (SocketException e) {
            Logger.logError(Logger.NETWORK, "udp receive thread error: " + e);
            return;
        }

        String stopReason = "udp receive thread start";

        // After a receive error the status is logged and receiving goes on until the socket is closed
        receiveLoop:
        while (true) {
            Logger.logInfo(Logger.NETWORK, stopReason);

            while (!owner.socket.isClosed()) {
                try {
                    // A datagram longer than 1024 bytes is cut to the buffer size, so an oversized
                    // payload will most likely fail to parse.
                    byte[] data = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(data, data.length);
                    owner.socket.receive(packet);
                    // The payload is decoded with the platform default charset.
                    String str = new String(packet.getData(), 0, packet.getLength());
                    String ip = packet.getAddress().getHostAddress();

                    Logger.logInfo(Logger.NETWORK, "received udp: " + str);

                    StbModel stb = null;
                    try {
                        // A payload that is not valid JSON leaves stb null, and the datagram is
                        // dropped.
                        stb = new StbModel(str);
                        stb.setIpAddress(ip);
                    } catch (JSONException ignored) {
                    }
                    
                    // Duplicates are detected through StbModel's equals.
                    if (stb != null && !owner.currentValue().contains(stb)) {
                        // Copy-on-write: readers on other threads only ever see a complete list
                        // and never one that is being changed.
                        List<StbModel> stbs = new ArrayList<>(owner.currentValue());
                        stbs.add(stb);

                        owner.setValue(Collections.unmodifiableList(stbs));

                        if (owner.discovering) {
                            owner.notifyCurrent();
                        }
                    }

                } catch (IOException e) {
                    // After a close, continue re-enters the outer loop, which logs this reason;
                    // the inner loop then sees the closed socket and stops.
                    stopReason = "udp receive thread stop: " + e;
                    continue receiveLoop;
                }
            }

            owner.socket.close();
            return;
        }
    }
}
