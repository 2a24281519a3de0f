package com.bravora.commonutils.utils;

/**
 * A closed range of seconds [left, right].
 */
public class Interval {
    public int left;
    public int right;

    public Interval() {
    }

    public Interval(int left, int right) {
        this.left = left;
        this.right = right;
    }

    /** Whether the range [start, end] shares at least one second with this one. */
    public boolean isCross(int start, int end) {
        return start <= right && end >= left;
    }

    /** Whether the second range starts where the first ends, or on the second after. */
    public static boolean isConsequent(int start1, int end1, int start2, int end2) {
        return start2 >= end1 && start2 - end1 <= 1;
    }
}
