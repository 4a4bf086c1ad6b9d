/*
 * Stand-in for the MW's notification server: the websocket push gateway the TV opens without Google Play services
 * (WebsocketPushController, at ns_host:ns_port from the env config). Plain JDK sockets on 127.0.0.1, the websocket
 * handshake and text frames of RFC 6455. A device registers with {"householdId":..., "hwAddr":...}; the MW stand-in
 * pushes {"event":..., "params":{...}} to the devices of the household whose state changed. A push finds the devices
 * connected at the time; nothing is kept for later.
 */
package mw;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushServer {

    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final Pattern KEY = Pattern.compile("(?im)^Sec-WebSocket-Key:\\s*(\\S+)\\s*$");

    /** Each open connection and the household it registered for (0 until it does). */
    private final Map<Socket, Long> devices = new ConcurrentHashMap<>();
    private ServerSocket server;

    /** Listens on a free loopback port, which it returns. */
    public int start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread session = new Thread(() -> session(socket), "push session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException closed) {
                    // the server was stopped
                }
            }
        }, "push gateway");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
            for (Socket socket : devices.keySet()) {
                socket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
    }

    /** Sends the event to every device registered for the household. */
    public void push(long householdId, String event, JsonObject params) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.add("params", params);
        for (Map.Entry<Socket, Long> device : devices.entrySet()) {
            if (device.getValue() == householdId) {
                send(device.getKey(), 0x1, message.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void session(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String head = readHead(in);
            Matcher key = KEY.matcher(head);
            if (!head.toLowerCase(java.util.Locale.ROOT).contains("upgrade: websocket") || !key.find()) {
                socket.getOutputStream().write(("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n"
                        + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key.group(1) + WEBSOCKET_GUID).getBytes(StandardCharsets.US_ASCII)));
            OutputStream out = socket.getOutputStream();
            synchronized (socket) {
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            devices.put(socket, 0L);
            while (true) {
                int first = in.read();
                if (first < 0) {
                    return;
                }
                byte[] payload = readPayload(in);
                int opcode = first & 0x0F;
                if (opcode == 0x8) {
                    send(socket, 0x8, payload);
                    return;
                } else if (opcode == 0x9) {
                    send(socket, 0xA, payload);
                } else if (opcode == 0x1) {
                    // the registration: {"householdId":..., "hwAddr":...}
                    JsonObject registration = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8))
                            .getAsJsonObject();
                    devices.put(socket, registration.get("householdId").getAsLong());
                }
            }
        } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
            // the device went away or sent what this gateway doesn't take
        } finally {
            devices.remove(socket);
            try {
                socket.close();
            } catch (IOException e) {
                // closed anyway
            }
        }
    }

    /** The HTTP request head, up to its empty line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        for (int b; matched < 4 && (b = in.read()) >= 0 && head.size() < 16384; ) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString("ISO-8859-1");
    }

    /** A frame's payload after its first byte: the length, the client's mask, the unmasked bytes. */
    private static byte[] readPayload(InputStream in) throws IOException {
        int second = readByte(in);
        long length = second & 0x7F;
        int extra = length == 126 ? 2 : length == 127 ? 8 : 0;
        if (extra > 0) {
            length = 0;
            for (int i = 0; i < extra; i++) {
                length = length << 8 | readByte(in);
            }
        }
        byte[] mask = new byte[4];
        boolean masked = (second & 0x80) != 0;
        for (int i = 0; masked && i < 4; i++) {
            mask[i] = (byte) readByte(in);
        }
        if (length > 1 << 20) {
            throw new IOException("frame too long");
        }
        byte[] payload = new byte[(int) length];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) (readByte(in) ^ (masked ? mask[i % 4] : 0));
        }
        return payload;
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("closed");
        }
        return b;
    }

    /** One unmasked frame from the server, final, of the opcode. */
    private static void send(Socket socket, int opcode, byte[] payload) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xFF);
        } else {
            frame.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) payload.length >> shift) & 0xFF);
            }
        }
        frame.write(payload, 0, payload.length);
        try {
            synchronized (socket) {
                socket.getOutputStream().write(frame.toByteArray());
                socket.getOutputStream().flush();
            }
        } catch (IOException gone) {
            // the session's reader ends it
        }
    }
}
