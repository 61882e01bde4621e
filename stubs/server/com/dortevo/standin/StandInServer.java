// Stand-in for the chat service's server: HTTP on 127.0.0.1 (IM API, SDK API, files) and the service side over MQTT, in memory.
package com.dortevo.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Routes a request by the last two segments of its path, so any base path works: "core/..." goes
 * to the SDK's API (CsService), the rest to the IM API (ImService); "/files/<md5>/<name>" serves
 * the files kept. All state lives on one worker thread: HTTP requests, MQTT messages and the
 * delayed robot and agent replies run there one at a time.
 */
public class StandInServer {

    static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService httpPool = Executors.newCachedThreadPool();
    final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<String, StoredFile>();
    private final Map<String, Integer> troubles = new ConcurrentHashMap<String, Integer>();
    private final ImService im;
    private final CsService cs;

    private StandInServer(int httpPort, String mqttHost, int mqttPort, Knowledge knowledge) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.setExecutor(httpPool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleExchange(exchange);
            }
        });
        im = new ImService(this, mqttHost, mqttPort);
        cs = new CsService(this, im, knowledge);
        im.cs = cs;
    }

    public static StandInServer start(int httpPort, String mqttHost, int mqttPort) throws Exception {
        String path = System.getProperty("standin.knowledge", "stubs/server/knowledge.txt");
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("knowledge list not found: " + file.getAbsolutePath() + " (set -Dstandin.knowledge)");
        }
        StandInServer server = new StandInServer(httpPort, mqttHost, mqttPort, Knowledge.load(file));
        try {
            server.im.connect();
        } catch (Exception e) {
            server.http.stop(0);
            server.httpPool.shutdownNow();
            server.worker.shutdownNow();
            throw e;
        }
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public CsService getCs() {
        return cs;
    }

    /**
     * Takes the IM service off the broker (messages sent meanwhile get no receipt) or back on.
     */
    public void setImOnline(boolean online) throws Exception {
        if (online) {
            im.connect();
        } else {
            im.disconnect();
        }
    }

    /**
     * The next request to the path that ends in key (e.g. "core/openSdk.startSession.do") is
     * answered with this HTTP status, as a server in trouble does (204: no body at all).
     */
    public void failNext(String key, int status) {
        troubles.put(key, status);
    }

    /**
     * What the IM API keeps of a user: runStatus, deviceToken and pushConfig as they were sent.
     */
    public JsonObject getImUser(final String appkey, final String userId) {
        return call(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                return im.userRecord(appkey, userId);
            }
        });
    }

    public void stop() {
        http.stop(0);
        httpPool.shutdownNow();
        worker.shutdownNow();
        im.disconnect();
    }

    String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * Runs the task on the worker thread and waits for its result.
     */
    <T> T call(Callable<T> task) {
        try {
            return worker.submit(task).get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void later(long delayMillis, Runnable task) {
        worker.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    private void handleExchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int filesAt = path.indexOf("/files/");
            if (filesAt >= 0) {
                serveFile(exchange, path.substring(filesAt + "/files/".length()));
                return;
            }
            List<String> segments = new ArrayList<String>();
            for (String segment : path.split("/")) {
                if (segment.length() > 0) {
                    segments.add(segment);
                }
            }
            final String key = segments.size() < 2 ? "" : segments.get(segments.size() - 2) + "/" + segments.get(segments.size() - 1);
            final Request request = Request.read(exchange);
            Integer trouble = troubles.remove(key);
            if (null != trouble) {
                send(exchange, trouble, "text/plain; charset=utf-8", (204 == trouble ? "" : "unavailable").getBytes(UTF_8));
                return;
            }
            String reply = call(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return key.startsWith("core/") ? cs.handle(key, request) : im.handle(key, request);
                }
            });
            if (null == reply) {
                JsonObject error = new JsonObject();
                error.addProperty("errorCode", 404);
                error.addProperty("errorMsg", "no such path: " + path);
                send(exchange, 404, "application/json; charset=utf-8", error.toString().getBytes(UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private void serveFile(HttpExchange exchange, String rest) throws IOException {
        String md5 = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        StoredFile file = files.get(md5);
        if (null == file) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no such file: " + rest).getBytes(UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.name);
        send(exchange, 200, null == type ? "application/octet-stream" : type, file.data);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---------------------------------------------------------------- files

    private static class StoredFile {
        String name;
        byte[] data;
    }

    /**
     * Keeps the bytes under their md5 and returns the URL they are served at.
     */
    String storeFile(String name, byte[] data) {
        String md5 = md5(data);
        StoredFile file = new StoredFile();
        file.name = null == name || name.trim().length() == 0 ? "file" : name.trim();
        file.data = data;
        files.put(md5, file);
        return fileUrl(md5);
    }

    /**
     * The URL of a kept file with that md5, or null.
     */
    String fileUrl(String md5) {
        StoredFile file = null == md5 ? null : files.get(md5.toLowerCase());
        if (null == file) {
            return null;
        }
        try {
            return baseUrl() + "files/" + md5.toLowerCase() + "/" + URLEncoder.encode(file.name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String randomHex(int length) {
        StringBuilder hex = new StringBuilder();
        while (hex.length() < length) {
            hex.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return hex.toString();
    }

    /**
     * A PNG of one colour.
     */
    static byte[] png(int width, int height, int rgb) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A WAV of a 440 Hz tone, 8 kHz 8-bit mono.
     */
    static byte[] wav(int seconds) {
        int rate = 8000;
        int samples = rate * Math.max(1, seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value & 0xffff);
        writeShort(out, (value >>> 16) & 0xffff);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
    }

    // ---------------------------------------------------------------- requests

    static class Part {
        String name;
        String filename;
        byte[] data;
    }

    /**
     * One HTTP request: query, form fields (parsed leniently, so a body beginning with "&" is
     * fine) and multipart text parts all land in params; a JSON object body in json.
     */
    static class Request {
        Headers headers;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, Part> parts = new HashMap<String, Part>();
        JsonObject json;

        static Request read(HttpExchange exchange) throws IOException {
            Request request = new Request();
            request.headers = exchange.getRequestHeaders();
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = request.headers.getFirst("Content-Type");
            type = null == type ? "" : type;
            if (type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type, request);
            } else if (body.length > 0) {
                String text = new String(body, UTF_8).trim();
                if (text.startsWith("{")) {
                    request.json = JsonParser.parseString(text).getAsJsonObject();
                } else {
                    parseForm(text, request.params);
                }
            }
            return request;
        }

        String param(String name) {
            String value = params.get(name);
            return null == value ? "" : value;
        }

        String header(String name) {
            String value = headers.getFirst(name);
            return null == value ? "" : value;
        }

        private static void parseForm(String text, Map<String, String> params) throws IOException {
            if (null == text) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(name, value);
            }
        }

        private static void parseMultipart(byte[] body, String type, Request request) {
            Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!boundaryMatcher.find()) {
                return;
            }
            byte[] delimiter = ("--" + boundaryMatcher.group(1)).getBytes(UTF_8);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, headersStart);
                if (next < 0 || headersStart >= body.length) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), headersStart);
                if (headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String partHeaders = new String(body, headersStart, headersEnd - headersStart, UTF_8);
                int dataStart = headersEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2);
                Part part = new Part();
                Matcher name = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.MULTILINE).matcher(partHeaders);
                Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(partHeaders);
                part.name = name.find() ? name.group(1) : "";
                part.filename = filename.find() ? filename.group(1) : null;
                part.data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, part.data, 0, part.data.length);
                if (null == part.filename) {
                    request.params.put(part.name, new String(part.data, UTF_8));
                } else {
                    request.parts.put(part.name, part);
                }
                start = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------- main

    /**
     * args: the HTTP port (0 = a free one) and the port of the mosquitto on 127.0.0.1.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: StandInServer <http port> <mqtt port>");
            System.exit(2);
        }
        final StandInServer server = start(Integer.parseInt(args[0]), "127.0.0.1", Integer.parseInt(args[1]));
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        System.out.println("stand-in server on " + server.baseUrl());
        System.out.println("  SDK API (SdkStore.baseUrl):  " + server.baseUrl() + "scsf/");
        System.out.println("  IM API (ApiModule base URL): " + server.baseUrl() + "antapi/");
        System.out.println("  MQTT broker:                 tcp://127.0.0.1:" + args[1]);
    }
}
