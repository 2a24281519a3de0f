/*
 * Holds the values of one settings row as plain fields with getters and setters, with no checks,
 * so the list that reads a row must cope with null texts and an unset channel.
 */
package com.bravora.modulemain.pojo;

/**
 * One row of a device settings list: its type (2 arrow with text, 3 checkbox, 8 group header),
 * title, content and summary, and the marks the row shows.
 */
public class SettingItemInfo {
    /**
     * Starts at 0, which is none of the listed row types, until setItemType is called.
     */
    private int itemType;
    /**
     * All three texts stay null until their setters run.
     */
    private String title;
    private String content;
    private String summary;
    private boolean enablePadding;
    private boolean checkBoxEnable;
    /**
     * Starts at -1 rather than 0, so a row whose channel was never set differs from one set to
     * channel 0.
     */
    private int channel = -1;
    private boolean unCheckStatus;
    private boolean redIcon;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setEnablePadding(boolean enablePadding) {
        this.enablePadding = enablePadding;
    }

    public boolean isCheckBoxEnable() {
        return checkBoxEnable;
    }

    public void setCheckBoxEnable(boolean checkBoxEnable) {
        this.checkBoxEnable = checkBoxEnable;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isUnCheckStatus() {
        return unCheckStatus;
    }

    public void setUnCheckStatus(boolean unCheckStatus) {
        this.unCheckStatus = unCheckStatus;
    }

    public boolean isRedIcon() {
        return redIcon;
    }

    public void setRedIcon(boolean redIcon) {
        this.redIcon = redIcon;
    }
}
