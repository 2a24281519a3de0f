package com.bravora.commonutils.constant;

/**
 * Local broadcasts of the app: a push message arrived, with its type in EXTRA_PUSH_TYPE.
 */
public class BroadcastActions {
    public static final String ACTION_PUSH_MESSAGE = "com.bravora.action.PUSH_MESSAGE";
    public static final String EXTRA_PUSH_TYPE = "push_type";
}
