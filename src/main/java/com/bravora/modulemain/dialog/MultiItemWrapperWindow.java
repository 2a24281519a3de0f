package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up menu of choices (audio channel, split mode, ...) shown by an anchor view: a row, or a
 * column once set vertical, of texts, the selected one in its own colour, with optional dividers,
 * an arrow towards the anchor and at most a number of rows. A tap tells the listener with the
 * menu's type; the menu then marks the choice and closes, unless the listener returns true.
 */
public class MultiItemWrapperWindow {

    /** Told of the choice tapped; true keeps the menu open as it is. */
    public interface OnItemSelectedListener {
        boolean onItemSelected(int type, MultiItemData data, int position);
    }

    private final Context context;
    private final int type;
    private final boolean dismissOnSelect;
    private final boolean showIcons;
    private final PopupWindow window;
    private final LinearLayout root;
    private final LinearLayout itemLayout;
    private final ImageView arrowView;
    private final List<MultiItemData> data = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean vertical;
    private boolean showDivider = true;
    private boolean center;
    private boolean compact;
    private boolean landscape;
    private boolean limitRows;
    private int maxRows;
    private int itemWidth;
    private float textSizePx;
    private int textColor = Color.WHITE;
    private int selectedTextColor = Color.WHITE;
    private int dividerColor = Color.GRAY;
    private int itemBackgroundColor = Color.TRANSPARENT;
    private int selectedValue = Integer.MIN_VALUE;
    private View anchor;
    private int offsetX;
    private int offsetY;

    public MultiItemWrapperWindow(Context context, int type) {
        this(context, type, true, false);
    }

    /** dismissOnSelect: a choice closes the menu; showIcons: the choices show their icons. */
    public MultiItemWrapperWindow(Context context, int type, boolean dismissOnSelect, boolean showIcons) {
        this.context = context;
        this.type = type;
        this.dismissOnSelect = dismissOnSelect;
        this.showIcons = showIcons;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        itemLayout = new LinearLayout(context);
        arrowView = new ImageView(context);
        arrowView.setVisibility(View.GONE);
        root.addView(itemLayout);
        root.addView(arrowView);
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void setVertical() {
        vertical = true;
    }

    /** The wider, landscape look: choices laid out in a column. */
    public void setLandscapeStyle() {
        landscape = true;
        vertical = true;
    }

    public void setCenter() {
        center = true;
    }

    /** Choices without padding around their texts. */
    public void setCompact() {
        compact = true;
    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    /** The texts' size in pixels. */
    public void setTextSize(float sizePx) {
        textSizePx = sizePx;
    }

    public void setShowDivider(boolean show) {
        showDivider = show;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        render();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setItemBackgroundColor(int color) {
        itemBackgroundColor = color;
    }

    public void setWindowBackground(Drawable background) {
        root.setBackground(background);
    }

    /** The arrow drawn under the choices, towards the anchor. */
    public void setArrow(Drawable arrow) {
        arrowView.setImageDrawable(arrow);
        arrowView.setVisibility(arrow == null ? View.GONE : View.VISIBLE);
    }

    /** With limit set, at most rows choices a line (a column in vertical menus). */
    public void setMaxRows(boolean limit, int rows) {
        limitRows = limit;
        maxRows = rows;
        render();
    }

    public void setData(List<MultiItemData> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        render();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Marks the choice with the given value. */
    public void setSelected(int value) {
        selectedValue = value;
        render();
    }

    /** Shows the menu above the anchor, moved by the offsets. */
    public void showAt(View anchorView, int x, int y) {
        anchor = anchorView;
        offsetX = x;
        offsetY = y;
        render();
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] position = position();
        window.showAsDropDown(anchorView, position[0], position[1]);
    }

    private int[] position() {
        int x = (anchor.getWidth() - root.getMeasuredWidth()) / 2 + offsetX;
        int y = -(anchor.getHeight() + root.getMeasuredHeight()) + offsetY;
        return new int[]{x, y};
    }

    public boolean isWindowShowing() {
        return window.isShowing();
    }

    /** Puts the shown menu back by its anchor (after the screen moved, e.g. a keyboard closed). */
    public void refreshPosition() {
        if (window.isShowing() && anchor != null) {
            root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int[] position = position();
            window.update(anchor, position[0], position[1], -1, -1);
        }
    }

    public void dismissWindow() {
        window.dismiss();
    }

    private void render() {
        itemLayout.removeAllViews();
        // Lines of choices stack across the menu's direction: rows under each other in a
        // horizontal menu, columns beside each other in a vertical one.
        itemLayout.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int perLine = limitRows && maxRows > 0 ? maxRows : Integer.MAX_VALUE;
        LinearLayout line = null;
        int inLine = 0;
        for (int i = 0; i < data.size(); i++) {
            if (line == null || inLine == perLine) {
                line = new LinearLayout(context);
                line.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                itemLayout.addView(line);
                inLine = 0;
            } else if (showDivider) {
                View divider = new View(context);
                divider.setBackgroundColor(dividerColor);
                line.addView(divider, vertical ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            line.addView(itemView(data.get(i), i));
            inLine++;
        }
    }

    private View itemView(MultiItemData item, int position) {
        TextView text = new TextView(context);
        text.setText(item.getTitle());
        boolean selected = item.getValue() == selectedValue;
        text.setTextColor(selected ? selectedTextColor : textColor);
        text.setBackgroundColor(itemBackgroundColor);
        if (textSizePx > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        if (showIcons) {
            int icon = selected ? item.getSelectedImgResId() : item.getUnselectedImgResId();
            text.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        if (center || landscape) {
            text.setGravity(Gravity.CENTER);
        }
        int padding = compact ? 0 : (int) DisplayUtils.dp2px(context, 8);
        text.setPadding(padding, padding, padding, padding);
        if (itemWidth > 0) {
            text.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        text.setOnClickListener(v -> {
            boolean keep = listener != null && listener.onItemSelected(type, item, position);
            if (!keep) {
                setSelected(item.getValue());
                if (dismissOnSelect) {
                    window.dismiss();
                }
            }
        });
        return text;
    }
}
