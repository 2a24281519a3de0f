/*
 * Shows a device channel's detection and alarm settings as a list and hands every user action on
 * it to X35DevSettingDetectionAlarmVM. The view model owns the rows and state; this activity only
 * observes its LiveData (rows, loading, toasts, tips, the close confirmation, the picker, editor
 * requests) and turns them into the list, dialogs and launches of ScheduleSettingActivity, whose
 * results go back to the view model. All observers, including the LiveDataBus channels named by
 * row tags, are registered before initData is called with the launch intent. Rows and picker
 * entries report back through one shared ItemListener, which passes positions into the view
 * model's own row list.
 */
package com.bravora.modulemain.x350.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.weight.ToastHelper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.ScheduleSettingActivity;
import com.bravora.modulemain.databinding.X35MainActivityCommonListBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingDialogSelectBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingSeekBarBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckBindingImpl;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.LevelPickerVM;
import com.bravora.modulemain.x350.model.X35DevSettingDetectionAlarmVM;

import java.util.ArrayList;
import java.util.List;

/**
 * Detection and alarm settings of a device's channel (launch extras "uid_key", "channel"): shows
 * the rows of X35DevSettingDetectionAlarmVM and does what it asks of its host (loading, toasts,
 * tips, the confirmation before the alarm goes off, the level and time range pickers, the custom
 * time editor).
 */
public class X35DevSettingDetectionAlarmActivity extends AppCompatActivity {

    /** What the rows' bindings tell the host. */
    public interface ItemListener {
        /**
         * The position indexes the view model's row list, which the adapter mirrors from the last
         * posted copy.
         */
        void onItemClick(int position);

        void onItemSwitchChanged(int position, boolean checked);

        /**
         * Only seek bar rows call this, once the finger leaves the bar.
         */
        void onStopTrackingTouch(SeekBar seekBar);

        /**
         * The position is the index of the entry in the open picker's items.
         */
        void onPickerItemClick(int position);
    }

    private X35DevSettingDetectionAlarmVM viewModel;
    private X35MainActivityCommonListBindingImpl binding;
    private final ItemAdapter adapter = new ItemAdapter();
    /**
     * At most one picker dialog is open at a time; it is dismissed before another is shown and
     * when the activity is destroyed.
     */
    private Dialog pickerDialog;
    private ActivityResultLauncher<Intent> editorLauncher;

    private final ItemListener listener = new ItemListener() {
        @Override
        public void onItemClick(int position) {
            X35SettingItem item = viewModel.getItemAt(position);
            // The constant tag is compared first, so a row with a null tag simply matches nothing.
            if ("detection_setting_item_det_alarm_level".equals(item.getItemTag())) {
                showLevelDialog(position);
            } else if ("detection_setting_item_det_alarm_time_range".equals(item.getItemTag()) && viewModel.isAlarmEnabled()) {
                viewModel.openLevelPicker();
            }
        }

        @Override
        public void onItemSwitchChanged(int position, boolean checked) {
            // The adapter's list is a shallow copy holding the same item objects, so marking the
            // item here keeps a rebound row in step with the switch before the view model acts on
            // it.
            viewModel.getItemAt(position).setChecked(checked);
            viewModel.onItemSwitchChanged(position, checked);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            viewModel.commitDuration(seekBar);
        }

        @Override
        public void onPickerItemClick(int position) {
            viewModel.onLevelSelected(position);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.x35_main_activity_common_list);
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);
        // The Android view model factory passes the Application to the view model's constructor.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(X35DevSettingDetectionAlarmVM.class);
        // Registered here in onCreate, as the activity result API requires before the activity
        // starts; each result goes to onLevelPicked.
        editorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> viewModel.onLevelPicked(result));

        // Every posted row list replaces the adapter's whole list.
        viewModel.getItemsData().observe(this, adapter::setItems);
        viewModel.getLoading().observe(this, binding::setLoading);
        viewModel.getToastEvent().observe(this, message -> ToastHelper.show(this, message));
        viewModel.getTipEvent().observe(this, message -> new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show());
        // The dialog cannot be left by back or by a touch outside, so either OK commits the alarm
        // off or cancel calls enableAlarmOn.
        viewModel.getConfirmCloseEvent().observe(this, nothing -> new AlertDialog.Builder(this)
                .setMessage(R.string.alarmSwitch)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> viewModel.commitAlarmOnOff(false))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> viewModel.enableAlarmOn())
                .setCancelable(false)
                .show());
        viewModel.getPickerData().observe(this, this::showPicker);
        // A fresh Intent carries a copy of the launch extras, so the editor gets the same
        // "uid_key" and "channel".
        viewModel.getLevelClickEvent().observe(this, nothing -> openEditor(new Intent().putExtras(getIntent())));
        viewModel.getOpenIntentData().observe(this, this::openEditor);
        // Other screens post DevSettingAction values on channels named by row tags; the sound row
        // has its own update, the two light rows share updateOptionItem with their tag.
        LiveDataBus.get().with("detection_setting_item_det_alarm_sound", DevSettingAction.class)
                .observe(this, action -> viewModel.updateSoundItem(action));
        LiveDataBus.get().with("detection_setting_item_det_alarm_light_on_off", DevSettingAction.class)
                .observe(this, action -> viewModel.updateOptionItem("detection_setting_item_det_alarm_light_on_off", action));
        LiveDataBus.get().with("detection_setting_item_det_alarm_red_blue_light_on_off", DevSettingAction.class)
                .observe(this, action -> viewModel.updateOptionItem("detection_setting_item_det_alarm_red_blue_light_on_off", action));

        // Comes last so that everything the view model posts while loading already has an
        // observer.
        viewModel.initData(getIntent());
    }

    /** The custom time range editor; its result goes back to the view model. */
    private void openEditor(Intent intent) {
        // setClass retargets whichever intent is given to ScheduleSettingActivity and leaves its
        // extras as they are.
        editorLauncher.launch(intent.setClass(this, ScheduleSettingActivity.class));
    }

    private void showLevelDialog(int position) {
        // The three level names are indexes 0 to 2, and the index chosen is the one passed back.
        String[] names = {viewModel.getLevelText(0), viewModel.getLevelText(1), viewModel.getLevelText(2)};
        // A null level index becomes -1, which leaves no choice checked.
        Integer current = viewModel.getLevelIndex().getValue();
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(names, current == null ? -1 : current, (dialog, which) -> {
                    dialog.dismiss();
                    // The dialog closes before the level is set; picking the second name passes
                    // which = 1 together with the row's position.
                    viewModel.setAlarmLevel(position, which);
                })
                .show();
    }

    /** Shows the picker the view model gives; null closes it. */
    private void showPicker(LevelPickerVM picker) {
        // An open picker is always closed first, so a new value replaces it and null only closes
        // it.
        if (pickerDialog != null) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
        if (picker == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // The picker layout is inflated without a parent because the AlertDialog becomes its
        // parent through setView.
        X35MainDialogDevSettingListBindingImpl dialogBinding = DataBindingUtil.inflate(inflater, R.layout.x35_main_dialog_dev_setting_list, null, false);
        dialogBinding.setVm(picker);
        for (int i = 0; i < picker.items.size(); i++) {
            // Each entry row is attached straight into pickerList and told its index i, which
            // onPickerItemClick receives.
            X35MainItemDevSettingDialogSelectBindingImpl row = DataBindingUtil.inflate(inflater,
                    R.layout.x35_main_item_dev_setting_dialog_select, dialogBinding.pickerList, true);
            row.setItem(picker.items.get(i));
            row.setPosition(i);
            row.setListener(listener);
        }
        pickerDialog = new AlertDialog.Builder(this).setView(dialogBinding.getRoot()).show();
    }

    @Override
    protected void onDestroy() {
        // The picker is dismissed here so that its window does not outlive the activity.
        if (pickerDialog != null) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
        super.onDestroy();
    }

    /** The rows, each shown by the binding of its type's layout. */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        /**
         * The adapter keeps its own list, filled from each copy the view model posts.
         */
        private final List<X35SettingItem> items = new ArrayList<>();

        void setItems(List<X35SettingItem> newItems) {
            items.clear();
            items.addAll(newItems);
            // The whole list is redrawn on every update, since no diff is worked out.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the item type that the base view model's add methods give: 0 group
            // title, 1 text, 2 switch, 3 arrow, 4 seek bar.
            return items.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout;
            // Types 1 and 3, and any other type, fall to the plain setting row layout.
            switch (viewType) {
                case 0:
                    layout = R.layout.x35_main_device_setting_section;
                    break;
                case 2:
                    layout = R.layout.x35_main_item_device_setting_check;
                    break;
                case 4:
                    layout = R.layout.x35_main_item_dev_setting_seek_bar;
                    break;
                default:
                    layout = R.layout.x35_main_item_device_setting;
                    break;
            }
            return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            X35SettingItem item = items.get(position);
            ViewDataBinding rowBinding = holder.binding;
            // The binding class follows from the layout onCreateViewHolder chose for the row's
            // type.
            if (rowBinding instanceof X35MainDeviceSettingSectionBindingImpl) {
                ((X35MainDeviceSettingSectionBindingImpl) rowBinding).setItem(item);
            } else if (rowBinding instanceof X35MainItemDeviceSettingCheckBindingImpl) {
                X35MainItemDeviceSettingCheckBindingImpl check = (X35MainItemDeviceSettingCheckBindingImpl) rowBinding;
                // The listener is removed while the item's checked state is bound and executed at
                // once, so a recycled switch's programmatic change never reaches
                // onItemSwitchChanged; position and listener are set only afterwards.
                check.setListener(null);
                check.setItem(item);
                check.executePendingBindings();
                check.setPosition(position);
                check.setListener(listener);
            } else if (rowBinding instanceof X35MainItemDevSettingSeekBarBindingImpl) {
                ((X35MainItemDevSettingSeekBarBindingImpl) rowBinding).setItem(item);
                ((X35MainItemDevSettingSeekBarBindingImpl) rowBinding).setListener(listener);
            } else {
                // Text and arrow rows share this binding and report taps with their position.
                X35MainItemDeviceSettingBindingImpl text = (X35MainItemDeviceSettingBindingImpl) rowBinding;
                text.setItem(item);
                text.setPosition(position);
                text.setListener(listener);
            }
        }

        class Holder extends RecyclerView.ViewHolder {
            /**
             * The holder keeps the generic binding, and onBindViewHolder finds its concrete class
             * with instanceof.
             */
            final ViewDataBinding binding;

            Holder(ViewDataBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
