package com.bravora.modulemain.helper.function;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The live page's function entries, built by a subclass with addItem in display order, known by
 * key. Changes made here (pressed state, icon, label, enabled state, a bar's entries) are shown by
 * every adapter registered with register; the enabled state also reaches the view animation
 * helpers added with addAnimationHelper.
 */
public abstract class BaseFunctionItems {

    private final List<FunctionViewInfo> items = new ArrayList<>();
    private final List<RecyclerView.Adapter<?>> adapters = new ArrayList<>();
    private final List<ViewAnimationHelper> animationHelpers = new ArrayList<>();
    private boolean enabled = true;

    protected void addItem(FunctionViewInfo info) {
        items.add(info);
    }

    /** The entry with the given key, or null. */
    public FunctionViewInfo getItem(int key) {
        for (FunctionViewInfo info : items) {
            if (info.getKey() == key) {
                return info;
            }
        }
        return null;
    }

    /** A list (bar or grid) that shows entries; it is refreshed after each change. */
    public void register(RecyclerView.Adapter<?> adapter) {
        if (!adapters.contains(adapter)) {
            adapters.add(adapter);
        }
    }

    /** A view whose enabled look follows the entries' enabled state. */
    public void addAnimationHelper(ViewAnimationHelper helper) {
        animationHelpers.add(helper);
    }

    /** Sets the entry's pressed state; silent leaves the lists as they are. */
    public void setPressed(int key, boolean pressed, boolean silent) {
        FunctionViewInfo info = getItem(key);
        if (info == null) {
            return;
        }
        updateItem(info, pressed, silent);
    }

    /** Sets the entry's pressed state; silent leaves the lists as they are. */
    public void updateItem(FunctionViewInfo info, boolean pressed, boolean silent) {
        info.setPressed(pressed);
        if (!silent) {
            refresh();
        }
    }

    /** Sets the entry's icon; silent leaves the lists as they are. */
    public void setFunctionIcon(int key, boolean silent, int iconResId) {
        FunctionViewInfo info = getItem(key);
        if (info == null) {
            return;
        }
        info.setImageResId(iconResId);
        if (!silent) {
            refresh();
        }
    }

    /** Sets the entry's label; silent leaves the lists as they are. */
    public void setFunctionText(int key, boolean silent, String text) {
        FunctionViewInfo info = getItem(key);
        if (info == null) {
            return;
        }
        info.setContent(text);
        if (!silent) {
            refresh();
        }
    }

    /** Whether the entries are enabled (the live view plays). */
    public boolean isEnabled() {
        return enabled;
    }

    /** Enables or disables every entry and the helpers' views. */
    public void setEnabled(boolean enabled) {
        setEnabledExcept(enabled, Integer.MIN_VALUE);
    }

    /** Enables or disables every entry but the one with the given key, and the helpers' views. */
    public void setEnabledExcept(boolean enabled, int key) {
        this.enabled = enabled;
        for (FunctionViewInfo info : items) {
            if (info.getKey() != key) {
                info.setEnabled(enabled);
            }
        }
        for (ViewAnimationHelper helper : animationHelpers) {
            helper.setEnabled(enabled);
        }
        refresh();
    }

    /** Enables or disables the entry; an entry this list does not build (null) is left alone. */
    public void setItemEnabled(FunctionViewInfo info, boolean enabled) {
        if (info == null) {
            return;
        }
        info.setEnabled(enabled);
        refresh();
    }

    /** Releases the entry: it is shown unpressed. */
    public void resetItem(FunctionViewInfo info) {
        info.setPressed(false);
        refresh();
    }

    /** Shows the entry's current state. */
    public void refreshItem(FunctionViewInfo info) {
        refresh();
    }

    /** Adds the entry to the end of a list that does not hold it yet. */
    public void addTo(int key, List<FunctionViewInfo> list, RecyclerView.Adapter<?> adapter) {
        FunctionViewInfo info = getItem(key);
        if (info != null && !list.contains(info)) {
            list.add(info);
            adapter.notifyDataSetChanged();
        }
    }

    /** Puts the entry into a list at index; silent leaves the list's adapter as it is. */
    public void insertTo(int key, List<FunctionViewInfo> list, int index, boolean silent,
                         RecyclerView.Adapter<?> adapter) {
        FunctionViewInfo info = getItem(key);
        if (info == null || list.contains(info)) {
            return;
        }
        list.add(Math.min(index, list.size()), info);
        if (!silent) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Takes the entry out of a list. */
    public void removeFrom(int key, List<FunctionViewInfo> list) {
        FunctionViewInfo info = getItem(key);
        if (info != null && list.remove(info)) {
            refresh();
        }
    }

    private void refresh() {
        for (RecyclerView.Adapter<?> adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }
}
