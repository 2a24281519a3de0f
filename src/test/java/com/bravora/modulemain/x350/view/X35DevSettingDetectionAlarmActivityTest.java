/*
 * Drives the alarm settings screen of a one-channel alarm-light camera through Robolectric. Every
 * test puts the camera's options in system properties, lists and connects it, and opens the
 * activity with its uid. It then clicks rows, switches and dialogs, and checks both the item state
 * in the view model and the value the device config reports. The view model comes from the
 * activity's ViewModelProvider, so assertions see the items the list binds. Rows are found by tag
 * and laid out on demand, and the main looper is idled after each action.
 */
package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.LevelPickerVM;
import com.bravora.modulemain.x350.model.X35DevSettingDetectionAlarmVM;
import com.bravora.modulesrc.StringResourceIds;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.config.CommandCallback;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.device.DeviceListManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class X35DevSettingDetectionAlarmActivityTest {

    /** The bus outlives a test: the events the screen posted are dropped. */
    @After
    public void dropPostedEvents() {
        LiveDataBus.get().remove("detection_setting_item_det_alarm_on_off");
        LiveDataBus.get().remove("detection_setting_item_det_alarm_sound_active_defense");
        LiveDataBus.get().remove("detection_setting_item_det_alarm_follow_on_off");
    }

    /** A one-channel alarm-light camera known to the camera stand-in, listed and connected. */
    private static CameraListener camera(String uid, String timeRange) {
        return camera(uid, timeRange, true);
    }

    /**
     * timeRange is spliced in as raw JSON array text and siren as a boolean literal. With the
     * alarm light and red-blue light off, the siren is the only defense option on when siren is
     * true, and the defense duration is 30.
     */
    private static CameraListener camera(String uid, String timeRange, boolean siren) {
        System.setProperty("camera.devices", uid + ":pw");
        System.setProperty("camera.options." + uid, "{\"DeviceType\":\"alarm_light\",\"GlobalAlarmEnable\":true,"
                + "\"AlarmScheduleEnable\":true,\"AlarmScheduleConfig\":\"weekly\",\"AlarmLevel\":\"normal\","
                + "\"HumanoidDetectEnable\":false,\"AlarmTimeRange\":" + timeRange + ",\"AlarmSoundEnable\":" + siren + ","
                + "\"AlarmLightEnable\":false,\"RedBlueLightEnable\":false,\"ActiveDefenseDuration\":30}");
        DeviceInfo info = JsonUtils.getGson().fromJson("{\"device_id\":5,\"eseeid\":\"" + uid
                + "\",\"nickname\":\"Door\",\"device_user\":\"admin\",\"device_password\":\"pw\",\"channel_count\":1}", DeviceInfo.class);
        CameraListener device = DeviceListManager.getInstance().add(info).getDevice();
        // Connecting and refreshing the config before the activity opens lets the screen build its
        // rows from these options.
        device.connect(0);
        device.getConfig().refresh(true);
        return device;
    }

    /** Makes the device refuse every write (result 1), as a device does that cannot take a setting. */
    private static void refuseWrites(CameraListener device) {
        ((BaseDeviceOption) device.getConfig()).registerListener(new CameraListener(device.getUid(), "5", "Door", "admin", "pw", 1) {
            @Override
            public int sendCommand(int channel, JSONObject command, BaseDeviceOption target, CommandCallback callback) {
                // Answers at once with result 1, before sendCommand returns 0; the constructor
                // repeats the values the device was listed with.
                callback.onResult(this, 1, 0, 0);
                return 0;
            }
        });
    }

    private static X35DevSettingDetectionAlarmActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DevSettingDetectionAlarmActivity.class)
                .putExtra("uid_key", uid).putExtra("channel", 0);
        // setup runs the activity through create, start and resume; the idle that follows lets the
        // screen's posted loading settle.
        X35DevSettingDetectionAlarmActivity activity = Robolectric.buildActivity(X35DevSettingDetectionAlarmActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms of fake time; work delayed longer
        // stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private static X35DevSettingDetectionAlarmVM vm(X35DevSettingDetectionAlarmActivity activity) {
        // For the same owner the provider returns the instance the activity already holds, not a
        // new one.
        return new ViewModelProvider(activity).get(X35DevSettingDetectionAlarmVM.class);
    }

    /** The view of the row with the tag, laid out. */
    private static View row(X35DevSettingDetectionAlarmActivity activity, String tag) {
        X35DevSettingDetectionAlarmVM vm = vm(activity);
        int pos = vm.getItems().indexOf(vm.findItemByTag(tag));
        RecyclerView list = activity.findViewById(R.id.x35CommonList);
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        // Exact width 1080, unspecified height, then a layout 100000 px tall, so the scrolled-to
        // row is bound and its holder is not null.
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void toggle(X35DevSettingDetectionAlarmActivity activity, String tag) {
        row(activity, tag).findViewById(R.id.itemSwitch).performClick();
        idle();
    }

    @Test
    public void turningTheAlarmOffAfterConfirmingWritesTheDevice() {
        CameraListener device = camera("D200", "[0,86399]");
        X35DevSettingDetectionAlarmActivity activity = open("D200");
        X35DevSettingDetectionAlarmVM vm = vm(activity);
        X35SettingItem alarm = vm.findItemByTag("detection_setting_item_det_alarm_on_off");
        assertTrue(alarm.isChecked());

        // Switching the alarm off opens a confirmation dialog; the write is checked only after its
        // positive button is clicked.
        toggle(activity, "detection_setting_item_det_alarm_on_off");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Boolean.FALSE, device.getConfig().isAlarmEnabled());
        assertFalse(alarm.isChecked());
        // With the alarm off the time range row is dimmed.
        assertEquals(0.5F, vm.findItemByTag("detection_setting_item_det_alarm_time_range").getAlpha(), 0.001F);
    }

    @Test
    public void aWriteTheDeviceRefusesRevertsTheSwitchWithAToast() {
        CameraListener device = camera("D201", "[0,86399]");
        X35DevSettingDetectionAlarmActivity activity = open("D201");
        // The item is taken before writes are refused, and this same object is checked after the
        // toggle.
        X35SettingItem humanoid = vm(activity).findItemByTag("detection_setting_item_det_alarm_humanoid_on_off");
        refuseWrites(device);

        toggle(activity, "detection_setting_item_det_alarm_humanoid_on_off");

        // A refused write puts the switch back to off, toasts settingFailed and leaves the
        // device's value false.
        assertFalse(humanoid.isChecked());
        assertEquals(activity.getString(StringResourceIds.settingFailed), ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.FALSE, device.getConfig().getHumanoidDetectEnable(true));

        // A refused light duration is told as well.
        ShadowToast.reset();
        // A standalone SeekBar set to 60 is enough input for commitDuration; ShadowToast.reset
        // above makes sure the toast checked is the one from this write.
        SeekBar duration = new SeekBar(activity);
        duration.setProgress(60);
        vm(activity).commitDuration(duration);
        idle();
        assertEquals(activity.getString(StringResourceIds.settingFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLastActiveDefenseOptionCannotBeTurnedOff() {
        CameraListener device = camera("D202", "[0,86399]");
        X35DevSettingDetectionAlarmActivity activity = open("D202");
        // With the alarm light and red-blue light off, the siren is the only defense option on, so
        // turning it off must be refused.
        X35SettingItem siren = vm(activity).findItemByTag("detection_setting_item_det_alarm_sound");
        assertEquals(activity.getString(StringResourceIds.redBlueLightDesc),
                vm(activity).findItemByTag("detection_setting_item_det_alarm_red_blue_light_on_off").getDesc());

        toggle(activity, "detection_setting_item_det_alarm_sound");

        // The refusal keeps the switch on, leaves the device's siren true and shows
        // keepOneDefenseOption in a dialog.
        assertTrue(siren.isChecked());
        assertEquals(Boolean.TRUE, device.getConfig().getAlarmSoundEnable(true));
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(StringResourceIds.keepOneDefenseOption), ((android.widget.TextView) tip.findViewById(android.R.id.message)).getText().toString());

        // Another option on: the siren may go off now.
        toggle(activity, "detection_setting_item_det_alarm_red_blue_light_on_off");
        toggle(activity, "detection_setting_item_det_alarm_sound");
        assertEquals(Boolean.TRUE, device.getConfig().getRedBlueLightEnable(true));
        assertEquals(Boolean.FALSE, device.getConfig().getAlarmSoundEnable(true));
    }

    @Test
    public void aPresetTimeRangePickedIsWrittenAndTheCustomOptionKeepsItsText() {
        // The range [3600,7200] matches no preset option, so the row shows the custom label and
        // the custom option at index 3 has no subtitle.
        CameraListener device = camera("D203", "[3600,7200]");
        X35DevSettingDetectionAlarmActivity activity = open("D203");
        X35SettingItem range = vm(activity).findItemByTag("detection_setting_item_det_alarm_time_range");
        assertEquals(activity.getString(StringResourceIds.timeRangeCustomLabel), range.getRightText());

        row(activity, "detection_setting_item_det_alarm_time_range").performClick();
        idle();
        LevelPickerVM picker = vm(activity).getPickerData().getValue();
        assertNull(picker.items.get(3).subtitle.get());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        LinearLayout options = dialog.findViewById(R.id.pickerList);
        // The picker lists four options; index 1 writes [28800, 72000] and index 3 is the custom
        // one.
        assertEquals(4, options.getChildCount());
        options.getChildAt(1).performClick();
        idle();

        assertEquals(Arrays.asList(28800, 72000), device.getConfig().getAlarmTimeRange(true));
        assertEquals(activity.getString(StringResourceIds.timeRangeTwoLabel), range.getRightText());
        assertTrue(picker.items.get(1).checked.get());
        // After a preset is picked, the row label and the checked mark follow it, the custom
        // option gains its description as subtitle, and the dialog closes.
        assertEquals(activity.getString(StringResourceIds.timeRangeCustomDesc), picker.items.get(3).subtitle.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLevelPickedIsWrittenAndShownInItsRow() {
        CameraListener device = camera("D204", "[0,86399]");
        X35DevSettingDetectionAlarmActivity activity = open("D204");
        X35SettingItem level = vm(activity).findItemByTag("detection_setting_item_det_alarm_level");
        // AlarmLevel normal shows as Normal; list position 2 writes high, shows High and sets the
        // level index to 2.
        assertEquals("Normal", level.getRightText());

        row(activity, "detection_setting_item_det_alarm_level").performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        idle();

        assertEquals("high", device.getConfig().getAlarmLevel(true));
        assertEquals("High", level.getRightText());
        assertEquals(Integer.valueOf(2), vm(activity).getLevelIndex().getValue());
    }

    @Test
    public void aCustomTimeRangeComesBackFromTheEditor() {
        camera("D205", "[0,86399]");
        X35DevSettingDetectionAlarmActivity activity = open("D205");
        X35SettingItem range = vm(activity).findItemByTag("detection_setting_item_det_alarm_time_range");

        // openLevelPicker shows a dialog with a pickerList; clicking its option at index 3 starts
        // ScheduleSettingActivity for a result, carrying the uid.
        vm(activity).openLevelPicker();
        idle();
        LinearLayout options = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.pickerList);
        options.getChildAt(3).performClick();
        idle();

        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.bravora.modulemain.activity.setting.ScheduleSettingActivity", editor.getComponent().getClassName());
        assertEquals("D205", editor.getStringExtra("uid_key"));
        // The editor returns RESULT_OK with the chosen range as an integer list under data. After
        // that the row keeps the custom label and the custom option's subtitle stays null.
        shadowOf(activity).receiveResult(editor, android.app.Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("data", new java.util.ArrayList<>(Arrays.asList(3600, 7200))));
        idle();

        assertEquals(activity.getString(StringResourceIds.timeRangeCustomLabel), range.getRightText());
        assertNull(vm(activity).getPickerData().getValue().items.get(3).subtitle.get());
    }

    @Test
    public void activeDefenseTurnedOnWritesItsOptionsAndShowsThem() {
        // With the siren off, the sound row is absent until active defense is turned on. Turning
        // it on writes the siren, the red-blue light and the duration 30, and adds a checked sound
        // row and a duration row at 30.
        CameraListener device = camera("D206", "[0,86399]", false);
        X35DevSettingDetectionAlarmActivity activity = open("D206");
        X35DevSettingDetectionAlarmVM vm = vm(activity);
        assertNull(vm.findItemByTag("detection_setting_item_det_alarm_sound"));

        toggle(activity, "detection_setting_item_det_alarm_sound_active_defense");

        assertEquals(Boolean.TRUE, device.getConfig().getAlarmSoundEnable(true));
        assertEquals(Boolean.TRUE, device.getConfig().getRedBlueLightEnable(true));
        assertEquals(Integer.valueOf(30), device.getConfig().getActiveDefenseDuration(true));
        assertTrue(vm.findItemByTag("detection_setting_item_det_alarm_sound").isChecked());
        assertEquals(30, vm.findItemByTag("detection_setting_item_det_alarm_duration").getSeekBarProgress());
        SeekBar duration = row(activity, "detection_setting_item_det_alarm_duration").findViewById(R.id.itemSeekBar);
        assertEquals(30, duration.getProgress());
    }

    @Test
    public void anAlarmLightCameraThatLeavesOutItsLightOptionsStillListsThem() throws Exception {
        CameraListener device = camera("D207", "[0,86399]");
        ((BaseDeviceOption) device.getConfig()).importOptions(new JSONObject()
                .put("RedBlueLightEnable", JSONObject.NULL).put("ActiveDefenseDuration", JSONObject.NULL));

        X35DevSettingDetectionAlarmVM vm = vm(open("D207"));

        assertFalse(vm.findItemByTag("detection_setting_item_det_alarm_red_blue_light_on_off").isChecked());
        assertEquals(0, vm.findItemByTag("detection_setting_item_det_alarm_duration").getSeekBarProgress());
    }
}
