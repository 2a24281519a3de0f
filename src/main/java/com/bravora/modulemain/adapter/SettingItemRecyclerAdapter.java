/*
 * Keeps its own list of setting rows and binds each into an inflated item_setting_row view: title,
 * content, an optional summary, a checkbox on type 3 rows, a red marker, and a faded look for rows
 * in unchecked status. createItem and createItemWithSummary build the rows that a caller passes to
 * setData. The click handlers read the holder's position when the tap happens, so the listener
 * gets the row at that place.
 */
package com.bravora.modulemain.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.SettingItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of a device settings list and tells the listener of a click or long click on a
 * row.
 */
public class SettingItemRecyclerAdapter extends RecyclerView.Adapter<SettingItemRecyclerAdapter.ItemHolder> {

    /** Receives clicks and long clicks on rows. */
    public interface OnItemClickListener {
        /**
         * item is the row held at pos when the tap happened.
         */
        void onItemClick(View v, SettingItemInfo item, int pos);

        void onItemLongClick(View v, SettingItemInfo item, int pos);
    }

    /**
     * setData copies into this list, so later changes to the caller's list are not seen. getData
     * returns this list itself, so changing it without a notify call leaves the shown rows stale.
     */
    private final List<SettingItemInfo> data = new ArrayList<>();
    /**
     * Null until set; taps are then ignored.
     */
    private OnItemClickListener listener;

    public static SettingItemInfo createItem(int type, String title, String content) {
        SettingItemInfo item = new SettingItemInfo();
        item.setItemType(type);
        item.setTitle(title);
        item.setContent(content);
        return item;
    }

    /**
     * A non-null summary makes the summary line show under the row.
     */
    public static SettingItemInfo createItemWithSummary(int type, String title, String content, String summary) {
        SettingItemInfo item = createItem(type, title, content);
        item.setSummary(summary);
        return item;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The rows shown, in order. */
    public List<SettingItemInfo> getData() {
        return data;
    }

    /**
     * items must not be null, since addAll throws on null. notifyDataSetChanged redraws every row,
     * because no finer change is known.
     */
    public void setData(List<SettingItemInfo> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        SettingItemInfo item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        holder.summary.setText(item.getSummary());
        // Only a null summary hides the line.
        holder.summary.setVisibility(item.getSummary() == null ? View.GONE : View.VISIBLE);
        // Type 3 is the only type with a checkbox. setChecked runs for every row so that a reused
        // holder does not keep the previous row's tick.
        holder.checkBox.setVisibility(item.getItemType() == 3 ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.isCheckBoxEnable());
        holder.redIcon.setVisibility(item.isRedIcon() ? View.VISIBLE : View.GONE);
        // Rows in unchecked status are drawn at half opacity. Others are set back to full because
        // holders are reused.
        holder.itemView.setAlpha(item.isUnCheckStatus() ? 0.5F : 1F);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time and not taken from position, because rows may have
            // moved since binding. It is NO_POSITION while the holder is being removed or the data
            // was just reset.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, data.get(pos), pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemLongClick(v, data.get(pos), pos);
            }
            // Returning true consumes the long click, so no ordinary click follows it, even with
            // no listener set.
            return true;
        });
    }

    /** The views of one row. */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView summary;
        final CheckBox checkBox;
        final View redIcon;

        /**
         * The child views are looked up once per holder, so binding does not search the view tree
         * each time.
         */
        ItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.settingTitleTv);
            content = itemView.findViewById(R.id.settingContentTv);
            summary = itemView.findViewById(R.id.settingSummaryTv);
            checkBox = itemView.findViewById(R.id.settingCheckBox);
            redIcon = itemView.findViewById(R.id.settingRedIcon);
        }
    }
}
