/*
 * Sends one text message as a UDP broadcast on the current Wi-Fi network, to a port read from a
 * resource. execute calls send with the message fixed at construction and then logs it. send opens
 * a socket, enables broadcast, addresses the packet to the address computed from the DHCP info,
 * and always closes the socket. Any exception, checked or not, is rethrown unchanged through
 * sneakyThrow, so neither method declares one.
 */
package tv.privara.aca.api.requests;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;
import app.resources.IntegerResources;

public class UdpBroadcastRequest extends AbstractRequest<Void>
{
    /**
     * The port is read once when the class is initialized and is shared by all instances.
     */
    private static final int udpPort = CommonUtils.getIntegerResource(IntegerResources.udp_send_port);
    private final String message;

    public UdpBroadcastRequest (String message)
    {
        super("UDP", message);
        this.message = message;
    }

    public void send (String message)
    {
        try
        {
            DatagramSocket socket = new DatagramSocket();
            try
            {
                socket.setBroadcast(true);
                // getBytes uses the platform default charset, which on Android is UTF-8.
                byte[] data = message.getBytes();
                DatagramPacket packet = new DatagramPacket(data, data.length, getBroadcastAddress(), udpPort);
                socket.send(packet);
            }
            finally
            {
                // Closing in finally releases the socket even when address lookup or sending
                // fails.
                socket.close();
            }
        }
        catch (Throwable e)
        {
            // sneakyThrow throws by itself; the throw keyword only satisfies the compiler and is
            // never reached.
            throw sneakyThrow(e);
        }
    }

    @Override
    public Void execute ()
    {
        send(message);
        Logger.logInfo(Logger.NETWORK, "sent udp: " + message);

        return null;
    }

    InetAddress getBroadcastAddress () throws UnknownHostException
    {
        Context context = Services.getContext();
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();

        if (dhcp == null)
        {
            // Without DHCP info fall back to the limited broadcast address
            return InetAddress.getByName("255.255.255.255");
        }

        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        // The lowest byte becomes the first octet, which matches the byte order in which DhcpInfo
        // packs its addresses.
        for (int k = 0; k < 4; ++k)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);

        return InetAddress.getByAddress(quads);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
