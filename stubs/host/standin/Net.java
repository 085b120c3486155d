package standin;

import android.os.Looper;

import java.io.File;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host side of runs and tests (not shipped): starts the server stand-in once per class loader
 * (one per Robolectric sandbox) and points the JVM at it by settings only, the way a network
 * would: HTTP(S) proxy 127.0.0.1:port and the keystore the build made as trust store.
 */
public final class Net {
    public static final String KEYSTORE = "target/standin.jks";
    private static StandInServer server;

    private Net() {
    }

    /**
     * The running stand-in, started (and the settings made) on the first call. A later call points
     * the proxy, which is JVM-wide, back at this sandbox's stand-in: another sandbox may have moved it.
     */
    public static synchronized StandInServer start() {
        if (server != null) {
            System.setProperty("http.proxyPort", "" + server.port());
            System.setProperty("https.proxyPort", "" + server.port());
            return server;
        }
        try {
            File ks = new File(KEYSTORE).getAbsoluteFile();
            StandInServer s = new StandInServer(ks);
            String port = String.valueOf(s.port());
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", port);
            }
            System.setProperty("http.nonProxyHosts", "");
            System.setProperty("javax.net.ssl.trustStore", ks.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", StandInServer.PASSWORD);
            // The same trust store, for a JVM whose default TLS context was made before (e.g. by Maven).
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(KeyStore.getInstance(ks, StandInServer.PASSWORD.toCharArray()));
            SSLContext trust = SSLContext.getInstance("TLS");
            trust.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(trust.getSocketFactory());
            server = s;
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start (keystore " + KEYSTORE + ")", e);
        }
    }

    /**
     * Idles the main looper, with short sleeps for the network threads, until the condition holds
     * or about ms milliseconds have passed. Call it on the test's main thread. False on time-out.
     */
    public static boolean waitFor(BooleanSupplier done, long ms) {
        for (long waited = 0; ; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (waited >= ms) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
