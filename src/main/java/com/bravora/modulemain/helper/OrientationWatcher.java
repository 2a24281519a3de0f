/*
 * Follows the device's physical angle and, when the snapped angle changes, hands rotation back to
 * the system with SCREEN_ORIENTATION_UNSPECIFIED. Readings are snapped to 0, 90, 180 or 270 only
 * within about ten degrees, and all others are ignored. lockOrientation fixes a requested
 * orientation and stops this following, while -1 unlocks. Changes are also ignored while the
 * system auto-rotate setting is off, and events arrive only after enable(), as for any
 * OrientationEventListener.
 */
package com.bravora.modulemain.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class OrientationWatcher extends OrientationEventListener {
    private Activity activity;//activity

    private boolean orientationLocked = false;//方向是否已被锁定
    private int lastOrientation = -1;//上一次的屏幕方向

    public OrientationWatcher(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 锁定某个方向
     * */
    public void lockOrientation(int direction) {

        // Unlocking leaves the requested orientation as it is until the next snapped change.
        if(direction == -1) {
            orientationLocked = false;
        } else {
            orientationLocked = true;
            activity.setRequestedOrientation(direction);
        }

    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (null == activity || activity.isFinishing()) return;

        // Saved before lastOrientation is updated, so a change can be detected below.
        int tempOrientation = this.lastOrientation;

        if (orientation == ORIENTATION_UNKNOWN) {
            //手机平放时，检测不到有效的角度
            this.lastOrientation = -1;
            return;
        }

        /*
         * 只检测是否有四个角度的改变
         * */
        if(orientation > 350 || orientation < 10) {
            // For example 355 and 5 both become 0 and 85 becomes 90, while 45 or 100 return
            // without touching lastOrientation.
            orientation = 0;
        } else if (orientation > 80 && orientation < 100) {
            orientation = 90;
        } else if (orientation > 170 && orientation < 190) {
            orientation = 180;
        } else if (orientation > 260 && orientation < 280) {
            orientation = 270;
        } else {
            return;
        }

        // Updated even while locked, so after unlocking only a later, different angle triggers a
        // change.
        this.lastOrientation = orientation;

        if(orientationLocked){
            return;
        }

        // If the setting cannot be read, the check is skipped and rotation proceeds as if
        // auto-rotate were on.
        try {

            //检查系统是否开启自动旋转
            int rotation;
            rotation = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

            if(rotation==0) return;//系统设置禁止自动旋转

        } catch (Settings.SettingNotFoundException ignored) {}

        /*
         * 比较方向，当手机方向发生改变的时候，再触发屏幕方向跟着系统方向的改变
         * */
        if(tempOrientation != this.lastOrientation){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
