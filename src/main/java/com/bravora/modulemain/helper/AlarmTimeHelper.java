package com.bravora.modulemain.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The preset alarm time ranges. A time range is a list of start and end times, in seconds of the
 * day: one is the whole day, two the day time (08:00-20:00), three the night (20:00-08:00).
 */
public class AlarmTimeHelper {
    private static final List<Integer> RANGE_ONE = Arrays.asList(0, 86399);
    private static final List<Integer> RANGE_TWO = Arrays.asList(28800, 72000);
    private static final List<Integer> RANGE_THREE = Arrays.asList(72000, 28800);

    public static boolean isRangeOne(List<Integer> timeRange) {
        return RANGE_ONE.equals(timeRange);
    }

    public static boolean isRangeTwo(List<Integer> timeRange) {
        return RANGE_TWO.equals(timeRange);
    }

    public static boolean isRangeThree(List<Integer> timeRange) {
        return RANGE_THREE.equals(timeRange);
    }

    public static List<Integer> timeRangeOne() {
        return new ArrayList<>(RANGE_ONE);
    }

    public static List<Integer> timeRangeTwo() {
        return new ArrayList<>(RANGE_TWO);
    }

    public static List<Integer> timeRangeThree() {
        return new ArrayList<>(RANGE_THREE);
    }

    /** The time range as the device takes it: the same start and end seconds. */
    public static List<Integer> toSchedule(List<Integer> timeRange) {
        return new ArrayList<>(timeRange);
    }
}
