// Stand-in for the aircraft's event server, which can't be had here (see the class comment).
package eventserver;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the aircraft's event server, which can't be had here. It speaks the framing of
 * the SDK's SystemEventProxy on TCP: each frame is a u16 big-endian body length, a u16 1, then a
 * UTF-8 JSON body. Clients send {"command_name":"subscribe"|"unsubscribe","events":[names]};
 * the server keeps each client's subscriptions and sends {"event_name":name,"data":data} only to
 * the clients subscribed to that name. The heartbeat core.event_server.nop goes out every 3 s.
 * Events come from whoever drives it: publish() in code, or lines "name {json data}" on stdin
 * when started with main(). The SDK finds it under its air server host name, which a hosts file
 * (-Djdk.net.hosts.file) points at this machine.
 */
public class EventServer implements AutoCloseable {

    public static final int PORT = 50710;
    public static final String NOP = "core.event_server.nop";

    private final ServerSocket serverSocket;
    private final CopyOnWriteArrayList<Client> clients = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor();

    public EventServer(InetAddress address, int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(address, port));
        Thread acceptor = new Thread(this::accept, "event server");
        acceptor.setDaemon(true);
        acceptor.start();
        heartbeat.scheduleAtFixedRate(() -> publish(NOP, new JSONObject()), 3, 3, TimeUnit.SECONDS);
    }

    /**
     * Sends the event to every client subscribed to its name; data is a JSONObject, a string or
     * any other JSON value.
     * @return the number of clients it went to
     */
    public int publish(String eventName, Object data) {
        String body;
        try {
            body = new JSONObject().put("event_name", eventName).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        int sent = 0;
        for (Client client : clients) {
            if (client.events.contains(eventName) && client.send(body)) {
                sent++;
            }
        }
        return sent;
    }

    public int subscribers(String eventName) {
        int count = 0;
        for (Client client : clients) {
            if (client.events.contains(eventName)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Drops every client connection; the clients see the server go away and reconnect.
     */
    public void disconnectClients() {
        for (Client client : clients) {
            client.close();
        }
    }

    @Override
    public void close() throws IOException {
        heartbeat.shutdownNow();
        serverSocket.close();
        disconnectClients();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Client client = new Client(serverSocket.accept());
                clients.add(client);
                Thread reader = new Thread(client, "event server client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private final class Client implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        final Set<String> events = ConcurrentHashMap.newKeySet();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] body = new byte[in.readUnsignedShort()];
                    in.readUnsignedShort();
                    in.readFully(body);
                    command(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                }
            } catch (IOException | JSONException e) {
                close();
            }
        }

        void command(JSONObject command) throws JSONException {
            JSONArray names = command.optJSONArray("events");
            for (int i = 0; names != null && i < names.length(); i++) {
                if ("subscribe".equals(command.optString("command_name"))) {
                    events.add(names.getString(i));
                } else if ("unsubscribe".equals(command.optString("command_name"))) {
                    events.remove(names.getString(i));
                }
            }
        }

        synchronized boolean send(String body) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            try {
                out.writeShort(bytes.length);
                out.writeShort(1);
                out.write(bytes);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /**
     * Runs the server on port 50710 (or the first argument) and publishes each stdin line
     * "event_name {json data}".
     */
    public static void main(String[] args) throws Exception {
        EventServer server = new EventServer(InetAddress.getLoopbackAddress(), args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] parts = line.trim().split("\\s+", 2);
            if (!parts[0].isEmpty()) {
                Object data = parts.length > 1 ? new org.json.JSONTokener(parts[1]).nextValue() : new JSONObject();
                System.out.println(parts[0] + " -> " + server.publish(parts[0], data) + " client(s)");
            }
        }
        server.close();
    }
}
