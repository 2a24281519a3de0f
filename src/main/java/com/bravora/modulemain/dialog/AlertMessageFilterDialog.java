/*
 * Builds the filter sheet's content by hand in a vertical LinearLayout inside a ScrollView. Each
 * showFilter overload first clears it through addTitle, so the sheet shows only the last filter
 * built. The type and channel filters add check boxes and a confirm row, which reports the checked
 * entries and then closes the sheet. The device filter reports as soon as a row is tapped. The
 * callback is read only when a choice is made, so it may be set before or after showFilter.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.StringResourceIds;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The filter sheet of the alarm list. Filter 1 picks alarm types (those the device reports; "all"
 * clears the others), filter 2 picks another device of the list, filter 3 picks channels (none
 * picked means all). The choice is told to the callback on confirm (a device at once).
 */
public class AlertMessageFilterDialog extends X35BottomSheetDialog {

    /** The choices of the sheet. */
    public interface Callback {
        void onFilterTypeChanged(List<FilterTypeInfo> types);

        void onFilterChannelChanged(List<Integer> channels);

        void onFilterDeviceChanged(DeviceWrapper deviceInfo);
    }

    /** The channels of filter 3: those picked and how many the device has. */
    public static class FilterParams {
        /**
         * The caller fills this and showFilter(int, FilterParams) reads it directly. Channel
         * numbers here are 0-based, while the boxes label them from 1.
         */
        private List<Integer> selectedChannels = new ArrayList<>();
        private int channelCount;

        public void setSelectedChannels(List<Integer> selectedChannels) {
            // Stores the given list itself. It must not be null when the channel filter is shown,
            // since that filter calls contains on it.
            this.selectedChannels = selectedChannels;
        }

        public void setChannelCount(int channelCount) {
            this.channelCount = channelCount;
        }
    }

    /** The types a doorbell (binocular) device reports, and those other cameras report. */
    private static final List<String> BINOCULAR_TYPES = Arrays.asList("doorbell_call", "forced_demolition",
            "someone_stays", "someone_pass");
    private static final List<String> CAMERA_TYPES = Arrays.asList("hd", "one_key_call");

    private LinearLayout content;
    private Callback callback;

    public AlertMessageFilterDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView(Context context) {
        ScrollView scroll = new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) DisplayUtils.dp2px(context, 16);
        content.setPadding(padding, padding, padding, padding);
        scroll.addView(content);
        return scroll;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Removes every view before adding the title, so it must be the first step of each showFilter.
     */
    private TextView addTitle(int title) {
        content.removeAllViews();
        TextView titleTv = new TextView(getContext());
        titleTv.setText(title);
        content.addView(titleTv);
        return titleTv;
    }

    private CheckBox addCheck(String text, boolean checked) {
        CheckBox box = new CheckBox(getContext());
        box.setText(text);
        box.setChecked(checked);
        content.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }

    private void addConfirm(View.OnClickListener listener) {
        TextView confirm = new TextView(getContext());
        confirm.setText(StringResourceIds.confirm);
        // The caller's handler runs before dismiss, so the callback gets the choice while the
        // sheet is still up.
        confirm.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        content.addView(confirm);
    }

    /** Filter 1: the alarm types of the device, with those picked now checked. */
    public void showFilter(int filter, List<FilterTypeInfo> selected, DeviceWrapper device) {
        addTitle(R.string.alert_filter_type_title);
        // Copies the constant list, because the remove below would fail on the fixed-size list
        // that Arrays.asList returns.
        List<String> keys = new ArrayList<>(device.isBinocularDevice() ? BINOCULAR_TYPES : CAMERA_TYPES);
        // Only a non-binocular camera that is not a one-key-call device loses "one_key_call"; the
        // binocular list never contains it. For example, a plain camera lists just "hd".
        if (!device.isBinocularDevice() && !device.isOneKeyCallDev()) {
            keys.remove("one_key_call");
        }
        // "all" gets id 1 and the device's types get ids 2 upward in list order. contains compares
        // with FilterTypeInfo's equals, so an earlier selection is checked only if it equals these
        // new objects.
        FilterTypeInfo all = new FilterTypeInfo(1, "all", getContext().getString(StringResourceIds.all_types));
        // "all" starts checked when the earlier selection is null or empty.
        CheckBox allBox = addCheck(all.getDesc(), selected == null || selected.isEmpty() || selected.contains(all));
        List<CheckBox> boxes = new ArrayList<>();
        List<FilterTypeInfo> types = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            FilterTypeInfo type = new FilterTypeInfo(i + 2, keys.get(i),
                    X35MessageItemAdapter.typeName(getContext(), keys.get(i)));
            types.add(type);
            CheckBox box = addCheck(type.getDesc(), selected != null && selected.contains(type));
            // Checking any type unchecks "all", and checking "all" unchecks every type. Those
            // unchecks fire the listeners with false, which do nothing, so the two listeners never
            // loop.
            box.setOnCheckedChangeListener((b, checked) -> {
                if (checked) {
                    allBox.setChecked(false);
                }
            });
            boxes.add(box);
        }
        allBox.setOnCheckedChangeListener((b, checked) -> {
            if (checked) {
                for (CheckBox box : boxes) {
                    box.setChecked(false);
                }
            }
        });
        addConfirm(v -> {
            List<FilterTypeInfo> picked = new ArrayList<>();
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) {
                    picked.add(types.get(i));
                }
            }
            // The "all" box itself is never read. When no type box is checked the result is the
            // single "all" entry, so clearing every box equals picking "all".
            if (picked.isEmpty()) {
                picked.add(all);
            }
            if (callback != null) {
                callback.onFilterTypeChanged(picked);
            }
        });
    }

    /** Filter 2: the devices of the list; tapping another one picks it. */
    public void showFilter(int filter, DeviceWrapper current) {
        addTitle(R.string.alert_filter_device_title);
        // Lists every device of DeviceListManager and checks the current one by UID equality, so
        // current and its UID must not be null.
        for (DeviceWrapper device : DeviceListManager.getInstance().getDeviceList()) {
            CheckBox box = addCheck(device.getNickname(), device.getUID().equals(current.getUID()));
            // A tap on any row, the checked one included, first closes the sheet and then reports
            // that device. No confirm row is added for this filter.
            box.setOnClickListener(v -> {
                dismiss();
                if (callback != null) {
                    callback.onFilterDeviceChanged(device);
                }
            });
        }
    }

    /** Filter 3: the channels of the device, with those picked now checked. */
    public void showFilter(int filter, FilterParams params) {
        addTitle(R.string.alert_filter_channel_title);
        List<CheckBox> boxes = new ArrayList<>();
        // Box i stands for channel i and is labelled i + 1 through alert_channel_format. With
        // channelCount 4, the boxes read 1 to 4 and report 0 to 3.
        for (int channel = 0; channel < params.channelCount; channel++) {
            boxes.add(addCheck(getContext().getString(R.string.alert_channel_format, channel + 1),
                    params.selectedChannels.contains(channel)));
        }
        addConfirm(v -> {
            List<Integer> picked = new ArrayList<>();
            for (int channel = 0; channel < boxes.size(); channel++) {
                if (boxes.get(channel).isChecked()) {
                    picked.add(channel);
                }
            }
            // When no box is checked, an empty list is reported as it is.
            if (callback != null) {
                callback.onFilterChannelChanged(picked);
            }
        });
    }
}
