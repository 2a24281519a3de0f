package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The PTZ pad of the live view. A press on the pad turns the camera towards the pressed side
 * (onPtzDirection: 0 left, 1 right, 2 up, 3 down) and lifting the finger reports 15 (stop); a
 * remote control's direction keys report onRemoteDirection (1 down, 2 up, 3 right, 4 left, 0 on
 * release). In mode 1 the pad turns left and right only, in mode 2 up and down only, in mode 0
 * every way. Changes of its visibility are told to the visibility listener.
 */
public class X35JARemoteSensor extends View implements View.OnTouchListener {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_DOWN = 3;
    public static final int DIRECTION_STOP = 15;

    /** Told of the directions pressed on the pad and on a remote control. */
    public interface SensorListener {
        void onPtzDirection(int direction);

        void onRemoteDirection(int direction);

        /** The pad's mode key was pressed; the lens-linkage panel turns it into a direction. */
        default void onModeClick(int mode) {
        }
    }

    /** Told when the pad is shown or hidden. */
    public interface VisibilityListener {
        void onSensorVisibilityChanged(View view, int visibility);
    }

    private static final long HIGHLIGHT_DURATION = 600L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SensorListener listener;
    private VisibilityListener visibilityListener;
    private int currentMode;
    private int direction = -1;
    private boolean highlighted;

    public X35JARemoteSensor(Context context) {
        this(context, null);
    }

    public X35JARemoteSensor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        setFocusable(true);
        paint.setColor(Color.WHITE);
    }

    public void setListener(SensorListener listener) {
        this.listener = listener;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /** 0: every way; 1: left and right only; 2: up and down only. */
    public int getCurrentMode() {
        return currentMode;
    }

    /** Shows the pad highlighted for a moment, to draw the eye to it. */
    public void highlightDirection() {
        highlighted = true;
        invalidate();
        postDelayed(() -> {
            highlighted = false;
            invalidate();
        }, HIGHLIGHT_DURATION);
    }

    /** Shows no side pressed. */
    public void resetDirection() {
        direction = -1;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onSensorVisibilityChanged(this, visibility);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                int pressed = directionAt(event.getX(), event.getY());
                if (pressed != -1 && pressed != direction) {
                    direction = pressed;
                    invalidate();
                    if (listener != null) {
                        listener.onPtzDirection(pressed);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction != -1) {
                    resetDirection();
                    if (listener != null) {
                        listener.onPtzDirection(DIRECTION_STOP);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** The side of the pad under the point, or -1 outside the pad or on an axis the mode locks. */
    private int directionAt(float x, float y) {
        float dx = x - getWidth() / 2F;
        float dy = y - getHeight() / 2F;
        if (dx == 0 && dy == 0) {
            return -1;
        }
        boolean horizontal = currentMode == 1 || (currentMode != 2 && Math.abs(dx) >= Math.abs(dy));
        if (horizontal) {
            return dx < 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
        }
        return dy < 0 ? DIRECTION_UP : DIRECTION_DOWN;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int remote = remoteDirection(keyCode);
        if (remote != 0 && listener != null) {
            listener.onRemoteDirection(remote);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (remoteDirection(keyCode) != 0 && listener != null) {
            listener.onRemoteDirection(0);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private static int remoteDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 1;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 2;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 3;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(highlighted ? 255 : 160);
        canvas.drawCircle(cx, cy, radius - paint.getStrokeWidth(), paint);
        if (direction != -1) {
            paint.setStyle(Paint.Style.FILL);
            float offset = radius * 0.6F;
            float px = direction == DIRECTION_LEFT ? cx - offset : direction == DIRECTION_RIGHT ? cx + offset : cx;
            float py = direction == DIRECTION_UP ? cy - offset : direction == DIRECTION_DOWN ? cy + offset : cy;
            canvas.drawCircle(px, py, radius * 0.2F, paint);
        }
    }
}
