/*
 * Stand-in for the mail server the suggestions are sent to: a small SMTP receiver (EHLO/HELO,
 * MAIL FROM, RCPT TO, DATA, RSET, NOOP, QUIT, no auth) that keeps every mail it receives.
 */
package com.pelralix.stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SmtpReceiver {

    /** One mail as received: the envelope and the message text (headers and body). */
    public static class Mail {
        public final String from;
        public final List<String> to;
        public final String data;

        Mail(String from, List<String> to, String data) {
            this.from = from;
            this.to = to;
            this.data = data;
        }
    }

    private final ServerSocket socket;
    /**
     * Received mails only stay in this in-memory list; unlike a real SMTP server, this one never
     * relays or delivers anything.
     */
    private final List<Mail> mails = new ArrayList<>();

    SmtpReceiver(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptAll, "stub-smtp");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The mails received so far, oldest first. */
    public synchronized List<Mail> mails() {
        return new ArrayList<>(mails);
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void acceptAll() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread session = new Thread(() -> serve(client), "stub-smtp-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(c.getOutputStream(), true)) {
            reply(out, "220 localhost stub SMTP");
            String from = null;
            List<String> to = new ArrayList<>();
            for (String line; (line = in.readLine()) != null; ) {
                String command = line.toUpperCase();
                if (command.startsWith("EHLO")) {
                    // Only 8BITMIME is advertised: STARTTLS is not offered, and a STARTTLS command
                    // falls through to the 502 reply like any other unknown command.
                    reply(out, "250-localhost\r\n250 8BITMIME");
                } else if (command.startsWith("HELO") || command.startsWith("NOOP")) {
                    reply(out, "250 OK");
                } else if (command.startsWith("MAIL FROM:")) {
                    from = address(line);
                    to = new ArrayList<>();
                    reply(out, "250 OK");
                } else if (command.startsWith("RCPT TO:")) {
                    if (from == null) {
                        reply(out, "503 MAIL FROM first");
                    } else {
                        to.add(address(line));
                        reply(out, "250 OK");
                    }
                } else if (command.equals("DATA")) {
                    if (to.isEmpty()) {
                        reply(out, "503 RCPT TO first");
                        continue;
                    }
                    reply(out, "354 End data with <CR><LF>.<CR><LF>");
                    StringBuilder data = new StringBuilder();
                    for (String d; (d = in.readLine()) != null && !d.equals("."); ) {
                        data.append(d.startsWith(".") ? d.substring(1) : d).append("\r\n");
                    }
                    synchronized (this) {
                        mails.add(new Mail(from, to, data.toString()));
                    }
                    from = null;
                    to = new ArrayList<>();
                    reply(out, "250 OK queued");
                } else if (command.startsWith("RSET")) {
                    from = null;
                    to = new ArrayList<>();
                    reply(out, "250 OK");
                } else if (command.startsWith("QUIT")) {
                    reply(out, "221 Bye");
                    return;
                } else {
                    reply(out, "502 Command not implemented");
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void reply(PrintWriter out, String text) {
        out.print(text + "\r\n");
        out.flush();
    }

    /** "MAIL FROM:<a@b> SIZE=1" gives a@b. */
    private static String address(String line) {
        String rest = line.substring(line.indexOf(':') + 1).trim();
        int lt = rest.indexOf('<');
        int gt = rest.indexOf('>');
        return lt >= 0 && gt > lt ? rest.substring(lt + 1, gt) : rest.split(" ")[0];
    }
}
