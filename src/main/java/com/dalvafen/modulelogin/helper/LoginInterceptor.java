package com.dalvafen.modulelogin.helper;

import android.content.Context;

import com.bravora.commonutils.prefs.UserSession;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;

/**
 * Lets an action through only for a signed-in user: check runs the callback when the user is
 * signed in, and otherwise opens the sign-in page.
 */
public class LoginInterceptor {

    /** Told when the user may go on. */
    public interface Callback {
        void onPassed();
    }

    private static final LoginInterceptor INSTANCE = new LoginInterceptor();

    private Callback callback;

    public static LoginInterceptor getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** id and path: the page the action leads to, kept for after the sign-in. */
    public void check(Context context, String id, String path) {
        String token = UserSession.getInstance().getAccessToken();
        if (token != null && !token.isEmpty()) {
            Callback cb = callback;
            callback = null;
            if (cb != null) {
                cb.onPassed();
            }
            return;
        }
        IRouter router = Router.build("com.dalvafen.modulelogin.business.MainLoginActivity");
        router.with("target_id", id);
        router.with("target_path", path);
        router.go(context);
    }
}
