package com.bradelor.moduleperson.pojo;

/**
 * The server's reply listing the account's system messages; a type only.
 */
public class SystemMessageInfo {

    /** The reply's data; a type only. */
    public static class DataBean {

        /** One system message, as MessageListView lists it and MessageListPresenter opens it; a type only. */
        public static class ListBean {
        }
    }
}
