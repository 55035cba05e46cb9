// Part of the backend replacement server (stubs/server): a loopback relay in front of the JDK
// HttpServer that makes request lines acceptable to it.
package netschool.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * The app writes user text into GET queries unencoded, so characters such as '|', '{', '^' or a
 * stray '%' reach the server raw, and the JDK HttpServer rejects such a request line with 400
 * before any handler runs. This relay accepts the connection, percent-encodes whatever the
 * request target holds that java.net.URI would refuse (a '%' without two hex digits becomes
 * "%25", so the text decodes back to what was typed), asks for "Connection: close", and pipes
 * the rest both ways to the HttpServer on its own loopback port.
 */
final class LenientFront {
    private static final int MAX_HEAD = 64 * 1024;
    private static final String URI_OK =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.!~*'();/?:@&=+$,";

    private final ServerSocket socket;
    private final int backPort;
    private final ExecutorService pool;
    private volatile boolean running = true;

    LenientFront(int port, int backPort, ExecutorService pool) throws IOException {
        this.backPort = backPort;
        this.pool = pool;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        Thread accept = new Thread(this::acceptLoop, "school-server-front");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket client = socket.accept();
                pool.execute(() -> relay(client));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                // a connection that arrives while the server stops is dropped
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket back = new Socket(InetAddress.getLoopbackAddress(), backPort)) {
            final InputStream in = new BufferedInputStream(c.getInputStream());
            byte[] head = readHead(in);
            if (head == null) {
                return;
            }
            final OutputStream toBack = back.getOutputStream();
            toBack.write(fixHead(head));
            toBack.flush();
            Thread up = new Thread(() -> copy(in, toBack), "school-server-body");
            up.setDaemon(true);
            up.start();
            copy(back.getInputStream(), c.getOutputStream());
        } catch (IOException e) {
            // the client or the server went away
        }
    }

    /** The bytes up to and including the blank line, or null at end of stream or when too long. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int matched = 0;
        while (out.size() < MAX_HEAD) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            out.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            if (matched == 4) {
                return out.toByteArray();
            }
        }
        return null;
    }

    private static byte[] fixHead(byte[] head) {
        String text = new String(head, StandardCharsets.ISO_8859_1);
        String[] lines = text.split("\r\n");
        StringBuilder sb = new StringBuilder();
        String first = lines[0];
        int s1 = first.indexOf(' ');
        int s2 = first.lastIndexOf(' ');
        if (s1 > 0 && s2 > s1) {
            sb.append(first, 0, s1 + 1).append(fixTarget(first.substring(s1 + 1, s2))).append(first.substring(s2));
        } else {
            sb.append(first);
        }
        sb.append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].isEmpty() || lines[i].regionMatches(true, 0, "connection:", 0, 11)) {
                continue;
            }
            sb.append(lines[i]).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Percent-encodes each byte (an ISO-8859-1 char here) that java.net.URI would refuse. */
    static String fixTarget(String target) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            if (c == '%' && i + 2 < target.length() && isHex(target.charAt(i + 1)) && isHex(target.charAt(i + 2))) {
                sb.append(c);
            } else if (c != '%' && URI_OK.indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit((c >> 4) & 0xF, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xF, 16)));
            }
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        }
    }
}
