package com.bravora.modulemain.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the live page's function buttons (icon Pf, label Sf) of a bar or a grid and passes each
 * tap and touch of an enabled button to the listener; a disabled button is dimmed. A bar laid out
 * with a width shares it out evenly between its buttons; a grid set to a column count gives each
 * button that share of the list's width.
 */
public class DisplayFunctionRecyclerAdapter extends RecyclerView.Adapter<DisplayFunctionRecyclerAdapter.ViewHolder> {

    private static final float DISABLED_ALPHA = 0.4F;

    private final Context context;
    private List<FunctionViewInfo> data = new ArrayList<>();
    private OnItemClickListener listener;
    private int alignment;
    private int layoutRows;
    private int availableWidth;
    private int columnCount;

    public DisplayFunctionRecyclerAdapter(Context context) {
        this.context = context;
    }

    /** The gravity of each button's icon and label. */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /** The top bar: its rows and the width its buttons share. */
    public void setTopLayout(int rows, int availableWidth) {
        this.layoutRows = rows;
        this.availableWidth = availableWidth;
    }

    /** The bottom bar: its rows and the width its buttons share. */
    public void setBottomLayout(int rows, int availableWidth) {
        this.layoutRows = rows;
        this.availableWidth = availableWidth;
    }

    /** The buttons a grid row holds. */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<FunctionViewInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.x35_main_item_display_function, parent, false);
        int width = 0;
        if (availableWidth > 0 && !data.isEmpty()) {
            width = barWidth();
        } else if (columnCount > 0 && parent.getWidth() > 0) {
            width = parent.getWidth() / columnCount;
        }
        if (width > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
        }
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FunctionViewInfo info = data.get(position);
        if (availableWidth > 0 && !data.isEmpty()) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = barWidth();
            holder.itemView.setLayoutParams(params);
        }
        if (alignment != 0) {
            ((LinearLayout) holder.itemView).setGravity(alignment);
        }
        holder.itemView.setEnabled(info.isEnabled());
        holder.itemView.setAlpha(info.isEnabled() ? 1.0F : DISABLED_ALPHA);
        holder.icon.setImageResource(info.getCurrentImageResId());
        holder.icon.setSelected(info.isPressed());
        if (info.isHideContent()) {
            // The top bar's and the landscape bar's buttons hide their label, but their art is a
            // placeholder: they show their word instead.
            int word = wordOf(info.getKey());
            holder.content.setVisibility(word != 0 ? View.VISIBLE : View.GONE);
            if (word != 0) {
                holder.content.setText(word);
            }
        } else {
            holder.content.setVisibility(View.VISIBLE);
            if (info.getContent() != null) {
                holder.content.setText(info.getContent());
            } else if (info.getContentResId() != 0) {
                holder.content.setText(info.getContentResId());
            } else {
                holder.content.setText(null);
            }
            if (info.getContentColorResId() != 0) {
                holder.content.setTextColor(ContextCompat.getColor(context, info.getContentColorResId()));
            } else {
                holder.content.setTextColor(holder.defaultTextColors);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && info.isTouchEnable() && info.isEnabled()) {
                listener.onItemClick(v, info, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnTouchListener((v, event) -> listener != null && info.isTouchEnable()
                && info.isEnabled() && listener.onItemTouch(v, info, holder.getAdapterPosition(), event));
    }

    /** The share of the bar's width for each button, by the buttons a row holds. */
    private int barWidth() {
        int rows = Math.max(layoutRows, 1);
        return availableWidth / Math.max((data.size() + rows - 1) / rows, 1);
    }

    /** The word of a top bar or landscape bar button, by its key; 0 for the others. */
    private static int wordOf(int key) {
        switch (key) {
            case 9:
            case 10:
                return R.string.live_quality;
            case 15:
            case 151:
                return R.string.live_display_mode;
            case 24:
            case 25:
                return R.string.live_snapshot;
            case 27:
            case 28:
                return R.string.live_listen;
            case 30:
            case 31:
                return R.string.live_record;
            case 109:
                return R.string.live_full_screen;
            case 154:
                return R.string.live_fill_screen;
            case 157:
                return R.string.live_siren;
            case 168:
                return R.string.live_side_by_side;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** Told of each tap and touch on a button; a touch handled (true) is not also a tap. */
    public interface OnItemClickListener {
        boolean onItemClick(View view, FunctionViewInfo info, int position);

        boolean onItemTouch(View view, FunctionViewInfo info, int position, MotionEvent event);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView content;
        final ColorStateList defaultTextColors;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.Pf);
            content = itemView.findViewById(R.id.Sf);
            defaultTextColors = content.getTextColors();
        }
    }
}
