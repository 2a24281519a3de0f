package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.modulemain.R;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the alarm-message list: each alarm's time (in the device's time zone), its type,
 * its channel on multi-channel devices and its play state (1 playing, 2 paused, 3 played to the
 * end). The rows are grouped by day; tapping a row selects its alarm.
 */
public class X35MessageItemAdapter extends RecyclerView.Adapter<X35MessageItemAdapter.Holder> {

    /** Told when the user taps a row. */
    public interface OnItemClickListener {
        void onMessageItemSelected(@NonNull AlertMessageInfo alert, int index);

        void onItemClick(@NonNull AlertMessageInfo data, int position);
    }

    private final boolean multiChannel;
    private final boolean dualCamera;
    private final boolean lensLinkage;
    private final boolean groupByDay;
    private final List<AlertMessageInfo> data = new ArrayList<>();
    private AlertMessageList cachedList;
    private int selectedIndex = -1;
    private boolean landscape;
    private OnItemClickListener listener;

    public X35MessageItemAdapter(boolean multiChannel, boolean dualCamera, boolean lensLinkage, boolean groupByDay) {
        this.multiChannel = multiChannel;
        this.dualCamera = dualCamera;
        this.lensLinkage = lensLinkage;
        this.groupByDay = groupByDay;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the messages (null or empty: none). */
    public void setData(List<AlertMessageInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    /** Adds a further page under the rows shown. */
    public void addData(List<AlertMessageInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public List<AlertMessageInfo> getData() {
        return data.isEmpty() && cachedList != null && cachedList.getList() != null ? cachedList.getList() : data;
    }

    /** A list kept from before, shown until messages are set. */
    public void setCachedList(AlertMessageList list) {
        cachedList = list;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        int old = selectedIndex;
        selectedIndex = index;
        if (old >= 0 && old < getItemCount()) {
            notifyItemChanged(old);
        }
        if (index >= 0 && index < getItemCount()) {
            notifyItemChanged(index);
        }
    }

    /** Rows are laid out for the landscape list (light text on the dark video). */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        notifyDataSetChanged();
    }

    /** The device changed (its name or state): the rows are drawn again. */
    public void refreshDevice() {
        notifyDataSetChanged();
    }

    /** The day ("yyyy-MM-dd", in the alarm's time zone) of a row; days group the rows. */
    public String getDay(int position) {
        AlertMessageInfo alert = getData().get(position);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(alert.getHandledTime().getFormatTimezone());
        return format.format(alert.getHandledTime().time());
    }

    /** The position of the first row of the group (day) the row is in. */
    public int getGroupStart(int position) {
        if (!groupByDay) {
            return 0;
        }
        String day = getDay(position);
        int start = position;
        while (start > 0 && getDay(start - 1).equals(day)) {
            start--;
        }
        return start;
    }

    /** How many rows the group (day) holds, from the row given. */
    public int getGroupCount(int position) {
        int start = getGroupStart(position);
        String day = getDay(start);
        int end = start;
        while (end < getItemCount() && (!groupByDay || getDay(end).equals(day))) {
            end++;
        }
        return end - start;
    }

    /**
     * How many alarms of the group-th day group were already watched to the end; -1 when there
     * is no such group.
     */
    public int getPassedCount(int group) {
        int index = 0;
        for (int g = 0; g < group && index < getItemCount(); g++) {
            index += getGroupCount(index);
        }
        if (index >= getItemCount()) {
            return -1;
        }
        return countPassed(index, getGroupCount(index));
    }

    /** How many of the size rows from start were already watched to the end. */
    public int countPassed(int start, int size) {
        int count = 0;
        for (int i = start; i < start + size; i++) {
            if (getData().get(i).getPlayStatus() == 3) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.contains("playStatus")) {
            holder.bindStatus(getData().get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AlertMessageInfo alert = getData().get(position);
        Context context = holder.itemView.getContext();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        format.setTimeZone(alert.getHandledTime().getFormatTimezone());
        holder.timeTv.setText(format.format(alert.getHandledTime().time()));
        String type = typeName(context, alert.getType());
        if (multiChannel && !dualCamera && !lensLinkage) {
            type = type + "  " + context.getString(R.string.alert_channel_format, alert.getChannel() + 1);
        }
        holder.typeTv.setText(type);
        int color = landscape ? Color.WHITE : Color.DKGRAY;
        holder.timeTv.setTextColor(color);
        holder.typeTv.setTextColor(color);
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setBackgroundColor(position == selectedIndex ? 0x221E88E5 : Color.TRANSPARENT);
        holder.bindStatus(alert);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onMessageItemSelected(getData().get(index), index);
            }
        });
    }

    /** The text shown for an alarm type; an unknown type is shown as it is. */
    public static String typeName(Context context, String type) {
        int id = context.getResources().getIdentifier("alert_type_" + type, "string", context.getPackageName());
        return id == 0 ? String.valueOf(type) : context.getString(id);
    }

    /** One row: time, type and play state. */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView timeTv;
        final TextView typeTv;
        final ImageView statusIv;

        Holder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            int padding = (int) DisplayUtils.dp2px(context, 12);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            timeTv = new TextView(context);
            typeTv = new TextView(context);
            typeTv.setPadding(padding, 0, 0, 0);
            statusIv = new ImageView(context);
            row.addView(timeTv);
            row.addView(typeTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(statusIv);
        }

        void bindStatus(AlertMessageInfo alert) {
            int status = alert.getPlayStatus();
            if (status == 1) {
                statusIv.setImageResource(R.mipmap.ic_pause);
                statusIv.setVisibility(View.VISIBLE);
            } else if (status == 2 || status == 3) {
                statusIv.setImageResource(R.mipmap.ic_play);
                statusIv.setVisibility(View.VISIBLE);
            } else {
                statusIv.setVisibility(View.GONE);
            }
        }
    }
}
