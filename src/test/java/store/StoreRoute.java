package store;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Test harness: sends the code's https store URLs (host play.google.com) to a StoreServer on
 * 127.0.0.1, at the JVM level. The factory can be set once per JVM; the port is kept in a system
 * property, so every copy of this class (one per Robolectric sandbox) points it at the same place.
 */
public final class StoreRoute {

    private static final String PROPERTY = "store.route";

    private StoreRoute() {
    }

    /** Routes store URLs to http://127.0.0.1:port from now on. */
    public static synchronized void to(int port) throws IOException {
        System.setProperty(PROPERTY, "http://127.0.0.1:" + port);
        // Made before the factory is set, so it keeps the JDK's own https handler.
        final URL plainHttps = new URL("https://localhost/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (url.getHost().equals("play.google.com")) {
                        return new URL(System.getProperty(PROPERTY) + url.getFile()).openConnection();
                    }
                    return new URL(plainHttps, url.toExternalForm()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // Set by an earlier call in this JVM; the property above already moved the route.
        }
    }
}
