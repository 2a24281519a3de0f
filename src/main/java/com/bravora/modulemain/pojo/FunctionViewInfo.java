package com.bravora.modulemain.pojo;

/**
 * One button of the live page's function grid, known by its key: its icons for the normal and
 * the pressed state, its label (a string resource, or a text set at run time), whether it is a
 * switch that stays pressed, its size class, its place in the grid and whether it takes touches.
 * Two entries with the same key are the same function.
 */
public class FunctionViewInfo {

    private final int key;
    private int imageResId;
    private int pressedImageResId;
    private boolean sswitch;
    private int size;
    private boolean hideContent;
    private int contentResId;
    private int contentColorResId;
    private String content;
    private boolean touchEnable = true;
    private boolean pressed;
    private int position;
    private boolean enabled = true;

    public FunctionViewInfo(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public FunctionViewInfo setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public FunctionViewInfo setPressedImageResId(int pressedImageResId) {
        this.pressedImageResId = pressedImageResId;
        return this;
    }

    /** The icon for the current state: the pressed icon while pressed, when there is one. */
    public int getCurrentImageResId() {
        return pressed && pressedImageResId != 0 ? pressedImageResId : imageResId;
    }

    /** Whether the button is a switch that stays pressed after a tap. */
    public FunctionViewInfo setSswitch(boolean sswitch) {
        this.sswitch = sswitch;
        return this;
    }

    public FunctionViewInfo setSize(int size) {
        this.size = size;
        return this;
    }

    /** Whether the label is hidden, leaving the icon only. */
    public FunctionViewInfo setHideContent(boolean hideContent) {
        this.hideContent = hideContent;
        return this;
    }

    public FunctionViewInfo setContentResId(int contentResId) {
        this.contentResId = contentResId;
        return this;
    }

    public FunctionViewInfo setContentColorResId(int contentColorResId) {
        this.contentColorResId = contentColorResId;
        return this;
    }

    /** A label set at run time; it replaces the label resource. */
    public void setContent(String content) {
        this.content = content;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FunctionViewInfo && ((FunctionViewInfo) o).key == key;
    }

    @Override
    public int hashCode() {
        return key;
    }

    public boolean isHideContent() {
        return hideContent;
    }

    public int getContentResId() {
        return contentResId;
    }

    public int getContentColorResId() {
        return contentColorResId;
    }

    public String getContent() {
        return content;
    }

    public boolean isTouchEnable() {
        return touchEnable;
    }

    /** Whether the button takes taps now (the live view plays). */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
