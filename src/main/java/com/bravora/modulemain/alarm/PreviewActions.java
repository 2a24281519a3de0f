/*
 * Holds nine static helpers, each taking a PlayerContract.PlayerView first, followed by flags, a
 * mode or coordinates. Every body is empty, so a call changes neither the view nor any other
 * state. Two of them mark the view parameter final, which only forbids reassigning it inside the
 * method.
 */
package com.bravora.modulemain.alarm;

public final class PreviewActions {

    public static void setEnabled(PlayerContract.PlayerView view, boolean isEnabled) {
    }

    public static void setVisible(final PlayerContract.PlayerView view, boolean isEnabled) {
    }

    public static void setPosition(final PlayerContract.PlayerView view, double x, double y) {
    }

    public static void clear(PlayerContract.PlayerView view) {
    }

    public static void setStatus(PlayerContract.PlayerView view, boolean flag, boolean locked, int mode) {
    }

    public static void release(PlayerContract.PlayerView view) {
    }

    public static void setChecked(PlayerContract.PlayerView view, boolean checked) {
    }

    public static void resume(PlayerContract.PlayerView view) {
    }

    public static void start(PlayerContract.PlayerView view) {
    }

}
