/*
 * A test helper that serves the app's configuration download from a local HTTP server. The server
 * answers every path with the given page, except .png paths, which are read from stubs/page. It
 * records the query of the last page request so tests can check what the app asked for. idleUntil
 * is static and independent of the server. It lets a test wait for the app's asynchronous work.
 * Tests open the page in try-with-resources, so close frees the port before the next test binds
 * it.
 */
package com.pelvalix.mirroring.pro.tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Serves a configuration page on the port that pageControl names, with the .png files of
 * stubs/page beside it, and runs the main looper while the app's background work finishes.
 */
class ConfigPage implements AutoCloseable {
    /** The stand-in page of stubs/page and the configuration it holds between its markers. */
    static final String STUB;
    static final String STUB_JSON;

    static {
        try {
            STUB = new String(Files.readAllBytes(Paths.get("stubs/page/index.html")), StandardCharsets.UTF_8);
            // Element 1 is the text between the first two #JSON# markers. For example,
            // a#JSON#{…}#JSON#b gives {…}.
            STUB_JSON = STUB.split("#JSON#")[1];
        } catch (IOException e) {
            // The path is relative to the working directory. An unreadable file fails class
            // initialisation, and every test that touches ConfigPage fails with it.
            throw new IllegalStateException(e);
        }
    }

    private final HttpServer server;
    /**
     * Written on the server's thread and read on the test thread, hence volatile.
     */
    volatile String query;

    ConfigPage(String page) throws IOException {
        URI uri = URI.create(RuntimeEnvironment.getApplication().getString(R.string.pageControl));
        // Host and port come from the same pageControl string the app reads, so the app's request
        // reaches this server; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.endsWith(".png")) {
                // The request path keeps its leading slash; Paths.get joins it under stubs/page,
                // so /x.png reads stubs/page/x.png.
                body = Files.readAllBytes(Paths.get("stubs/page", path));
            } else {
                body = page.getBytes(StandardCharsets.UTF_8);
                // Only page requests set the query, so a later .png fetch does not overwrite it. A
                // request without a query stores null.
                query = exchange.getRequestURI().getQuery();
            }
            // An empty page gives length 0, which HttpServer treats as a chunked body of any
            // length; closing the stream ends it.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** Runs the main looper, on the simulated clock and in real time, until done holds (10 s at most). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit. Real sleep lets background threads run, and
        // idleFor runs main-looper messages due within the same 50 ms.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked again because the last round may have made it true after the
        // loop's own check.
        if (!done.getAsBoolean()) {
            throw new AssertionError("the app did not get there in 10 s");
        }
    }
}
