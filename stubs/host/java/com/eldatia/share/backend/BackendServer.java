/*
 * Stand-in for the app's backend (not part of the app): one TCP server on 127.0.0.1 that serves
 * both the LBS and the linkd protocol (their URIs don't overlap) to several connections at once,
 * answering from what the client sends and what its Store holds, with an HTTP stand-in beside it.
 * LbsService, LinkdService and one service a job group fill the handler table with register(uri,
 * handler). A request URI without a handler is logged and not answered.
 *
 * Run on its own:  java -cp <test class path> com.eldatia.share.backend.BackendServer
 *                  [--port N] [--pins FILE] [--account PHONE:PASSWORD ...]
 * It prints the port, then the HTTP stand-in's base URL.
 */
package com.eldatia.share.backend;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.svcapi.proto.ProtoSerializer;

public final class BackendServer implements Closeable {
    /** Handles one request frame; body is positioned after the 10-byte header. */
    public interface Handler {
        void handle(ClientLink link, ByteBuffer body) throws Exception;
    }

    private final ServerSocket serverSocket;
    private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    private final Set<ClientLink> links = ConcurrentHashMap.newKeySet();
    private final AccountStore accounts;
    private final Store store;
    private final HttpStandIn http;
    private final LinkdService linkd;
    private final PushService push;

    private BackendServer(ServerSocket serverSocket, File pinFile) throws IOException {
        this.serverSocket = serverSocket;
        this.accounts = new AccountStore(pinFile);
        this.store = new Store(this.accounts);
        this.http = new HttpStandIn();
        new LbsService(this).registerAll();
        this.linkd = new LinkdService(this);
        this.linkd.registerAll();
        new ConfigService(this).registerAll();
        new UserService(this).registerAll();
        new PostService(this).registerAll();
        new PublishService(this).registerAll();
        new ProfileService(this).registerAll();
        new TaskService(this).registerAll();
        this.push = new PushService(this);
        this.push.registerAll();
    }

    /**
     * Starts a server on 127.0.0.1:port. Port 0 takes a free port below 32768: the client carries
     * LBS and linkd ports in signed 16-bit fields.
     */
    public static BackendServer start(int port, File pinFile) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ServerSocket socket = null;
        if (port != 0) {
            socket = new ServerSocket(port, 50, loopback);
        } else {
            Random random = new Random();
            for (int i = 0; i < 200 && socket == null; i++) {
                try {
                    socket = new ServerSocket(20000 + random.nextInt(12000), 50, loopback);
                } catch (BindException e) {
                    // taken: try another
                }
            }
            if (socket == null) {
                throw new BindException("no free port below 32768");
            }
        }
        BackendServer server = new BackendServer(socket, pinFile);
        Thread accept = new Thread(server::acceptLoop, "backend-accept");
        accept.setDaemon(true);
        accept.start();
        log("listening on 127.0.0.1:" + socket.getLocalPort() + (pinFile != null ? ", PINs to " + pinFile : ""));
        return server;
    }

    public int port() {
        return this.serverSocket.getLocalPort();
    }

    public AccountStore accounts() {
        return this.accounts;
    }

    /** The data the job services share. */
    public Store store() {
        return this.store;
    }

    /** The HTTP stand-in started with this server. */
    public HttpStandIn http() {
        return this.http;
    }

    /** Adds or replaces the handler of a request URI. */
    public void register(int uri, Handler handler) {
        this.handlers.put(uri, handler);
    }

    /** Sends GlobalKick to every linkd link logged in as uid. */
    public void kick(int uid, short code) {
        this.linkd.kick(uid, code, null);
    }

    /** Asks uid's linkd links to upload their logs (as the server's log request does). */
    public void requestLogs(int uid) {
        this.push.requestLogs(uid);
    }

    /** Closes every link, as a dropped network would. */
    public void dropLinks() {
        for (ClientLink link : this.links) {
            link.close();
        }
    }

    private void acceptLoop() {
        while (!this.serverSocket.isClosed()) {
            try {
                Socket socket = this.serverSocket.accept();
                socket.setTcpNoDelay(true);
                ClientLink link = new ClientLink(this, socket);
                this.links.add(link);
                Thread t = new Thread(link, "backend-link-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!this.serverSocket.isClosed()) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    Set<ClientLink> links() {
        return this.links;
    }

    void onLinkClosed(ClientLink link) {
        this.links.remove(link);
    }

    void dispatch(ClientLink link, ByteBuffer frame) {
        int uri = ProtoSerializer.peekUri(frame);
        Handler handler = this.handlers.get(uri);
        if (handler == null) {
            log("link " + link + ": no handler for uri " + uri + " (" + (uri >> 8) + "|" + (uri & 0xff) + "), " + frame.limit() + " bytes, not answered");
            return;
        }
        frame.position(ProtoSerializer.HEADER_SIZE);
        try {
            handler.handle(link, frame);
        } catch (Exception e) {
            log("link " + link + ": uri " + uri + " failed: " + e);
        }
    }

    static void log(String msg) {
        System.err.println("[backend] " + msg);
    }

    @Override
    public void close() {
        try {
            this.serverSocket.close();
        } catch (IOException ignored) {
        }
        this.http.close();
        for (ClientLink link : this.links) {
            link.close();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        File pins = new File("backend-pins.txt");
        java.util.List<String> seeded = new java.util.ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--pins")) {
                pins = new File(args[++i]);
            } else if (args[i].equals("--account")) {
                seeded.add(args[++i]);
            } else {
                throw new IllegalArgumentException("usage: [--port N] [--pins FILE] [--account PHONE:PASSWORD ...]");
            }
        }
        BackendServer server = start(port, pins);
        for (String s : seeded) {
            int colon = s.indexOf(':');
            AccountStore.Account a = server.accounts().addAccount(Long.parseLong(s.substring(0, colon)), s.substring(colon + 1));
            log("account " + a.phone + " uid " + (a.uid & 0xffffffffL));
        }
        System.out.println(server.port());
        System.out.println(server.http().baseUrl());
        Thread.currentThread().join();
    }
}
