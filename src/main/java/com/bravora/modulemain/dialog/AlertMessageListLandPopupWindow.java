/*
 * Wraps the page's X35MessageItemAdapter in a half-screen PopupWindow: three day buttons and an
 * "all types" button sit above a RecyclerView. The page owns the data, since setAdapter shares its
 * adapter and the bar is rebuilt from the date and filter types the page sets. A button tap
 * therefore only reports to the listener and changes nothing here until the page calls setDate or
 * setFilterTypes. notifyListLoaded keeps the selected row in view or closes the window.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.commonutils.utils.TimeUtils;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.alarm.SettingsPanelPresenter;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.StringResourceIds;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The alarm list over the right half of the full-screen video: the page's rows, with the three
 * days and "all types" above them. Picking a day or clearing the type filter is told to the
 * listener; the rows stay those of the page's adapter.
 */
public class AlertMessageListLandPopupWindow extends PopupWindow {

    /** The filter changes picked in the list. */
    public interface Listener {
        void onFilterTypeChanged(List<FilterTypeInfo> types);

        void onTimeRangeChanged(int startTime, int endTime);
    }

    private final Activity activity;
    private final LinearLayout filterBar;
    private final RecyclerView recyclerView;
    private Listener listener;
    private X35MessageItemAdapter adapter;
    private Date date;
    private List<FilterTypeInfo> filterTypes;
    private DeviceWrapper device;
    private int type;
    private SettingsPanelPresenter playSource;
    private boolean fromMessageCenter;

    public AlertMessageListLandPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The 0xCC alpha over black gives a translucent backdrop, so the video stays visible
        // behind the list.
        root.setBackgroundColor(0xCC000000);
        filterBar = new LinearLayout(activity);
        root.addView(filterBar);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // Half of the display width, read at construction time.
        setWidth(activity.getResources().getDisplayMetrics().widthPixels / 2);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background plus outside touches lets a tap beside the list dismiss it.
        // Being focusable lets the back key close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAdapter(X35MessageItemAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /** The day listed. */
    public void setDate(Date date) {
        this.date = date;
        // While the window is hidden the bar is left as it is; showAt rebuilds it from the current
        // fields before showing.
        if (isShowing()) {
            buildFilterBar();
        }
    }

    public void setFilterTypes(List<FilterTypeInfo> filterTypes) {
        this.filterTypes = filterTypes;
        if (isShowing()) {
            buildFilterBar();
        }
    }

    public void setDevice(DeviceWrapper device) {
        this.device = device;
    }

    /** The page kind the list belongs to (getPlaybackType of the page). */
    public void setType(int type) {
        this.type = type;
    }

    /** The source playing the selected alarm. */
    public void setPlaySource(SettingsPanelPresenter playSource) {
        this.playSource = playSource;
    }

    public void setFromMessageCenter(boolean fromMessageCenter) {
        this.fromMessageCenter = fromMessageCenter;
    }

    /** Shows the list at the right edge of the view's window. */
    public void showAt(View anchor) {
        buildFilterBar();
        // Scrolls before showing, so the selected row, if there is one (index >= 0), is in view
        // when the window appears.
        if (adapter != null && adapter.getSelectedIndex() >= 0) {
            recyclerView.scrollToPosition(adapter.getSelectedIndex());
        }
        showAtLocation(anchor, Gravity.END | Gravity.TOP, 0, 0);
    }

    /** The page loaded a new list: the selected row is shown, or the list closes when none came. */
    public void notifyListLoaded(boolean success) {
        // A failed load closes the list; a successful one scrolls to the adapter's selected row
        // again.
        if (!success) {
            dismiss();
        } else if (adapter != null && adapter.getSelectedIndex() >= 0) {
            recyclerView.scrollToPosition(adapter.getSelectedIndex());
        }
    }

    private void buildFilterBar() {
        filterBar.removeAllViews();
        for (int i = 0; i < 3; i++) {
            // Day i is i days before today: i = 0 is today, labelled from a string resource, and
            // older days use formatDay. The range reported runs from start to start + 86399, the
            // day's last second in a 24-hour day.
            int start = TimeUtils.dayStartSeconds(i);
            // A day is highlighted only when date falls i days before today; a null date
            // highlights none.
            boolean shown = date != null && TimeUtils.daysBeforeToday(date) == i;
            addButton(i == 0 ? activity.getString(StringResourceIds.today) : TimeUtils.formatDay(start), shown, v -> {
                if (listener != null) {
                    listener.onTimeRangeChanged(start, start + 86400 - 1);
                }
            });
        }
        // Null, empty or a single "all" entry all mean no type filter; any other list leaves this
        // button plain.
        boolean allTypes = filterTypes == null || filterTypes.isEmpty()
                || (filterTypes.size() == 1 && "all".equals(filterTypes.get(0).getKey()));
        String allText = activity.getString(StringResourceIds.all_types);
        addButton(allText, allTypes, v -> {
            if (listener != null) {
                List<FilterTypeInfo> all = new ArrayList<>();
                // A fresh single-entry list with id 1 and key "all", the same shape
                // AlertMessageFilterDialog sends for "all".
                all.add(new FilterTypeInfo(1, "all", allText));
                listener.onFilterTypeChanged(all);
            }
        });
    }

    private void addButton(String text, boolean selected, View.OnClickListener click) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setSelected(selected);
        // Selected buttons get blue text and the others white.
        button.setTextColor(selected ? 0xFF1E88E5 : 0xFFFFFFFF);
        int padding = (int) DisplayUtils.dp2px(activity, 8);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(click);
        filterBar.addView(button);
    }
}
