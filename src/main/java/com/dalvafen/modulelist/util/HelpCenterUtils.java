package com.dalvafen.modulelist.util;

import android.content.Context;

import com.bravora.commonutils.odm.JAODMManager;

/**
 * The help center: whether the online service can take a question about a device.
 */
public class HelpCenterUtils {
    private static final HelpCenterUtils INSTANCE = new HelpCenterUtils();

    /** Told whether the online service is there. */
    public interface Callback {
        void onResult(boolean isOnLineService);
    }

    public static HelpCenterUtils getInstance() {
        return INSTANCE;
    }

    /** The online service is there unless the app's configuration hides it. */
    public void checkOnlineService(Context context, String eseeId, Callback callback) {
        callback.onResult(!JAODMManager.mJAODMManager.getJaGeneral().getUserSettings().isHideOnlineKf());
    }
}
