package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.commonutils.utils.TimeUtils;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.StringResourceIds;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.Date;

/**
 * The day sheet of the alarm list: today and the two days before it (alarms are kept three
 * days), the day shown checked. Picking a day tells its first and last second.
 */
public class AlertMessageFilterTimeDialog extends X35BottomSheetDialog {

    /** Told the picked day: its first and last second. */
    public interface OnTimeSelectedListener {
        void onTimeSelected(int startTime, int endTime);
    }

    private static final int DAYS = 3;

    private LinearLayout content;
    private Date selectedDate;
    private DeviceWrapper device;
    private OnTimeSelectedListener listener;

    public AlertMessageFilterTimeDialog(Activity activity, Date selectedDate) {
        super(activity);
        this.selectedDate = selectedDate;
    }

    @Override
    protected View createContentView(Context context) {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) DisplayUtils.dp2px(context, 16);
        content.setPadding(padding, padding, padding, padding);
        return content;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /** The device whose alarms are listed. */
    public void setDevice(DeviceWrapper device) {
        this.device = device;
    }

    /** Lists the days again, counted from today. */
    public void refreshView() {
        content.removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(R.string.alert_filter_time_title);
        content.addView(title);
        for (int i = 0; i < DAYS; i++) {
            int start = TimeUtils.dayStartSeconds(i);
            Date date = new Date(start * 1000L);
            CheckBox box = new CheckBox(getContext());
            box.setText(i == 0 ? getContext().getString(StringResourceIds.today) : TimeUtils.formatDay(start));
            box.setChecked(selectedDate != null && TimeUtils.daysBeforeToday(selectedDate) == i);
            box.setOnClickListener(v -> {
                selectedDate = date;
                dismiss();
                if (listener != null) {
                    listener.onTimeSelected(start, start + 86400 - 1);
                }
            });
            content.addView(box);
        }
    }
}
