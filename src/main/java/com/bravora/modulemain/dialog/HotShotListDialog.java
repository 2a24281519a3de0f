/*
 * Shows hotspot SSIDs in a ListView through an ArrayAdapter of strings. It keeps the APHotShotInfo
 * objects in a parallel list, so a tapped position maps back to its hotspot. Any dismissal calls
 * onClosed.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvafen.device.pojo.APHotShotInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi hotspots the device sees, by name; a tap picks one, closing the list tells the
 * listener.
 */
public class HotShotListDialog extends Dialog {

    /** The user's choice. */
    public interface OnItemListener {
        void onClosed();

        void onItemClick(int position, APHotShotInfo info);
    }

    private final ArrayAdapter<String> adapter;
    private final List<APHotShotInfo> data = new ArrayList<>();
    private OnItemListener listener;

    public HotShotListDialog(Context context) {
        super(context);
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // The position indexes both lists alike, because setData fills them in the same
                // order.
                listener.onItemClick(position, data.get(position));
            }
        });
        setContentView(listView);
        // Fires on every dismiss, whatever closed the dialog; tapping a row does not close it
        // here.
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onClosed();
            }
        });
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<APHotShotInfo> list) {
        // Copies the entries into data rather than keeping the caller's list, then rebuilds the
        // shown names.
        data.clear();
        data.addAll(list);
        adapter.clear();
        for (APHotShotInfo info : list) {
            adapter.add(info.getSsid());
        }
    }
}
