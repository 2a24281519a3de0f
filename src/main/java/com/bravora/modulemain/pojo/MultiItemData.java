package com.bravora.modulemain.pojo;

/**
 * One choice of a pop-up menu (quality, channel, mode): its title, the value it stands for and
 * its icons for the selected and unselected state.
 */
public class MultiItemData {
    private String title;
    private int value;
    private int selectedImgResId;
    private int unselectedImgResId;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setSelectedImgResId(int selectedImgResId) {
        this.selectedImgResId = selectedImgResId;
    }

    public void setUnselectedImgResId(int unselectedImgResId) {
        this.unselectedImgResId = unselectedImgResId;
    }

    public int getSelectedImgResId() {
        return selectedImgResId;
    }

    public int getUnselectedImgResId() {
        return unselectedImgResId;
    }
}
