/*
 * Holds the state of one form row. Each constructor fills only the fields its kind of row uses and
 * leaves the rest at Java defaults (null, 0, false). The setters let the form update the content,
 * hint, checked state and focus flags after the row is built. The icon is worked out from the
 * hidden flag each time it is read, so showing or hiding the content only needs setContentHided.
 */
package com.dalvafen.device.pojo;

/**
 * One row of the add-device form: a titled input (with a hint, an optional hide/show toggle and
 * icons), a row that opens a selector, or a switch. Found by its tag.
 */
public class DeviceAddItemInfo {
    /**
     * Final, because the row is looked up by this tag, so it must not change after construction.
     */
    private final String tag;
    private final int titleId;
    private String content;
    private String contentHint;
    /**
     * A row built with an int hint has a null contentHint, and one built with a String hint has
     * contentHintId 0; only one of the two is ever set by a constructor.
     */
    private int contentHintId;
    private boolean editable;
    private boolean contentHided;
    private int iconId;
    private int hiddenIconId;
    /**
     * Only the switch constructor sets this to true; every other row kind leaves it false.
     */
    private boolean isSwitch;
    private boolean checked;
    private boolean forceFocusable;
    private boolean requestFocus;
    private boolean actionDone;
    private int contentMaxLength;

    public DeviceAddItemInfo(String tag, int titleId, String content, int contentHintId, boolean editable) {
        this.tag = tag;
        this.titleId = titleId;
        this.content = content;
        this.contentHintId = contentHintId;
        this.editable = editable;
    }

    public DeviceAddItemInfo(String tag, int titleId, String content, String contentHint, boolean editable) {
        this.tag = tag;
        this.titleId = titleId;
        this.content = content;
        this.contentHint = contentHint;
        this.editable = editable;
    }

    /** An input whose content can be hidden; icon shows it, hiddenIcon hides it (0: none). */
    public DeviceAddItemInfo(String tag, int titleId, String content, int contentHintId, boolean editable,
                             boolean hideable, int iconId, int hiddenIconId) {
        this(tag, titleId, content, contentHintId, editable);
        // The hideable argument is stored as the hidden state, so a hideable row starts with its
        // content hidden.
        this.contentHided = hideable;
        this.iconId = iconId;
        this.hiddenIconId = hiddenIconId;
    }

    /** A row showing its content with an icon; a click on it opens a selector. */
    public DeviceAddItemInfo(String tag, int titleId, String content, boolean clickable, int iconId) {
        this.tag = tag;
        this.titleId = titleId;
        this.content = content;
        // This row kind leaves editable false and sets no hint, so its content cannot be typed
        // into.
        this.iconId = iconId;
    }

    /** A switch row. */
    public DeviceAddItemInfo(String tag, int titleId, boolean checked, boolean enabled) {
        this.tag = tag;
        this.titleId = titleId;
        this.checked = checked;
        this.isSwitch = true;
        // A switch row keeps its enabled state in editable, so isEditable tells whether the switch
        // can be toggled.
        this.editable = enabled;
    }

    public String getTag() {
        return tag;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHint() {
        return contentHint;
    }

    public void setContentHint(String contentHint) {
        this.contentHint = contentHint;
    }

    public int getContentHintId() {
        return contentHintId;
    }

    public void setContentHintId(int contentHintId) {
        this.contentHintId = contentHintId;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isContentHided() {
        return contentHided;
    }

    public void setContentHided(boolean contentHided) {
        this.contentHided = contentHided;
    }

    public int getIconId() {
        // Hidden content, or a hiddenIconId of 0, gives iconId; otherwise hiddenIconId. With
        // iconId 5 and hiddenIconId 7, a hidden row returns 5 and a shown row returns 7; with
        // hiddenIconId 0 it returns 5 either way.
        return contentHided || hiddenIconId == 0 ? iconId : hiddenIconId;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isForceFocusable() {
        return forceFocusable;
    }

    public void setForceFocusable(boolean forceFocusable) {
        this.forceFocusable = forceFocusable;
    }

    public boolean isRequestFocus() {
        return requestFocus;
    }

    public void setRequestFocus(boolean requestFocus) {
        this.requestFocus = requestFocus;
    }

    public boolean isActionDone() {
        return actionDone;
    }

    public void setActionDone(boolean actionDone) {
        this.actionDone = actionDone;
    }

    public int getContentMaxLength() {
        return contentMaxLength;
    }

    public void setContentMaxLength(int contentMaxLength) {
        this.contentMaxLength = contentMaxLength;
    }
}
