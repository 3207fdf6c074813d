package com.obvenix.cbxlib.ad;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Loopback HTTP server for the tests. */
final class Loopback {
    final HttpServer server;

    Loopback() throws IOException {
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    String serve(String path, int code, byte[] body) {
        // A latch already at zero, so await returns at once and the answer is immediate.
        return serve(path, code, body, new CountDownLatch(0));
    }

    /** Answers only once hold is released, so a test can check what must happen before the answer. */
    String serve(String path, int code, byte[] body, CountDownLatch hold) {
        server.createContext(path, x -> {
            try {
                // Waits at most 10 seconds; the response is sent after that even if the latch was
                // never released.
                hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Wrapped because HttpHandler.handle may only throw IOException.
                throw new IOException(e);
            }
            // -1 tells HttpServer there is no body, whereas 0 would mean chunked. So serve(path,
            // 404, new byte[0]) sends headers only.
            x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        return url(path);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip stream in try-with-resources finishes the archive before the bytes are
        // read out.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[64]);
        }
        return bytes.toByteArray();
    }
}
