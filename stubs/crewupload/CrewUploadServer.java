/*
 * Stand-in for the aircraft's crew component upload server (TCP 50774 on the air host), which
 * can't be had here. It takes the crew terminal's binary upload, all integers little-endian:
 *   request header  sessionId, startPosition       answered with 200 and the offset to send from
 *                                                  (the bytes already kept for that session, 416
 *                                                  when the client starts elsewhere);
 *   packet header   sessionId, fileOffset, size    followed by size bytes, written at fileOffset
 *                                                  into the session's file; no answer;
 *   EOF             sessionId, -1, -1              answered with sessionId and 200, or with 400
 *                                                  when a packet left a gap.
 * Each session's bytes go to the file named by its id in the folder the server is given.
 */
package crewupload;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class CrewUploadServer {

    private final File folder;
    private final ServerSocket server;

    /**
     * @param folder where the uploaded files go
     * @param port   the port on the loopback address; the code connects to 50774
     */
    public CrewUploadServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public void start() {
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> serve(client), "crew upload").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "crew upload server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            int session = readInt(in);
            int start = readInt(in);
            File file = new File(folder, Integer.toString(session));
            long kept = file.length();
            answer(out, start == kept ? 200 : 416, (int) kept);
            boolean gap = false;
            try (RandomAccessFile target = new RandomAccessFile(file, "rw")) {
                while (true) {
                    readInt(in);
                    int offset = readInt(in);
                    int size = readInt(in);
                    if (offset == -1 && size == -1) {
                        answer(out, gap ? -1 : session, gap ? 400 : 200);
                        return;
                    }
                    byte[] payload = new byte[size];
                    in.readFully(payload);
                    gap |= offset > target.length();
                    target.seek(offset);
                    target.write(payload);
                }
            }
        } catch (IOException e) {
            // The client went away; what it sent is kept.
        }
    }

    private static int readInt(DataInputStream in) throws IOException {
        byte[] bytes = new byte[4];
        in.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static void answer(OutputStream out, int first, int second) throws IOException {
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(first).putInt(second).array());
        out.flush();
    }
}
