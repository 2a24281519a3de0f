package app.http;

import java.net.InetAddress;

/**
 * Where the app's servers are. The address comes from the setting (system property)
 * "app.server.url"; without it, this machine's loopback address on port "app.server.port"
 * (default 8780), where the server stand-in listens. realBound is the product code sent with
 * share and storage requests (setting "app.real.bound").
 */
public class HttpConfig {

    public static String realBound = System.getProperty("app.real.bound", "homecam");

    public static String getServerUrl() {
        String url = System.getProperty("app.server.url");
        if (url == null || url.isEmpty()) {
            url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                    + System.getProperty("app.server.port", "8780");
        }
        return url;
    }

    public static String getCommonServerUrl() {
        return getServerUrl();
    }

    public static String getEseeServerUrl() {
        return getServerUrl();
    }
}
