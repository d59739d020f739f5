/*
 * Stand-in for the app's HTTP hosts (not part of the app): one HTTP server on 127.0.0.1 at a free
 * port, started with BackendServer. It keeps every request it is sent (the stats, alert, log and
 * crash reports, the uploads) for a run or test to read, serves the files it stores under /files/,
 * and answers a path with the reply registered for it (on(prefix, reply)); a path without a reply
 * gets 200 and an empty body (a report) or, for a GET, 404; a reply that answers null gets 403.
 * Settings (eldatia.http.base) point the app here.
 */
package com.eldatia.share.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpStandIn {
    /** One request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    /** The body that answers a request. */
    public interface Reply {
        byte[] answer(Request request) throws IOException;
    }

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Reply> replies = new ConcurrentHashMap<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextFile = new AtomicInteger(1);

    HttpStandIn() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50);
        this.server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    /** Stores the "file" part (with its file name) of a multipart request: its URL, or null when it has none. */
    String storeFilePart(Request request) {
        String type = request.headers.get("Content-Type").get(0);
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.body;
        // each part: --boundary, its headers, a blank line, its bytes, CRLF, the next --boundary
        for (int start = indexOf(body, delimiter, 0), next; start >= 0; start = next) {
            next = indexOf(body, delimiter, start + delimiter.length);
            int dataStart = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 4;
            String headers = new String(body, start, Math.max(dataStart - start, 0), StandardCharsets.ISO_8859_1);
            int name = headers.indexOf("filename=\"");
            if (next > dataStart && headers.contains(" name=\"file\"") && name >= 0) {
                return store(headers.substring(name + 10, headers.indexOf('"', name + 10)),
                        Arrays.copyOfRange(body, dataStart, next - 2));
            }
        }
        return null;
    }

    /** Where pattern starts in data at or after from, or -1. */
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** http://127.0.0.1:port, the value of the eldatia.http.base setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    /** Answers requests whose path starts with prefix. */
    public void on(String prefix, Reply reply) {
        this.replies.put(prefix, reply);
    }

    /** Keeps data as a file named like name (its extension is kept) and returns its URL. */
    public String store(String name, byte[] data) {
        int dot = name.lastIndexOf('.');
        String path = "/files/" + this.nextFile.getAndIncrement() + (dot >= 0 ? name.substring(dot) : "");
        this.files.put(path, data);
        return baseUrl() + path;
    }

    /** The stored file behind url, or null. */
    public byte[] file(String url) {
        return url.startsWith(baseUrl()) ? this.files.get(url.substring(baseUrl().length())) : null;
    }

    /** The requests received on paths that start with prefix, oldest first. */
    public List<Request> received(String prefix) {
        List<Request> out = new ArrayList<>();
        for (Request r : this.received) {
            if (r.path.startsWith(prefix)) {
                out.add(r);
            }
        }
        return out;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
            byte[] answer;
            int status = 200;
            if (request.path.startsWith("/files/")) {
                answer = this.files.get(request.path);
                status = answer != null ? 200 : 404;
            } else {
                this.received.add(request);
                Reply reply = null;
                int longest = -1;
                for (Map.Entry<String, Reply> e : this.replies.entrySet()) {
                    if (request.path.startsWith(e.getKey()) && e.getKey().length() > longest) {
                        reply = e.getValue();
                        longest = e.getKey().length();
                    }
                }
                answer = reply != null ? reply.answer(request) : new byte[0];
                if (answer == null) {
                    status = 403;
                } else if (reply == null && request.method.equals("GET")) {
                    status = 404;
                }
            }
            BackendServer.log("http " + request.method + " " + request.path + " -> " + status);
            if (answer == null) {
                answer = new byte[0];
            }
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    void close() {
        this.server.stop(0);
    }
}
