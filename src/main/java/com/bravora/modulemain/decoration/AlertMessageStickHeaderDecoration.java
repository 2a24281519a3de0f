/*
 * Reports, rather than draws, a sticky day header for the alarm list. On each draw pass it reads
 * the top visible row's day from the adapter and turns it into "today" or a month-day text. It
 * works out the count shown for that day group and hands both texts to the listener. It also adds
 * an 8dp top gap above each row that starts a group, except row 0. Both callbacks do nothing
 * unless the RecyclerView's adapter is an X35MessageItemAdapter.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulesrc.StringResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The sticky day header of the alarm list: while the list scrolls it tells its listener the day
 * of the top row ("today" or "MM-dd") and that day's count "(N)", which the page shows above the
 * list. Each day group gets a gap above its first row.
 */
public class AlertMessageStickHeaderDecoration extends RecyclerView.ItemDecoration {

    /** Told when the top row's day or its count changes. */
    public interface OnHeaderChangedListener {
        void onHeaderChanged(String dateText, String numText);
    }

    private final Context context;
    private final int gap;
    private OnHeaderChangedListener listener;

    public AlertMessageStickHeaderDecoration(Context context) {
        this.context = context;
        // 8dp is converted to pixels once, with the construction context, and used as the gap
        // above each group's first row.
        this.gap = (int) DisplayUtils.dp2px(context, 8);
    }

    public void setOnHeaderChangedListener(OnHeaderChangedListener listener) {
        this.listener = listener;
    }

    /** The width of the header's date column, in pixels. */
    public int getHeaderWidth(Context context) {
        return (int) DisplayUtils.dp2px(context, 80);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        X35MessageItemAdapter adapter = adapterOf(parent);
        // Row 0 gets no gap, and NO_POSITION (-1), returned for a view being removed, fails
        // position > 0. A row starts a group when getGroupStart maps it to itself.
        if (adapter != null && position > 0 && position < adapter.getItemCount()
                && adapter.getGroupStart(position) == position) {
            outRect.top = gap;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        X35MessageItemAdapter adapter = adapterOf(parent);
        if (adapter == null || listener == null || parent.getChildCount() == 0) {
            return;
        }
        // Child 0 is the topmost laid-out row, which may be partly scrolled off. The listener is
        // called on every draw pass, even when the texts are unchanged.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        String day = adapter.getDay(position);
        String dateText = day;
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Today is matched as a "yyyy-MM-dd" string in the phone's default time zone. A day that
        // fails to parse keeps its raw text.
        if (day.equals(dayFormat.format(new Date()))) {
            dateText = context.getString(StringResourceIds.today);
        } else {
            try {
                dateText = new SimpleDateFormat("MM-dd", Locale.US).format(dayFormat.parse(day));
            } catch (ParseException ignored) {
            }
        }
        int start = adapter.getGroupStart(position);
        int count = adapter.getGroupCount(start);
        int passed = adapter.countPassed(start, count);
        // Passed rows are taken off only when some but not all of the group are passed. With 5
        // rows, 2 passed shows 3, while 0 or 5 passed shows 5.
        if (passed > 0 && passed < count) {
            count -= passed;
        }
        String numText = "(" + String.format(context.getString(StringResourceIds.message_count_format), "" + count) + ")";
        listener.onHeaderChanged(dateText, numText);
    }

    private static X35MessageItemAdapter adapterOf(RecyclerView parent) {
        return parent.getAdapter() instanceof X35MessageItemAdapter ? (X35MessageItemAdapter) parent.getAdapter() : null;
    }
}
