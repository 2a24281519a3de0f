package com.dalvafen.modulelogin.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bravora.commonutils.prefs.UserSession;
import com.dalvafen.modulelogin.business.MainLoginActivity;

/**
 * Makes sure a user is signed in before an account action (a purchase): with an account the
 * waiting callback is told at once, without one the sign-in page opens.
 */
public class AccountManager {

    /** Told when the user is signed in for the action asked for. */
    public interface LoginCallback {
        void onLoggedIn();
    }

    private static final AccountManager INSTANCE = new AccountManager();

    private LoginCallback loginCallback;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void setLoginCallback(LoginCallback callback) {
        this.loginCallback = callback;
    }

    /**
     * Runs the waiting callback when a user is signed in; otherwise opens the sign-in page.
     * serviceId and path name the service the action is for.
     */
    public void checkLogin(Activity activity, String serviceId, String path) {
        if (!TextUtils.isEmpty(UserSession.getInstance().getAccessToken())) {
            LoginCallback callback = loginCallback;
            loginCallback = null;
            if (callback != null) {
                callback.onLoggedIn();
            }
        } else {
            activity.startActivity(new Intent(activity, MainLoginActivity.class));
        }
    }
}
