/*
 * Presenter contract bound to MessageListView. It opens one SystemMessageInfo list entry at a
 * position with a MessageCallback from X35SystemMessagePresenter, checks an id, and declares
 * sendMessage.
 */
package com.bravora.modulemain.alarm;

import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35SystemMessagePresenter;

public interface MessageListPresenter extends IBasePresenter<MessageListView> {
    void openMessage(SystemMessageInfo.DataBean.ListBean messageInfo, boolean limit, int type, int position, X35SystemMessagePresenter.MessageCallback callback);

    boolean isValid(String id);

    void sendMessage(String itemData, int isRead, int page, boolean itemData2, String maxCount);
}
