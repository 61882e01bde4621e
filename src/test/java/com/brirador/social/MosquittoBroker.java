package com.brirador.social;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Test helper: one anonymous mosquitto (/usr/sbin/mosquitto) on 127.0.0.1 per JVM, stopped on
 * exit. The port is kept in a system property, so test classes loaded by other class loaders
 * (Robolectric sandboxes) share the same broker.
 */
public final class MosquittoBroker {
    private static final String PORT_PROPERTY = "test.mosquitto.port";
    private static File config;
    private static File log;
    private static Process process;

    private MosquittoBroker() {
    }

    public static int port() throws IOException, InterruptedException {
        synchronized (System.class) {
            String port = System.getProperty(PORT_PROPERTY);
            if (null == port) {
                port = String.valueOf(start());
                System.setProperty(PORT_PROPERTY, port);
            }
            return Integer.parseInt(port);
        }
    }

    private static int start() throws IOException, InterruptedException {
        int port;
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        try {
            port = socket.getLocalPort();
        } finally {
            socket.close();
        }
        File dir = Files.createTempDirectory("mosquitto").toFile();
        config = new File(dir, "mosquitto.conf");
        Writer writer = new FileWriter(config);
        try {
            writer.write("listener " + port + " 127.0.0.1\nallow_anonymous true\n");
            if ("root".equals(System.getProperty("user.name"))) {
                // otherwise mosquitto drops to the user "mosquitto"
                writer.write("user root\n");
            }
        } finally {
            writer.close();
        }
        dir.setReadable(true, false);
        dir.setExecutable(true, false);
        config.setReadable(true, false);
        log = new File(dir, "mosquitto.log");
        dir.deleteOnExit();
        config.deleteOnExit();
        log.deleteOnExit();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                process.destroy();
            }
        });
        return launch(port);
    }

    /**
     * Stops the broker and starts it again on the same port, as an outage does: every client is
     * dropped. Only from the class loader that started it.
     */
    public static void restart() throws IOException, InterruptedException {
        synchronized (System.class) {
            process.destroy();
            process.waitFor();
            launch(port());
        }
    }

    private static int launch(int port) throws IOException, InterruptedException {
        process = new ProcessBuilder("/usr/sbin/mosquitto", "-c", config.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            Socket probe = new Socket();
            try {
                probe.connect(new InetSocketAddress("127.0.0.1", port), 500);
                return port;
            } catch (IOException e) {
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    process.destroy();
                    throw new IOException("mosquitto did not start: " + new String(Files.readAllBytes(log.toPath()), "UTF-8"), e);
                }
                Thread.sleep(50);
            } finally {
                probe.close();
            }
        }
    }
}
