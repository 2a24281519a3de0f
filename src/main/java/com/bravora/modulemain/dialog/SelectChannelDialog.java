/*
 * Shows channels as rows of text inside a list inflated from the dialog layout, and lets one be
 * picked and confirmed. Every setter stores its value and then rebuilds all rows through
 * showChannels, so the rows reflect the list, selection, current index and normal colour together.
 * A row tap only changes the selection; the confirm view reports a valid selection and closes the
 * dialog either way.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of channels to pick one from: a tap selects a channel, confirm tells the listener of the
 * selected one and closes the dialog.
 */
public class SelectChannelDialog extends Dialog {
    public View mSelectLine;
    public TextView mSelectTv;
    public TextView mConfirmTv;
    private final LinearLayout listLayout;
    private final List<ChannelItem> channelList = new ArrayList<>();
    /**
     * -1 means nothing is selected; confirm then closes without calling the listener.
     */
    private int selectedIndex = -1;
    private int currentIndex = -1;
    private int normalTextColor;
    private OnChannelSelectListener listener;

    public SelectChannelDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_select_channel);
        mSelectLine = findViewById(R.id.mSelectLine);
        mSelectTv = findViewById(R.id.mSelectTv);
        mConfirmTv = findViewById(R.id.mConfirmTv);
        listLayout = findViewById(R.id.mChannelListLayout);
        mConfirmTv.setOnClickListener(v -> {
            // The bounds check covers an index that the list does not hold, e.g. 5 set on a
            // three-item list; both position and index receive selectedIndex.
            if (listener != null && selectedIndex >= 0 && selectedIndex < channelList.size()) {
                listener.onChannelSelected(v, selectedIndex, channelList.get(selectedIndex), selectedIndex);
            }
            dismiss();
        });
    }

    public void setOnChannelSelectListener(OnChannelSelectListener listener) {
        this.listener = listener;
    }

    public void setChannelList(List<ChannelItem> channels) {
        channelList.clear();
        channelList.addAll(channels);
        showChannels();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        showChannels();
    }

    /** The channel the device has now; it keeps its own color. */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        showChannels();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        showChannels();
    }

    private void showChannels() {
        // Old rows are removed first so repeated calls don't stack duplicate rows.
        listLayout.removeAllViews();
        for (int i = 0; i < channelList.size(); i++) {
            ChannelItem item = channelList.get(i);
            TextView row = new TextView(getContext());
            row.setText(item.getName());
            // With normalTextColor 0, every row uses its item's colour; with it set to grey and
            // currentIndex 2, row 2 shows its item's colour and the rest are grey.
            row.setTextColor(i == currentIndex || normalTextColor == 0 ? item.getTextColor() : normalTextColor);
            row.setSelected(i == selectedIndex);
            final int index = i;
            // A tap goes through setSelectedIndex, which rebuilds every row, so the previous row
            // loses its selected state.
            row.setOnClickListener(v -> setSelectedIndex(index));
            listLayout.addView(row);
        }
    }

    /** One channel of the list: its name and text color. */
    public static class ChannelItem {
        private String name;
        private int textColor;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    /** Receives the confirmed channel: the view clicked, its position and the item. */
    public interface OnChannelSelectListener {
        void onChannelSelected(View v, int position, ChannelItem data, int index);
    }
}
