/*
 * Broadcasts a text message as one UDP datagram on the local network, to a port read from
 * resources. The target is the subnet broadcast address computed from the Wi-Fi DHCP info, or the
 * limited broadcast address when there is no DHCP info.
 */
package tv.privara.frontstagesdk.requests;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;

/**
 * The class provides the functionality to send broadcast UDP messages in
 * the current LAN.
 */
public class UdpMessage extends BaseRequest<Void> {
	private static final String NAME = "UDP";
	private static final int PORT = MiscHelper.getInt(R.integer.udp_send_port);
	private final String mData;
	
	public UdpMessage(final String data) {
		super(NAME, data);
		mData = data;
	}

	@Override
	public Void execute() throws IOException {
		send(mData);
		Log.i(Logger.NETWORK, "sent udp: " + mData);
		return null;
	}

	InetAddress getBroadcastAddress() throws UnknownHostException {
		WifiManager wifi = (WifiManager) TheApplication.getApp().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();
		if (dhcp == null) {
			return InetAddress.getByName("255.255.255.255");
		}
		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		for (int k = 0; k < 4; k++)
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		return InetAddress.getByAddress(quads);
	}

	public void send(final String data) throws IOException {
		DatagramSocket socket = new DatagramSocket();
		try {
			// Without the broadcast flag, sending to a broadcast address can be refused.
			socket.setBroadcast(true);
			byte[] sendData = data.getBytes();
			DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length,
					getBroadcastAddress(), PORT);
			socket.send(sendPacket);
		} finally {
			// Closed in finally so that a failed address lookup or send does not leave the socket
			// open.
			socket.close();
		}
	}
}
