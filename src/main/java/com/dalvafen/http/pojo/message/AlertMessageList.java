package com.dalvafen.http.pojo.message;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * A page of alarm messages from the server.
 */
public class AlertMessageList extends BaseInfo {

    private int count;
    private List<AlertMessageInfo> list;

    public AlertMessageList() {
    }

    /** A page holding the given messages. */
    public AlertMessageList(List<AlertMessageInfo> list) {
        this.list = list;
        this.count = list.size();
    }

    public int getCount() {
        return count;
    }

    public List<AlertMessageInfo> getList() {
        return list;
    }
}
