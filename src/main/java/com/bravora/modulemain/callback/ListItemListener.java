/*
 * A callback for list rows backed by ListItemInfo. It covers generic actions, child-view clicks,
 * selection, text edits and item clicks, each reported with the row's position. onItemAction takes
 * trailing Object varargs, so it may receive zero extra values as an empty array.
 */
package com.bravora.modulemain.callback;

import android.view.View;

import com.dalvafen.modulelist.pojo.list.ListItemInfo;

public interface ListItemListener {

    /**
     * 点击通用action
     * @param info 当前列表的数据源
     */
    void onItemAction(View view, ListItemInfo info, int position, int action, Object... others);

    /**
     * 点击列表中的子控件
     */
    void onItemChildClick(View view, ListItemInfo info, int position, int action, int availableAction);

    void onItemSelected(ListItemInfo info, int position);

    /**
     * viewHolder中有文字更改时调用该接口
     */
    void onItemTextChanged(ListItemInfo itemInfo, int index, int position, CharSequence value);

    /**
     * item被点击了
     */
    void onItemClick(ListItemInfo info, int runtimeId, int position);
}
