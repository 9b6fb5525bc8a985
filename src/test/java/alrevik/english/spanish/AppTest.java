package alrevik.english.spanish;

import alrevik.english.spanish.server.LocalServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Base of every test of the app: starts the local server of stubs/ once and points the app at it (the system
 * property that Contants reads), before any screen runs.
 */
public abstract class AppTest {
    public static final LocalServer server = startServer();

    private static LocalServer startServer() {
        try {
            LocalServer server = LocalServer.start(0);
            System.setProperty("alrevik.server", server.url());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
