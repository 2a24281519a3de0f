package com.bravora.modulemain.x350.model;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of one option from a list, shown in a dialog: its title and items.
 */
public class LevelPickerVM {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableBoolean titleVisible = new ObservableBoolean();
    public final List<PickerItem> items = new ArrayList<>();

    public LevelPickerVM(String title) {
        this.title.set(title);
    }

    /**
     * One option of the picker: its type (1 preset, 2 custom), title, subtitle and marks.
     */
    public static class PickerItem {
        private final int itemType;
        public final ObservableField<String> title = new ObservableField<>();
        public final ObservableField<String> subtitle = new ObservableField<>();
        public final ObservableInt titleColor = new ObservableInt();
        public final ObservableBoolean selected = new ObservableBoolean();
        public final ObservableBoolean checked = new ObservableBoolean();

        public PickerItem(int itemType, String title, String subtitle) {
            this.itemType = itemType;
            this.title.set(title);
            this.subtitle.set(subtitle);
        }

        public int getItemType() {
            return itemType;
        }
    }
}
