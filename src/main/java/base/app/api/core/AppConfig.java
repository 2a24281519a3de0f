package base.app.api.core;

/**
 * The app's build settings: the key of its custom config on the server, and whether the cloud
 * store is always shown whatever that config says.
 */
public class AppConfig {

    public static final String CUSTOM_KEY = "homecam_app_custom";

    public static final boolean FORCE_CLOUD = false;
}
