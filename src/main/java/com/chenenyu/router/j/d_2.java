/*
 * Fills a caller-supplied map with eighty string-to-class entries for screens in the modulemain
 * packages, in the same shape as the login table. One method writes every entry and keeps no
 * state, so the caller owns the map and reads it afterwards. Every key here starts with a
 * different package prefix from the login keys, so one map can take both tables without either
 * overwriting the other. Most keys spell out the fully qualified name of their class, but a few
 * name another package, so lookups must match the strings, not the classes.
 */
package com.chenenyu.router.j;

import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.activity.TempActivity;
import com.bravora.modulemain.activity.backup.VideoBackupConfigActivity;
import com.bravora.modulemain.activity.backup.VideoBackupExploreActivity;
import com.bravora.modulemain.activity.backup.VideoBackupExploreByDeviceActivity;
import com.bravora.modulemain.activity.backup.VideoRecordSearchActivity;
import com.bravora.modulemain.activity.democenter.DemoCenterActivityV2;
import com.bravora.modulemain.activity.democenter.ShowDemoCenterActivity;
import com.bravora.modulemain.activity.guide.BindWeChatActivity;
import com.bravora.modulemain.activity.home.ChangingHomeActivity;
import com.bravora.modulemain.activity.lte.LTEManagerActivity;
import com.bravora.modulemain.activity.lte.LtePackageActivity;
import com.bravora.modulemain.activity.lte.LteRechargeActivity;
import com.bravora.modulemain.activity.lte.SimCardStatusActivity;
import com.bravora.modulemain.activity.lte.SimCardUnlockActivity;
import com.bravora.modulemain.activity.preset.PresetUsageActivity;
import com.bravora.modulemain.activity.setting.AddToneActivity;
import com.bravora.modulemain.activity.setting.AdjustCoordinateActivity;
import com.bravora.modulemain.activity.setting.AlarmVoiceCustomActivity;
import com.bravora.modulemain.activity.setting.AudioVolumeActivity;
import com.bravora.modulemain.activity.setting.CordonHelpActivity;
import com.bravora.modulemain.activity.setting.CordonSettingActivity;
import com.bravora.modulemain.activity.setting.DeviceAPInfoActivity;
import com.bravora.modulemain.activity.setting.DeviceInfoActivity;
import com.bravora.modulemain.activity.setting.DeviceModifyPasswordActivity;
import com.bravora.modulemain.activity.setting.DeviceMotionSettingManagerActivity;
import com.bravora.modulemain.activity.setting.DeviceSettingLightAlarmActivity;
import com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity;
import com.bravora.modulemain.activity.setting.DeviceVideoOSDSettingActivity;
import com.bravora.modulemain.activity.setting.DeviceWifiInfoActivity;
import com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2;
import com.bravora.modulemain.activity.setting.GateWayFirmwareUpgradeActivity;
import com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2;
import com.bravora.modulemain.activity.setting.GatewaySettingActivityV2;
import com.bravora.modulemain.activity.setting.MessagePushBitScheduleActivity;
import com.bravora.modulemain.activity.setting.MotionDetectionToneActivity;
import com.bravora.modulemain.activity.setting.NetworkModeActivity;
import com.bravora.modulemain.activity.setting.PIRScheduleActivity;
import com.bravora.modulemain.activity.setting.PrivacyMaskActivity;
import com.bravora.modulemain.activity.setting.RecordAlarmVoiceActivity;
import com.bravora.modulemain.activity.setting.RecordScheduleActivity;
import com.bravora.modulemain.activity.setting.RecordToneActivity;
import com.bravora.modulemain.activity.setting.RecordTypeActivity;
import com.bravora.modulemain.activity.setting.ScheduleSettingActivity;
import com.bravora.modulemain.activity.setting.ShutDownActivity;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.activity.setting.TFCardSettingActivity;
import com.bravora.modulemain.activity.setting.TalkModeActivity;
import com.bravora.modulemain.activity.setting.TimeZoneActivity;
import com.bravora.modulemain.activity.setting.TimerScheduleActivity;
import com.bravora.modulemain.activity.setting.WorkModeActivity;
import com.bravora.modulemain.activity.setting.X35GateWayFirmwareUpgradeActivity;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity;
import com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity;
import com.bravora.modulemain.activity.videodownload.VideoDownloadProgressActivity;
import com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity;
import com.bravora.modulemain.alertmessage.AlertMessageHeadGalleryActivity;
import com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity;
import com.bravora.modulemain.feature.binocular.activity.setting.X35BinocularDeviceFirmwareUpgradeActivity;
import com.bravora.modulemain.feature.binocular.mvpdisplay.activity.X35BinocularMessageCentreActivity;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularDetectionAlarmActivity;
import com.bravora.modulemain.mvpdisplay.activity.AddToneActivityV2;
import com.bravora.modulemain.mvpdisplay.activity.AlarmDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.AnnouncementMessageActivity;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulemain.mvpdisplay.activity.DoorbellDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DemoCentreActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulemain.x350.view.X35DevSettingDownloadChanelActivity;
import com.bravora.modulemain.x350.view.X35DevSettingLightControlActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNightModeActivity;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;

import java.util.Map;

/**
 * Route table of the main module: maps route names to activity classes.
 */
public class d_2 {

    /**
     * Adds entries without clearing the map first, so keys the caller put in earlier survive
     * unless they match one of these. Map.put replaces the value under an existing key; for
     * example, a map already holding the MainActivity key with some other class maps it to
     * MainActivity.class afterwards. No key repeats within the method, so the order of the puts
     * does not matter, and a second call leaves the same contents. A null map throws
     * NullPointerException on the first put, and an unmodifiable one throws
     * UnsupportedOperationException, with no entries added in either case.
     */
    public void a(Map<String, Class<?>> table) {
        // Here the key equals the imported class's fully qualified name, the pattern most entries
        // follow. Lookups compare the whole string exactly and case-sensitively, so a route string
        // built by hand must match it character for character.
        table.put("com.bravora.modulemain.activity.setting.ShutDownActivity", ShutDownActivity.class);
        table.put("com.bravora.modulemain.activity.setting.TimerScheduleActivity", TimerScheduleActivity.class);
        table.put("com.bravora.modulemain.mvpdisplay.activity.DoorbellDisplayActivity", DoorbellDisplayActivity.class);
        table.put("com.bravora.modulemain.activity.setting.TalkModeActivity", TalkModeActivity.class);
        table.put("com.bravora.modulemain.activity.BaseCommonH5Activity", BaseCommonH5Activity.class);
        // This key and the X35 variant further down are spelled with "GateWay", while the settings
        // and channel entries use "Gateway". Because matching is case-sensitive, callers must
        // reproduce each spelling exactly as it appears here.
        table.put("com.bravora.modulemain.activity.setting.GateWayFirmwareUpgradeActivity", GateWayFirmwareUpgradeActivity.class);
        table.put("com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity", CloudVideoDownloadActivity.class);
        table.put("com.bravora.modulemain.mvpdisplay.activity.AnnouncementMessageActivity", AnnouncementMessageActivity.class);
        table.put("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity", DeviceSettingManagerActivity.class);
        table.put("com.bravora.modulemain.activity.lte.SimCardUnlockActivity", SimCardUnlockActivity.class);
        table.put("com.bravora.modulemain.activity.setting.DeviceVideoOSDSettingActivity", DeviceVideoOSDSettingActivity.class);
        table.put("com.bravora.modulemain.activity.setting.GatewaySettingActivityV2", GatewaySettingActivityV2.class);
        // The key places this class directly under the activity package, but the import comes from
        // activity.backup. The route string therefore differs from the class's getName(). A route
        // derived from the class name at runtime would not find this entry, and moving the class
        // does not change its route.
        table.put("com.bravora.modulemain.activity.VideoBackupExploreByDeviceActivity", VideoBackupExploreByDeviceActivity.class);
        // This AddToneActivity comes from the setting package and is a separate route from the
        // AddToneActivityV2 entry under mvpdisplay. Both remain reachable, each by its own key.
        table.put("com.bravora.modulemain.activity.setting.AddToneActivity", AddToneActivity.class);
        // This key spells "Centre", while the two democenter entries below spell "Center". All
        // three are distinct routes, and callers must use the spelling of the one they mean.
        table.put("com.bravora.modulemain.mvpdisplay.activity.X35DemoCentreActivity", X35DemoCentreActivity.class);
        table.put("com.bravora.modulemain.activity.setting.AdjustCoordinateActivity", AdjustCoordinateActivity.class);
        table.put("com.bravora.modulemain.activity.setting.PIRScheduleActivity", PIRScheduleActivity.class);
        // The x350.view entries follow the same rule: the key is the class's full package path
        // plus its simple name, so the key changes only if this string is edited.
        table.put("com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity", X35DevSetting4gCardManagerActivity.class);
        table.put("com.bravora.modulemain.activity.setting.ScheduleSettingActivity", ScheduleSettingActivity.class);
        table.put("com.bravora.modulemain.activity.setting.RecordAlarmVoiceActivity", RecordAlarmVoiceActivity.class);
        table.put("com.bravora.modulemain.mvpdisplay.activity.AddToneActivityV2", AddToneActivityV2.class);
        table.put("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03", CloudStoreActivity03.class);
        // MainActivity here and X35MainActivity below are two independent entries under different
        // packages. Registering one does not replace the other.
        table.put("com.bravora.modulemain.activity.MainActivity", MainActivity.class);
        table.put("com.bravora.modulemain.activity.setting.DeviceModifyPasswordActivity", DeviceModifyPasswordActivity.class);
        table.put("com.bravora.modulemain.activity.setting.TimeZoneActivity", TimeZoneActivity.class);
        table.put("com.bravora.modulemain.activity.lte.SimCardStatusActivity", SimCardStatusActivity.class);
        table.put("com.bravora.modulemain.activity.lte.LTEManagerActivity", LTEManagerActivity.class);
        table.put("com.bravora.modulemain.activity.setting.DeviceAPInfoActivity", DeviceAPInfoActivity.class);
        table.put("com.bravora.modulemain.alertmessage.AlertMessageHeadGalleryActivity", AlertMessageHeadGalleryActivity.class);
        table.put("com.bravora.modulemain.x350.view.X35DevSettingLightControlActivity", X35DevSettingLightControlActivity.class);
        // DeviceWifiInfoActivity and DeviceWifiInfoActivityV2 are both registered. Each key points
        // at its own class, so the caller chooses between the two screens by the string it passes.
        table.put("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivity", DeviceWifiInfoActivity.class);
        table.put("com.bravora.modulemain.activity.setting.MotionDetectionToneActivity", MotionDetectionToneActivity.class);
        table.put("com.bravora.modulemain.activity.videodownload.VideoDownloadProgressActivity", VideoDownloadProgressActivity.class);
        table.put("com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity", OfficialAccountRechargeActivity.class);
        table.put("com.bravora.modulemain.activity.home.ChangingHomeActivity", ChangingHomeActivity.class);
        table.put("com.bravora.modulemain.activity.setting.RecordTypeActivity", RecordTypeActivity.class);
        table.put("com.bravora.modulemain.activity.setting.DeviceSettingLightAlarmActivity", DeviceSettingLightAlarmActivity.class);
        table.put("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity", X35MainActivity.class);
        table.put("com.bravora.modulemain.activity.setting.MessagePushBitScheduleActivity", MessagePushBitScheduleActivity.class);
        table.put("com.bravora.modulemain.activity.setting.AlarmVoiceCustomActivity", AlarmVoiceCustomActivity.class);
        table.put("com.bravora.modulemain.x350.view.X35DevSettingNightModeActivity", X35DevSettingNightModeActivity.class);
        table.put("com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity", TFCardVideoDownloadActivity.class);
        // Like the VideoBackupExploreByDeviceActivity entry, this key names the activity package
        // although the class is imported from activity.backup. A lookup must use the shorter path
        // written here.
        table.put("com.bravora.modulemain.activity.VideoBackupExploreActivity", VideoBackupExploreActivity.class);
        table.put("com.bravora.modulemain.activity.setting.DeviceMotionSettingManagerActivity", DeviceMotionSettingManagerActivity.class);
        table.put("com.bravora.modulemain.activity.lte.LtePackageActivity", LtePackageActivity.class);
        table.put("com.bravora.modulemain.activity.setting.WorkModeActivity", WorkModeActivity.class);
        table.put("com.bravora.modulemain.activity.preset.PresetUsageActivity", PresetUsageActivity.class);
        table.put("com.bravora.modulemain.activity.setting.PrivacyMaskActivity", PrivacyMaskActivity.class);
        table.put("com.bravora.modulemain.activity.setting.AudioVolumeActivity", AudioVolumeActivity.class);
        table.put("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity", X35DevSettingStorageActivity.class);
        table.put("com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2", GatewayChannelSettingActivityV2.class);
        table.put("com.bravora.modulemain.activity.setting.RecordScheduleActivity", RecordScheduleActivity.class);
        // This key also omits the backup segment that the class's import has. Only this exact
        // string reaches VideoRecordSearchActivity through the table.
        table.put("com.bravora.modulemain.activity.VideoRecordSearchActivity", VideoRecordSearchActivity.class);
        table.put("com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity", X35DualCameraDeviceDisplayActivity.class);
        table.put("com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity", X35CommonDisplayActivity.class);
        // The call is split over two lines only for length. It is still a single put, with the key
        // on this line and the class literal on the next.
        table.put("com.bravora.modulemain.feature.binocular.mvpdisplay.activity.X35BinocularMessageCentreActivity",
                X35BinocularMessageCentreActivity.class);
        // This entry and GateWayFirmwareUpgradeActivity share the setting package but have
        // different simple names, so they occupy two separate keys.
        table.put("com.bravora.modulemain.activity.setting.X35GateWayFirmwareUpgradeActivity", X35GateWayFirmwareUpgradeActivity.class);
        table.put("com.bravora.modulemain.activity.setting.TFCardSettingActivity", TFCardSettingActivity.class);
        table.put("com.bravora.modulemain.activity.setting.CordonHelpActivity", CordonHelpActivity.class);
        table.put("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2", CloudServiceActivityV2.class);
        // The key carries "Chanel" exactly as the class name is spelled. A route string written
        // with a different spelling would miss this entry.
        table.put("com.bravora.modulemain.x350.view.X35DevSettingDownloadChanelActivity", X35DevSettingDownloadChanelActivity.class);
        table.put("com.bravora.modulemain.activity.share.DeviceShareActivity", DeviceShareActivity.class);
        table.put("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3", CommonDisplayActivityV3.class);
        table.put("com.bravora.modulemain.activity.setting.SingleSettingActivityV2", SingleSettingActivityV2.class);
        // The binocular feature entries keep their deeper package paths in full inside the key, so
        // the longer strings are required for the match.
        table.put("com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularDetectionAlarmActivity", X35DevSettingBinocularDetectionAlarmActivity.class);
        table.put("com.bravora.modulemain.activity.guide.BindWeChatActivity", BindWeChatActivity.class);
        table.put("com.bravora.modulemain.activity.lte.LteRechargeActivity", LteRechargeActivity.class);
        table.put("com.bravora.modulemain.activity.democenter.ShowDemoCenterActivity", ShowDemoCenterActivity.class);
        table.put("com.bravora.modulemain.activity.setting.NetworkModeActivity", NetworkModeActivity.class);
        table.put("com.bravora.modulemain.activity.setting.RecordToneActivity", RecordToneActivity.class);
        // As with the binocular message entry, the put spans two lines for length and registers
        // one mapping.
        table.put("com.bravora.modulemain.feature.binocular.activity.setting.X35BinocularDeviceFirmwareUpgradeActivity",
                X35BinocularDeviceFirmwareUpgradeActivity.class);
        // This is the fourth key that drops the backup package segment present in its class's
        // import. Lookups must use the path written here, not the class's own name.
        table.put("com.bravora.modulemain.activity.VideoBackupConfigActivity", VideoBackupConfigActivity.class);
        table.put("com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity", AlertMessageDisplayActivity.class);
        table.put("com.bravora.modulemain.activity.setting.DeviceInfoActivity", DeviceInfoActivity.class);
        table.put("com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity", PushAlertMessageDisplayActivity.class);
        // This is the V2 counterpart of the DeviceWifiInfoActivity entry registered earlier. Its
        // key differs only by the suffix, so the two never overwrite each other.
        table.put("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2", DeviceWifiInfoActivityV2.class);
        table.put("com.bravora.modulemain.activity.setting.CordonSettingActivity", CordonSettingActivity.class);
        table.put("com.bravora.modulemain.activity.democenter.DemoCenterActivityV2", DemoCenterActivityV2.class);
        table.put("com.bravora.modulemain.activity.TempActivity", TempActivity.class);
        // This is the last put. When the method returns, the map holds all eighty keys from this
        // table alongside any unrelated entries the caller added before.
        table.put("com.bravora.modulemain.mvpdisplay.activity.AlarmDisplayActivity", AlarmDisplayActivity.class);
    }
}
