/*
 * Stand-in for the household's set-top box, the device that the phone's follow-me and remote control (and the TV UI's
 * follow-me tab) talk to on the local network. It listens on 127.0.0.1 only (plain JDK):
 * - UDP on udp_send_port: a hello {"hello":<household id>} of its household is answered to the sender, on
 *   udp_receive_port, with {"hello":<household id>,"macaddr":..,"vendor":..}, what the apps' discovery reads;
 * - the WebSocket link on tvbox_port for the tvbox_protocol sub-protocol (asked for in Sec-WebSocket-Protocol; the
 *   answer names no protocol back, the only answer the apps' client, Java-WebSocket 1.4.0 with its default draft,
 *   accepts): a link opened and closed is a ping; {"play":<live|pvr|vod|svod>,"id":..,"item":..,"pos":..} is kept as
 *   what it plays, {"key":<name>,"type":"P"|"R"} as a key pressed or released.
 * Ports and protocol are the app's own, read from src/main/res/values; the household is the first of the MW stand-in's
 * data file.
 * Run alone: java -cp target/classes:<gson jar> stb.SetTopBox
 */
package stb;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetTopBox implements Closeable {

    public static final File RES_VALUES = new File("src/main/res/values");
    public static final File MW_DATA = new File("stubs/mw/mw-data.json");
    /**
     * The box running in this JVM: Robolectric loads this class once per sandbox, so a box started in another sandbox
     * is found here (as a Closeable) and stopped before this one takes the ports.
     */
    private static final String RUNNING = "stb.SetTopBox.running";
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final long household;
    private final int helloPort;
    private final int replyPort;
    private final int linkPort;
    private final String protocol;
    private final List<String> hellos = new ArrayList<>();
    private final List<String> keys = new ArrayList<>();
    private JsonObject playing;
    private DatagramSocket udp;
    private ServerSocket link;

    public SetTopBox() throws IOException {
        Map<String, String> res = readValues(RES_VALUES);
        household = JsonParser.parseString(new String(Files.readAllBytes(MW_DATA.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("households").get(0).getAsJsonObject().getAsJsonObject("household")
                .get("id").getAsLong();
        helloPort = Integer.parseInt(res.get("udp_send_port"));
        replyPort = Integer.parseInt(res.get("udp_receive_port"));
        linkPort = Integer.parseInt(res.get("tvbox_port"));
        protocol = res.get("tvbox_protocol");
    }

    public static void main(String[] args) throws IOException {
        SetTopBox box = new SetTopBox();
        box.start();
        System.out.println("set-top box stand-in on 127.0.0.1, hello port " + box.helloPort + ", link port " + box.linkPort);
    }

    public void start() throws IOException {
        Object earlier = System.getProperties().get(RUNNING);
        if (earlier instanceof Closeable) {
            ((Closeable) earlier).close();
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            udp = new DatagramSocket(new InetSocketAddress(loopback, helloPort));
            link = new ServerSocket();
            link.setReuseAddress(true);
            link.bind(new InetSocketAddress(loopback, linkPort));
        } catch (IOException e) {
            close();
            throw e;
        }
        System.getProperties().put(RUNNING, this);
        daemon("stb hello", this::answerHellos);
        daemon("stb link", this::acceptLinks);
    }

    @Override
    public void close() {
        System.getProperties().remove(RUNNING, this);
        if (udp != null) {
            udp.close();
        }
        try {
            if (link != null) {
                link.close();
            }
        } catch (IOException ignored) {
            // closed already
        }
    }

    /** The hellos received, as sent. */
    public synchronized List<String> hellos() {
        return new ArrayList<>(hellos);
    }

    /** What the box was last told to play ({"play","id","item","pos"}), or null. */
    public synchronized JsonObject playing() {
        return playing == null ? null : playing.deepCopy();
    }

    /** The keys received in order, each as "<name> P" (pressed) or "<name> R" (released). */
    public synchronized List<String> keys() {
        return new ArrayList<>(keys);
    }

    private static void daemon(String name, Runnable work) {
        Thread thread = new Thread(work, name);
        thread.setDaemon(true);
        thread.start();
    }

    // ---- UDP: discovery ----

    private void answerHellos() {
        DatagramSocket socket = udp;
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String hello = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                synchronized (this) {
                    hellos.add(hello);
                }
                JsonObject asked = JsonParser.parseString(hello).getAsJsonObject();
                if (asked.has("hello") && asked.get("hello").getAsLong() == household) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("hello", household);
                    answer.addProperty("macaddr", String.format("02:00:00:00:%02x:%02x", (household >> 8) & 0xff, household & 0xff));
                    answer.addProperty("vendor", "stand-in");
                    byte[] data = answer.toString().getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, packet.getAddress(), replyPort));
                }
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) {
                    System.err.println("set-top box stand-in: hello: " + e);
                }
            }
        }
    }

    // ---- WebSocket link: ping, play, keys ----

    private void acceptLinks() {
        ServerSocket server = link;
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                daemon("stb link " + socket.getPort(), () -> serve(socket));
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.err.println("set-top box stand-in: link: " + e);
                }
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Map<String, String> headers = readRequest(in);
            String key = headers.get("sec-websocket-key");
            if (key == null || !"websocket".equalsIgnoreCase(headers.get("upgrade"))
                    || !asks(headers.get("sec-websocket-protocol"), protocol)) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            while (true) {
                int first = in.readUnsignedByte();
                int second = in.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = first & 0x0f;
                if (opcode == 0x1) {
                    take(new String(payload, StandardCharsets.UTF_8));
                } else if (opcode == 0x8) {
                    frame(out, 0x8, payload);
                    return;
                } else if (opcode == 0x9) {
                    frame(out, 0xa, payload);
                }
            }
        } catch (IOException e) {
            // the app closed the link
        } catch (Exception e) {
            System.err.println("set-top box stand-in: link: " + e);
        }
    }

    /** A command from the app: what to play, or a key. */
    private synchronized void take(String message) {
        JsonObject command = JsonParser.parseString(message).getAsJsonObject();
        if (command.has("play")) {
            playing = command;
        } else if (command.has("key")) {
            keys.add(command.get("key").getAsString() + " " + command.get("type").getAsString());
        }
    }

    private static boolean asks(String offered, String protocol) {
        if (offered != null) {
            for (String one : offered.split(",")) {
                if (one.trim().equals(protocol)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        out.write(0x80 | opcode);
        out.write(payload.length);
        out.write(payload);
        out.flush();
    }

    /** The request line and headers of the upgrade request, header names in lower case. */
    private static Map<String, String> readRequest(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1; ) {
            if (c != '\n') {
                if (c != '\r') {
                    line.write(c);
                }
                continue;
            }
            String text = line.toString("US-ASCII");
            line.reset();
            if (text.isEmpty()) {
                break;
            }
            int colon = text.indexOf(':');
            if (colon > 0) {
                headers.put(text.substring(0, colon).trim().toLowerCase(), text.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    /** The app's integer and string resources, by name. */
    static Map<String, String> readValues(File valuesDir) throws IOException {
        Map<String, String> out = new HashMap<>();
        Pattern value = Pattern.compile("<(?:integer|string) name=\"([^\"]+)\"[^>]*>([^<]*)</(?:integer|string)>");
        File[] files = valuesDir.listFiles((dir, name) -> name.endsWith(".xml"));
        for (File file : files == null ? new File[0] : files) {
            Matcher m = value.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                out.put(m.group(1), m.group(2).trim());
            }
        }
        return out;
    }
}
