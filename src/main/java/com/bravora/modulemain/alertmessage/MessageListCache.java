package com.bravora.modulemain.alertmessage;

import com.dalvafen.http.pojo.message.AlertMessageList;

import java.util.HashMap;
import java.util.Map;

/**
 * The alarm lists kept in memory by day ("yyyy-MM-dd"), so the page can show a day at once while
 * it asks the server again.
 */
public class MessageListCache {

    private static final MessageListCache INSTANCE = new MessageListCache();

    private final Map<String, AlertMessageList> lists = new HashMap<>();

    public static MessageListCache getInstance() {
        return INSTANCE;
    }

    /** The list kept for the day, or null. */
    public synchronized AlertMessageList get(String day) {
        return lists.get(day);
    }
}
