package com.bravora.modulemain.helper.function;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The live page's function entries, built by a subclass with addItem in display order. Changes
 * made here (pressed state, icon, label) are shown by the grid adapter bound with bindAdapter.
 */
public abstract class BaseFunctionItems {

    private final List<FunctionViewInfo> items = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;

    protected void addItem(FunctionViewInfo info) {
        items.add(info);
    }

    /** The entry with the given key, or null. */
    public FunctionViewInfo getFunctionInfo(int key) {
        for (FunctionViewInfo info : items) {
            if (info.getKey() == key) {
                return info;
            }
        }
        return null;
    }

    /** The grid that shows the entries; it is refreshed after each change. */
    public void bindAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Sets the entry's pressed state; silent leaves the grid as it is. */
    public void setFunctionPressed(int key, boolean pressed, boolean silent) {
        FunctionViewInfo info = getFunctionInfo(key);
        if (info == null) {
            return;
        }
        info.setPressed(pressed);
        if (!silent) {
            refresh();
        }
    }

    /** Sets the entry's icon; silent leaves the grid as it is. */
    public void setFunctionIcon(int key, boolean silent, int iconResId) {
        FunctionViewInfo info = getFunctionInfo(key);
        if (info == null) {
            return;
        }
        info.setImageResId(iconResId);
        if (!silent) {
            refresh();
        }
    }

    /** Sets the entry's label; silent leaves the grid as it is. */
    public void setFunctionText(int key, boolean silent, String text) {
        FunctionViewInfo info = getFunctionInfo(key);
        if (info == null) {
            return;
        }
        info.setContent(text);
        if (!silent) {
            refresh();
        }
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
