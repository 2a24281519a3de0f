package com.bravora.commonutils.prefs;

/**
 * The signed-in user. Sign-in is a service that is not rebuilt here: the session holds the account
 * that the settings name (system properties "app.user.id" and "app.user.token"), by default the
 * demo account of the server stand-in.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    private String userId = System.getProperty("app.user.id", "demo");
    private String accessToken = System.getProperty("app.user.token", "demo-token");

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The same token as getAccessToken. */
    public String getToken() {
        return getAccessToken();
    }

    public void signIn(String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }
}
