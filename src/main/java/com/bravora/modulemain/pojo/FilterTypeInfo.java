package com.bravora.modulemain.pojo;

import java.io.Serializable;
import java.util.Objects;

/**
 * One alarm type the message list can be filtered by: its id, its key in the messages ("all" for
 * no filter) and the text shown for it. Two entries are the same when their keys are.
 */
public class FilterTypeInfo implements Serializable {

    private final int id;
    private final String key;
    private final String desc;

    public FilterTypeInfo(int id, String key, String desc) {
        this.id = id;
        this.key = key;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterTypeInfo && Objects.equals(key, ((FilterTypeInfo) o).key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }
}
