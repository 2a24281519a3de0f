/*
 * View contract with one call, showMessages, which takes a total count, a type, a list of
 * SystemMessageInfo entries, a keyword and an isLoadMore flag.
 */
package com.bravora.modulemain.alarm;

import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.bravora.commonutils.mvpbase.BaseView;

import java.util.List;

public interface MessageListView extends BaseView {
    void showMessages(int totalCount, int type, List<SystemMessageInfo.DataBean.ListBean> systemMessageList, String keyword, boolean isLoadMore);
}
