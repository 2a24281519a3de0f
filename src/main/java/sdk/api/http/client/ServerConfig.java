package sdk.api.http.client;

import app.http.HttpConfig;

/**
 * The cloud (storage and payment) server's address, from the same setting as the app's other
 * servers (HttpConfig).
 */
public class ServerConfig {

    public static String CLOUD_SERVER = HttpConfig.getServerUrl();
}
