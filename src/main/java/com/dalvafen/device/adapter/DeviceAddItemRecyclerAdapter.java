/*
 * Holds the add-device form rows in a list and binds each to an ItemHolder, whose views write
 * edits back into the bound DeviceAddItemInfo as the user types or flips a switch. Rows are added
 * once (duplicates by equals are refused), found by tag and redrawn by tag; addItem and removeItem
 * only change the list and return an index, so the caller notifies the view. Each holder ignores
 * its own widget events while bind runs, because its item is null until the end of bind.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DeviceAddItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the add-device form. What is typed goes straight into the row's DeviceAddItemInfo;
 * clicks and switch changes go to the DeviceAddItemListener.
 */
public class DeviceAddItemRecyclerAdapter extends RecyclerView.Adapter<DeviceAddItemRecyclerAdapter.ItemHolder> {

    /** What the form's owner is told. */
    public interface DeviceAddItemListener {
        /**
         * Called after each row's views are set, with the row just shown.
         */
        void onItemBound(DeviceAddItemInfo item);

        /** @return true when the click was taken */
        boolean onItemClicked(DeviceAddItemInfo info);

        /**
         * Called only when the user sets a switch to a value different from the row's stored one.
         */
        void onItemCheckChanged(DeviceAddItemInfo info);

        void onHelpRequested();

        void openChannelSelect(DeviceAddItemInfo info);

        void onCompleteClicked();
    }

    private final Context context;
    /**
     * Rows in display order; an adapter position is an index into this list.
     */
    private final List<DeviceAddItemInfo> items = new ArrayList<>();
    /**
     * May stay null; every call through it checks first.
     */
    private DeviceAddItemListener itemListener;

    public DeviceAddItemRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(DeviceAddItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /** @return the row's index, or -1 when the row is already listed */
    public int addItem(DeviceAddItemInfo item) {
        // Uses DeviceAddItemInfo.equals, so an equal row counts as already listed.
        if (items.contains(item)) {
            return -1;
        }
        items.add(item);
        // For example, adding a third row returns 2.
        return items.size() - 1;
    }

    /** @return the index the row had, or -1 when it was not listed */
    public int removeItem(DeviceAddItemInfo item) {
        int index = items.indexOf(item);
        if (index != -1) {
            items.remove(index);
        }
        return index;
    }

    /** The row with this tag, or null. */
    public DeviceAddItemInfo getItemByTag(String tag) {
        for (DeviceAddItemInfo item : items) {
            if (item.getTag().equals(tag)) {
                return item;
            }
        }
        return null;
    }

    public DeviceAddItemInfo findItem(String tag) {
        return getItemByTag(tag);
    }

    /** Shows the row with this tag again. */
    public void refreshItem(String tag) {
        // When no row has the tag, index is -1 and nothing is redrawn.
        int index = items.indexOf(getItemByTag(tag));
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here, because the RecyclerView attaches the row itself.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_device_add, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(items.get(position));
        // The listener runs after the views are set, so it sees the row as shown.
        if (itemListener != null) {
            itemListener.onItemBound(items.get(position));
        }
    }

    /** One row's views. */
    class ItemHolder extends RecyclerView.ViewHolder implements TextWatcher {
        final TextView titleTv;
        final EditText contentEt;
        final ImageView iconIv;
        final CompoundButton switchCb;
        /**
         * The row shown; null during bind so the widget listeners skip the updates bind itself
         * makes.
         */
        DeviceAddItemInfo item;

        ItemHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.tv_add_item_title);
            contentEt = view.findViewById(R.id.et_add_item_content);
            iconIv = view.findViewById(R.id.iv_add_item_icon);
            switchCb = view.findViewById(R.id.sw_add_item);
            // Listeners are set once per holder and read the current item, so a recycled holder
            // acts for whichever row it shows now.
            contentEt.addTextChangedListener(this);
            view.setOnClickListener(v -> onClicked());
            iconIv.setOnClickListener(v -> onClicked());
            switchCb.setOnCheckedChangeListener((b, checked) -> {
                // The comparison also stops a redundant write when the switch already matches the
                // row.
                if (item != null && item.isChecked() != checked) {
                    item.setChecked(checked);
                    if (itemListener != null) {
                        itemListener.onItemCheckChanged(item);
                    }
                }
            });
        }

        void bind(DeviceAddItemInfo info) {
            // Cleared first, so the setText and setChecked calls below write nothing back into the
            // old row or the new one.
            item = null;
            titleTv.setText(info.getTitleId());
            switchCb.setVisibility(info.isSwitch() ? View.VISIBLE : View.GONE);
            contentEt.setVisibility(info.isSwitch() ? View.GONE : View.VISIBLE);
            switchCb.setChecked(info.isChecked());
            switchCb.setEnabled(info.isEditable());
            contentEt.setText(info.getContent());
            // A hint string wins over a hint resource id, and id 0 means none; otherwise the hint
            // is cleared so a recycled holder drops the old one.
            if (info.getContentHint() != null) {
                contentEt.setHint(info.getContentHint());
            } else if (info.getContentHintId() != 0) {
                contentEt.setHint(info.getContentHintId());
            } else {
                contentEt.setHint(null);
            }
            // A force-focusable row that is not editable stays enabled but cannot take focus.
            contentEt.setEnabled(info.isEditable() || info.isForceFocusable());
            contentEt.setFocusable(info.isEditable());
            contentEt.setFocusableInTouchMode(info.isEditable());
            contentEt.setInputType(info.isContentHided()
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
            contentEt.setImeOptions(info.isActionDone() ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
            // A max length of 32 caps input at 32 characters; 0 or less sets an empty filter
            // array, which also drops a recycled holder's old limit.
            contentEt.setFilters(info.getContentMaxLength() > 0
                    ? new InputFilter[]{new InputFilter.LengthFilter(info.getContentMaxLength())} : new InputFilter[0]);
            iconIv.setVisibility(info.getIconId() != 0 ? View.VISIBLE : View.GONE);
            if (info.getIconId() != 0) {
                iconIv.setImageResource(info.getIconId());
            }
            // One-shot: the flag is cleared so a later rebind does not take focus again.
            if (info.isRequestFocus()) {
                info.setRequestFocus(false);
                contentEt.requestFocus();
            }
            // Set last, so widget events count as user edits from here on.
            item = info;
        }

        private void onClicked() {
            // A true return redraws the row, for when the listener has changed it.
            if (item != null && itemListener != null && itemListener.onItemClicked(item)) {
                notifyItemChanged(getAdapterPosition());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Switch rows keep their content; their state goes through the check listener instead.
            if (item != null && !item.isSwitch()) {
                item.setContent(s.toString());
            }
        }
    }
}
