// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the shapes of a highlight.
package com.app.hubert.guide.model;

/** A highlighted area of the screen; its shape. */
public class HighLight {

    public enum Shape {
        ROUND_RECTANGLE
    }
}
