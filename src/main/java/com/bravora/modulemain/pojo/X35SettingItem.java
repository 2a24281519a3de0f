/*
 * Holds one settings row as an observable that data binding watches. Each setter stores its value
 * and then calls notifyChange, which makes the binding refresh every property of the row, not only
 * the one that changed. The with methods return the same item, so a row can be built in one
 * expression, for example new X35SettingItem(2, title, null).withChecked(true).withItemTag(tag).
 */
package com.bravora.modulemain.pojo;

import androidx.databinding.BaseObservable;

/**
 * One row of an X35 settings list: its type (0 group title, 1 text, 2 switch, 3 arrow, 4 seek
 * bar), texts and state. A change tells the row's binding.
 */
public class X35SettingItem extends BaseObservable {
    /**
     * Final, so a row cannot change its type; a row of another type needs a new item.
     */
    private final int itemType;
    private CharSequence title;
    private String desc;
    private String rightText;
    private String itemTag;
    private boolean checked;
    /**
     * Rows start checkable and fully opaque until setCheckable or setAlpha change them.
     */
    private boolean checkable = true;
    private float alpha = 1F;
    private int seekBarProgress;

    public X35SettingItem(int itemType, CharSequence title, String desc) {
        this.itemType = itemType;
        this.title = title;
        this.desc = desc;
    }

    /**
     * Goes through setChecked, so the bound row refreshes as well.
     */
    public X35SettingItem withChecked(boolean checked) {
        setChecked(checked);
        return this;
    }

    /**
     * Sets the field directly, so no refresh is sent; there is no setter, so this is the only way
     * to set the tag.
     */
    public X35SettingItem withItemTag(String itemTag) {
        this.itemTag = itemTag;
        return this;
    }

    public X35SettingItem withRightText(String rightText) {
        setRightText(rightText);
        return this;
    }

    public int getItemType() {
        return itemType;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        notifyChange();
    }

    /**
     * The description can only be set through the constructor.
     */
    public String getDesc() {
        return desc;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        notifyChange();
    }

    public String getItemTag() {
        return itemTag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyChange();
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyChange();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        notifyChange();
    }

    public int getSeekBarProgress() {
        return seekBarProgress;
    }

    public void setSeekBarProgress(int seekBarProgress) {
        this.seekBarProgress = seekBarProgress;
        notifyChange();
    }
}
