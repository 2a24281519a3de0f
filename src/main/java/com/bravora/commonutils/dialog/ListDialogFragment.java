/*
 * Builds a single-choice AlertDialog from the items gathered with addItem, marking the row whose
 * value equals selectedValue. The items, the selected value and the listener are read when the
 * dialog is created, so they must be set before it is shown. A tap stores the picked value as
 * selectedValue, reports the row to the listener and dismisses the dialog.
 */
package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A list to pick one item from, each a shown name and a value; the item whose value is selected
 * is marked. A pick tells the listener and closes the list.
 */
public class ListDialogFragment extends DialogFragment {

    private final List<ListItem> items = new ArrayList<>();
    private String selectedValue;
    private OnListItemClickListener listener;

    public void addItem(String name, String value) {
        items.add(new ListItem(name, value));
    }

    public void clearItems() {
        items.clear();
    }

    public void setSelectedValue(String value) {
        selectedValue = value;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] names = new String[items.size()];
        // Stays -1, so no row is checked, when no value matches, e.g. when selectedValue is still
        // null.
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
            // A later match overwrites an earlier one, so with duplicate values the last of them
            // is marked.
            if (items.get(i).getValue().equals(selectedValue)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    ListView list = ((AlertDialog) dialog).getListView();
                    // getChildAt counts only the rows on screen, so the adapter position is
                    // shifted by the first visible one: position 12 with row 10 at the top is
                    // child 2.
                    View view = list.getChildAt(which - list.getFirstVisiblePosition());
                    // Keeping the pick means a later showing of this fragment marks it.
                    selectedValue = items.get(which).getValue();
                    if (listener != null) {
                        listener.onListItemClick(view, items.get(which), which);
                    }
                    dismiss();
                })
                .create();
    }

    /** One entry: the shown name and its value. */
    public static class ListItem {
        private final String name;
        private final String value;

        public ListItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /** Receives the picked entry and its position. */
    public interface OnListItemClickListener {
        void onListItemClick(View view, ListItem item, int position);
    }
}
