package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The PTZ menu of the live view (cruise 1, reset 2, stop 4, lock 8), as its builder collects it:
 * the items in order, the background, the size, the text colour and who hears a tap.
 */
public class PtzMenuPopup {

    /** Told of the item tapped in the menu's window. */
    public interface OnItemClickListener {
        void onItemClick(PopupWindow window, int item);
    }

    /** Collects the menu's items and look. */
    public static class Builder {
        private final Context context;
        private final List<Integer> items = new ArrayList<>();
        private Drawable background;
        private int width;
        private int height;
        private int textColor;
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(int item) {
            items.add(item);
            return this;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        /** The window's width and height (layout sizes, so -2 wraps the content). */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** The menu's window: one row per item, in the order added; a tap closes it and tells the listener. */
        public PopupWindow build() {
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            PopupWindow window = new PopupWindow(rows, width, height, true);
            window.setBackgroundDrawable(background);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            for (int item : items) {
                TextView row = new TextView(context);
                row.setText(item == 1 ? R.string.live_ptz_cruise : item == 2 ? R.string.live_ptz_reset
                        : item == 8 ? R.string.live_ptz_lock : R.string.live_stop);
                row.setTextColor(textColor);
                row.setGravity(Gravity.CENTER);
                row.setPadding(padding, padding, padding, padding);
                row.setOnClickListener(v -> {
                    window.dismiss();
                    if (listener != null) {
                        listener.onItemClick(window, item);
                    }
                });
                rows.addView(row);
            }
            return window;
        }
    }
}
