package com.bravora.modulemain.pojo;

/**
 * One coloured stretch of a progress bar: its colour and its start and end (in the bar's units),
 * and whether it is drawn as selected.
 */
public class SectionBean {

    private final int color;
    private final int start;
    private final int end;
    private final boolean selected;

    public SectionBean(int color, int start, int end, boolean selected) {
        this.color = color;
        this.start = start;
        this.end = end;
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isSelected() {
        return selected;
    }
}
