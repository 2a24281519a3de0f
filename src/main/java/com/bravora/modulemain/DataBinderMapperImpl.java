/*
 * Maps this module's data-binding layouts to their binding classes, so the data binding runtime
 * can turn an inflated root view into the right ViewDataBinding. A layout resource id is first
 * reduced to a small local id through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then
 * checked against the one string expected for that layout before the matching BindingImpl is
 * constructed. getLayoutId runs the other way, turning a tag back into a resource id through
 * InnerLayoutIdLookup, and convertBrIdToString turns a binding-variable id into its name through
 * InnerBrLookup. Unknown ids give null or 0 instead of an error, and collectDependencies names
 * four other mappers to consult for them.
 */
package com.bravora.modulemain;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.databinding.X35MainActivityCommonListBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSetting4gBleDiscoverBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSetting4gBleOperateFailBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSettingBleGuideBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSettingExcelScheduleBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityNightModeBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivitySettingLinkageCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivitySettingPrivacyAreaBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityTimeRecordScheduleBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSetting4gCardFooterBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaCordonBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaPirBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderCloudStorageBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogAlarmVolumeBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogCoolRecordSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDelayRecordBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogFramesNightNodeTipsBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogFramesVolumeBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogLightSensLevelBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogMoveDetectionLevelSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogPtzAdjustBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogSpaceDetailBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemBleDeviceFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSetting4gcardDataBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingAlexaFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingDialogSelectBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingLinkTextBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeGroupBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeImgBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeNormalBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeText2BindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeTextBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideFlymeBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideHeaderBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideMiuiBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideOppoBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideVivoBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingSeekBarBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingSelectSimpleBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingTextCopyBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingVideoRecordModeBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceRebootFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceResetFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckboxBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingImgTitleItemBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingSigleBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingSimpleCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceTimezoneHeadBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemPrivacyAreaBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no instance state, since every table is static, so each instance answers identically and
 * needs no setup before its methods are called. The three tables must agree: each layout needs a
 * local id constant, a put in INTERNAL_LAYOUT_ID_LOOKUP, a switch case whose tag string matches,
 * and a matching entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 57, one per layout, and serve as the switch labels in getDataBinder.
   * They start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must stay free to
   * mean "not one of this module's layouts". A new layout needs a fresh positive value that no
   * other constant uses.
   */
  private static final int LAYOUT_X35MAINACTIVITYCOMMONLIST = 1;

  private static final int LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEDISCOVER = 2;

  private static final int LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEOPERATEFAIL = 3;

  private static final int LAYOUT_X35MAINACTIVITYDEVSETTINGBLEGUIDE = 4;

  private static final int LAYOUT_X35MAINACTIVITYDEVSETTINGEXCELSCHEDULE = 5;

  private static final int LAYOUT_X35MAINACTIVITYNIGHTMODE = 6;

  private static final int LAYOUT_X35MAINACTIVITYSETTINGLINKAGECHECK = 7;

  private static final int LAYOUT_X35MAINACTIVITYSETTINGPRIVACYAREA = 8;

  /**
   * Values follow the code-point order of the layout names, for example activity_ before
   * dev_setting_ before dialog_ before item_. Nothing in this class depends on that order, only on
   * each value being distinct and positive.
   */
  private static final int LAYOUT_X35MAINACTIVITYTIMERECORDSCHEDULE = 9;

  private static final int LAYOUT_X35MAINDEVSETTING4GCARDFOOTER = 10;

  private static final int LAYOUT_X35MAINDEVSETTINGDETECTAREA = 11;

  private static final int LAYOUT_X35MAINDEVSETTINGDETECTAREACORDON = 12;

  private static final int LAYOUT_X35MAINDEVSETTINGDETECTAREAPIR = 13;

  private static final int LAYOUT_X35MAINDEVSETTINGLAYOUTTITLEBAR = 14;

  private static final int LAYOUT_X35MAINDEVICESETTINGHEADER = 15;

  private static final int LAYOUT_X35MAINDEVICESETTINGHEADERCLOUDSTORAGE = 16;

  private static final int LAYOUT_X35MAINDEVICESETTINGSECTION = 17;

  /**
   * Dialog layouts take ids 18 through 28. A value that duplicated one already in use would not
   * compile, because the switch would then contain two identical case labels.
   */
  private static final int LAYOUT_X35MAINDIALOGALARMVOLUME = 18;

  private static final int LAYOUT_X35MAINDIALOGCOOLRECORDSETTING = 19;

  private static final int LAYOUT_X35MAINDIALOGDELAYRECORD = 20;

  private static final int LAYOUT_X35MAINDIALOGDEVSETTINGLIST = 21;

  private static final int LAYOUT_X35MAINDIALOGDEVSETTINGSETDEVNAME = 22;

  private static final int LAYOUT_X35MAINDIALOGFRAMESNIGHTNODETIPS = 23;

  private static final int LAYOUT_X35MAINDIALOGFRAMESVOLUME = 24;

  private static final int LAYOUT_X35MAINDIALOGLIGHTSENSLEVEL = 25;

  private static final int LAYOUT_X35MAINDIALOGMOVEDETECTIONLEVELSETTING = 26;

  private static final int LAYOUT_X35MAINDIALOGPTZADJUST = 27;

  private static final int LAYOUT_X35MAINDIALOGSPACEDETAIL = 28;

  /**
   * Item layouts start here at 29 and run to the end of the list.
   */
  private static final int LAYOUT_X35MAINITEMBLEDEVICEFOOT = 29;

  private static final int LAYOUT_X35MAINITEMDEVSETTING4GCARDDATA = 30;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGALEXAFOOT = 31;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT = 32;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGLINKTEXT = 33;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEGROUP = 34;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEIMG = 35;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODENORMAL = 36;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT = 37;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT2 = 38;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEFLYME = 39;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEHEADER = 40;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEMIUI = 41;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEOPPO = 42;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEVIVO = 43;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGSEEKBAR = 44;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGSELECTSIMPLE = 45;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGTEXTCOPY = 46;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGVIDEORECORDMODE = 47;

  private static final int LAYOUT_X35MAINITEMDEVICEREBOOTFOOT = 48;

  private static final int LAYOUT_X35MAINITEMDEVICERESETFOOT = 49;

  private static final int LAYOUT_X35MAINITEMDEVICESETTING = 50;

  private static final int LAYOUT_X35MAINITEMDEVICESETTINGCHECK = 51;

  private static final int LAYOUT_X35MAINITEMDEVICESETTINGCHECKBOX = 52;

  private static final int LAYOUT_X35MAINITEMDEVICESETTINGIMGTITLEITEM = 53;

  private static final int LAYOUT_X35MAINITEMDEVICESETTINGSIGLE = 54;

  private static final int LAYOUT_X35MAINITEMDEVICESETTINGSIMPLECHECK = 55;

  private static final int LAYOUT_X35MAINITEMDEVICETIMEZONEHEAD = 56;

  /**
   * 57 is both the highest local id and the number of layouts, and the same figure is used as the
   * initial capacity of INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.
   */
  private static final int LAYOUT_X35MAINITEMPRIVACYAREA = 57;

  /**
   * Table from resource id to local id. SparseIntArray keeps its keys sorted and looks them up by
   * binary search on primitive ints, with no boxing. A capacity of 57 holds every entry, so
   * filling it never regrows the arrays.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(57);

  static {
    // Runs once during class initialization, so the table is complete before any getDataBinder
    // call can read it. If a layout were left out here, its switch case could never be reached,
    // and getDataBinder would return null for that layout instead of building a binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_common_list, LAYOUT_X35MAINACTIVITYCOMMONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_dev_setting_4g_ble_discover, LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEDISCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_dev_setting_4g_ble_operate_fail, LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEOPERATEFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_dev_setting_ble_guide, LAYOUT_X35MAINACTIVITYDEVSETTINGBLEGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_dev_setting_excel_schedule, LAYOUT_X35MAINACTIVITYDEVSETTINGEXCELSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_night_mode, LAYOUT_X35MAINACTIVITYNIGHTMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_setting_linkage_check, LAYOUT_X35MAINACTIVITYSETTINGLINKAGECHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_setting_privacy_area, LAYOUT_X35MAINACTIVITYSETTINGPRIVACYAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_time_record_schedule, LAYOUT_X35MAINACTIVITYTIMERECORDSCHEDULE);
    // Example: R.layout.x35_main_dev_setting_4g_card_footer is stored with value 10, so a
    // getDataBinder call with that resource id selects the case labelled
    // LAYOUT_X35MAINDEVSETTING4GCARDFOOTER.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_4g_card_footer, LAYOUT_X35MAINDEVSETTING4GCARDFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_detect_area, LAYOUT_X35MAINDEVSETTINGDETECTAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_detect_area_cordon, LAYOUT_X35MAINDEVSETTINGDETECTAREACORDON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_detect_area_pir, LAYOUT_X35MAINDEVSETTINGDETECTAREAPIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_layout_title_bar, LAYOUT_X35MAINDEVSETTINGLAYOUTTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_device_setting_header, LAYOUT_X35MAINDEVICESETTINGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_device_setting_header_cloud_storage, LAYOUT_X35MAINDEVICESETTINGHEADERCLOUDSTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_device_setting_section, LAYOUT_X35MAINDEVICESETTINGSECTION);
    // Example: R.layout.x35_main_dialog_alarm_volume maps to 18, the first dialog id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_alarm_volume, LAYOUT_X35MAINDIALOGALARMVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_cool_record_setting, LAYOUT_X35MAINDIALOGCOOLRECORDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_delay_record, LAYOUT_X35MAINDIALOGDELAYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_dev_setting_list, LAYOUT_X35MAINDIALOGDEVSETTINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_dev_setting_set_dev_name, LAYOUT_X35MAINDIALOGDEVSETTINGSETDEVNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_frames_night_node_tips, LAYOUT_X35MAINDIALOGFRAMESNIGHTNODETIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_frames_volume, LAYOUT_X35MAINDIALOGFRAMESVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_light_sens_level, LAYOUT_X35MAINDIALOGLIGHTSENSLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_move_detection_level_setting, LAYOUT_X35MAINDIALOGMOVEDETECTIONLEVELSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_ptz_adjust, LAYOUT_X35MAINDIALOGPTZADJUST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_space_detail, LAYOUT_X35MAINDIALOGSPACEDETAIL);
    // Example: R.layout.x35_main_item_ble_device_foot maps to 29, the first item id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_ble_device_foot, LAYOUT_X35MAINITEMBLEDEVICEFOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_4gcard_data, LAYOUT_X35MAINITEMDEVSETTING4GCARDDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_alexa_foot, LAYOUT_X35MAINITEMDEVSETTINGALEXAFOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_dialog_select, LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_link_text, LAYOUT_X35MAINITEMDEVSETTINGLINKTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_group, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_img, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_normal, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODENORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_text, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_text2, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_flyme, LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEFLYME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_header, LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_miui, LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEMIUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_oppo, LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEOPPO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_vivo, LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEVIVO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_seek_bar, LAYOUT_X35MAINITEMDEVSETTINGSEEKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_select_simple, LAYOUT_X35MAINITEMDEVSETTINGSELECTSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_text_copy, LAYOUT_X35MAINITEMDEVSETTINGTEXTCOPY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_video_record_mode, LAYOUT_X35MAINITEMDEVSETTINGVIDEORECORDMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_reboot_foot, LAYOUT_X35MAINITEMDEVICEREBOOTFOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_reset_foot, LAYOUT_X35MAINITEMDEVICERESETFOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting, LAYOUT_X35MAINITEMDEVICESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_check, LAYOUT_X35MAINITEMDEVICESETTINGCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_checkbox, LAYOUT_X35MAINITEMDEVICESETTINGCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_img_title_item, LAYOUT_X35MAINITEMDEVICESETTINGIMGTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_sigle, LAYOUT_X35MAINITEMDEVICESETTINGSIGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_simple_check, LAYOUT_X35MAINITEMDEVICESETTINGSIMPLECHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_timezone_head, LAYOUT_X35MAINITEMDEVICETIMEZONEHEAD);
    // Last entry: R.layout.x35_main_item_privacy_area maps to 57, and getDataBinder handles it in
    // its final case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_privacy_area, LAYOUT_X35MAINITEMPRIVACYAREA);
  }

  /**
   * Builds the binding for a single inflated root view. The order of steps matters: translate
   * layoutId to a local id, require a non-null tag, then compare the tag with the exact string
   * expected for that layout. Null comes back only when layoutId does not belong to this module,
   * which lets a merging mapper move on to the mappers from collectDependencies. For a known
   * layout the method either returns a new binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource ids come back as 0, the SparseIntArray default. Example: a layout id from
    // another module gives 0, the block below is skipped, and null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every local id constant is at least 1, so this test alone separates this module's layouts
    // from all others.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of other modules'
      // layouts never reach the tag checks. A null view throws NullPointerException at this call.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to its expected tag. This is
      // treated as a hard failure rather than falling through to null, which would hide the
      // problem behind "not my layout".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag: the layout name with a "layout/" prefix and a "_0"
      // suffix. The comparison is String.equals called on the literal, so a tag that is not a
      // String never matches and leads to that case's IllegalArgumentException. Every case ends in
      // return or throw, so control never falls through to the next case.
      switch(localizedLayoutId) {
        case  LAYOUT_X35MAINACTIVITYCOMMONLIST: {
          // Example: R.layout.x35_main_activity_common_list gives local id 1. A view tagged
          // "layout/x35_main_activity_common_list_0" produces a new
          // X35MainActivityCommonListBindingImpl, and any other tag, even a valid tag of another
          // layout, throws below.
          if ("layout/x35_main_activity_common_list_0".equals(tag)) {
            // A new binding object is constructed on every call and nothing is cached, so two
            // calls for the same view return two distinct objects.
            return new X35MainActivityCommonListBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatch between the layout id and the view
          // can be diagnosed from the exception alone.
          throw new IllegalArgumentException("The tag for x35_main_activity_common_list is invalid. Received: " + tag);
        }
        // The remaining 56 cases follow the same shape: one label, one accepted tag, one
        // constructor and one throw.
        case  LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEDISCOVER: {
          if ("layout/x35_main_activity_dev_setting_4g_ble_discover_0".equals(tag)) {
            return new X35MainActivityDevSetting4gBleDiscoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_4g_ble_discover is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEOPERATEFAIL: {
          if ("layout/x35_main_activity_dev_setting_4g_ble_operate_fail_0".equals(tag)) {
            return new X35MainActivityDevSetting4gBleOperateFailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_4g_ble_operate_fail is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYDEVSETTINGBLEGUIDE: {
          if ("layout/x35_main_activity_dev_setting_ble_guide_0".equals(tag)) {
            return new X35MainActivityDevSettingBleGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_ble_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYDEVSETTINGEXCELSCHEDULE: {
          if ("layout/x35_main_activity_dev_setting_excel_schedule_0".equals(tag)) {
            return new X35MainActivityDevSettingExcelScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_excel_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYNIGHTMODE: {
          if ("layout/x35_main_activity_night_mode_0".equals(tag)) {
            return new X35MainActivityNightModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_night_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYSETTINGLINKAGECHECK: {
          if ("layout/x35_main_activity_setting_linkage_check_0".equals(tag)) {
            return new X35MainActivitySettingLinkageCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_setting_linkage_check is invalid. Received: " + tag);
        }
        // Example for local id 8: only "layout/x35_main_activity_setting_privacy_area_0" is
        // accepted here. The tag of the item layout with a similar name, handled in case 57, fails
        // this equals and throws.
        case  LAYOUT_X35MAINACTIVITYSETTINGPRIVACYAREA: {
          if ("layout/x35_main_activity_setting_privacy_area_0".equals(tag)) {
            return new X35MainActivitySettingPrivacyAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_setting_privacy_area is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYTIMERECORDSCHEDULE: {
          if ("layout/x35_main_activity_time_record_schedule_0".equals(tag)) {
            return new X35MainActivityTimeRecordScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_time_record_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVSETTING4GCARDFOOTER: {
          if ("layout/x35_main_dev_setting_4g_card_footer_0".equals(tag)) {
            return new X35MainDevSetting4gCardFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dev_setting_4g_card_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVSETTINGDETECTAREA: {
          if ("layout/x35_main_dev_setting_detect_area_0".equals(tag)) {
            return new X35MainDevSettingDetectAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area is invalid. Received: " + tag);
        }
        // Exact equality keeps near-identical names apart. If the view carries
        // "layout/x35_main_dev_setting_detect_area_0" but layoutId points to the cordon layout,
        // this case throws, even though case 11 would have accepted that tag. The tag has to agree
        // with the layout id, not merely with some layout of this module.
        case  LAYOUT_X35MAINDEVSETTINGDETECTAREACORDON: {
          if ("layout/x35_main_dev_setting_detect_area_cordon_0".equals(tag)) {
            return new X35MainDevSettingDetectAreaCordonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area_cordon is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVSETTINGDETECTAREAPIR: {
          if ("layout/x35_main_dev_setting_detect_area_pir_0".equals(tag)) {
            return new X35MainDevSettingDetectAreaPirBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area_pir is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVSETTINGLAYOUTTITLEBAR: {
          if ("layout/x35_main_dev_setting_layout_title_bar_0".equals(tag)) {
            return new X35MainDevSettingLayoutTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dev_setting_layout_title_bar is invalid. Received: " + tag);
        }
        // Cases 15 and 16 share a tag prefix. A view of the cloud-storage header carries a tag
        // that starts with this same text but does not equal it, so it can only be accepted by
        // case 16.
        case  LAYOUT_X35MAINDEVICESETTINGHEADER: {
          if ("layout/x35_main_device_setting_header_0".equals(tag)) {
            return new X35MainDeviceSettingHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_device_setting_header is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVICESETTINGHEADERCLOUDSTORAGE: {
          if ("layout/x35_main_device_setting_header_cloud_storage_0".equals(tag)) {
            return new X35MainDeviceSettingHeaderCloudStorageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_device_setting_header_cloud_storage is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVICESETTINGSECTION: {
          if ("layout/x35_main_device_setting_section_0".equals(tag)) {
            return new X35MainDeviceSettingSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_device_setting_section is invalid. Received: " + tag);
        }
        // Example for local id 18: R.layout.x35_main_dialog_alarm_volume with the tag
        // "layout/x35_main_dialog_alarm_volume_0" yields X35MainDialogAlarmVolumeBindingImpl. The
        // same layout id with a null tag never gets here, because the earlier RuntimeException has
        // already been thrown.
        case  LAYOUT_X35MAINDIALOGALARMVOLUME: {
          if ("layout/x35_main_dialog_alarm_volume_0".equals(tag)) {
            return new X35MainDialogAlarmVolumeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_alarm_volume is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGCOOLRECORDSETTING: {
          if ("layout/x35_main_dialog_cool_record_setting_0".equals(tag)) {
            return new X35MainDialogCoolRecordSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_cool_record_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGDELAYRECORD: {
          if ("layout/x35_main_dialog_delay_record_0".equals(tag)) {
            return new X35MainDialogDelayRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_delay_record is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGDEVSETTINGLIST: {
          if ("layout/x35_main_dialog_dev_setting_list_0".equals(tag)) {
            return new X35MainDialogDevSettingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_dev_setting_list is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGDEVSETTINGSETDEVNAME: {
          if ("layout/x35_main_dialog_dev_setting_set_dev_name_0".equals(tag)) {
            return new X35MainDialogDevSettingSetDevNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_dev_setting_set_dev_name is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGFRAMESNIGHTNODETIPS: {
          if ("layout/x35_main_dialog_frames_night_node_tips_0".equals(tag)) {
            return new X35MainDialogFramesNightNodeTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_frames_night_node_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGFRAMESVOLUME: {
          if ("layout/x35_main_dialog_frames_volume_0".equals(tag)) {
            return new X35MainDialogFramesVolumeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_frames_volume is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGLIGHTSENSLEVEL: {
          if ("layout/x35_main_dialog_light_sens_level_0".equals(tag)) {
            return new X35MainDialogLightSensLevelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_light_sens_level is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGMOVEDETECTIONLEVELSETTING: {
          if ("layout/x35_main_dialog_move_detection_level_setting_0".equals(tag)) {
            return new X35MainDialogMoveDetectionLevelSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_move_detection_level_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGPTZADJUST: {
          if ("layout/x35_main_dialog_ptz_adjust_0".equals(tag)) {
            return new X35MainDialogPtzAdjustBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_ptz_adjust is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGSPACEDETAIL: {
          if ("layout/x35_main_dialog_space_detail_0".equals(tag)) {
            return new X35MainDialogSpaceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_space_detail is invalid. Received: " + tag);
        }
        // Example for local id 29, the first item layout: the tag
        // "layout/x35_main_item_ble_device_foot_0" builds X35MainItemBleDeviceFootBindingImpl.
        case  LAYOUT_X35MAINITEMBLEDEVICEFOOT: {
          if ("layout/x35_main_item_ble_device_foot_0".equals(tag)) {
            return new X35MainItemBleDeviceFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_ble_device_foot is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTING4GCARDDATA: {
          if ("layout/x35_main_item_dev_setting_4gcard_data_0".equals(tag)) {
            return new X35MainItemDevSetting4gcardDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_4gcard_data is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGALEXAFOOT: {
          if ("layout/x35_main_item_dev_setting_alexa_foot_0".equals(tag)) {
            return new X35MainItemDevSettingAlexaFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_alexa_foot is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT: {
          if ("layout/x35_main_item_dev_setting_dialog_select_0".equals(tag)) {
            return new X35MainItemDevSettingDialogSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_dialog_select is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGLINKTEXT: {
          if ("layout/x35_main_item_dev_setting_link_text_0".equals(tag)) {
            return new X35MainItemDevSettingLinkTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_link_text is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEGROUP: {
          if ("layout/x35_main_item_dev_setting_night_mode_group_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_group is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEIMG: {
          if ("layout/x35_main_item_dev_setting_night_mode_img_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_img is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODENORMAL: {
          if ("layout/x35_main_item_dev_setting_night_mode_normal_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_normal is invalid. Received: " + tag);
        }
        // Cases 37 and 38 differ only by the trailing "2" before "_0". Each accepts only its own
        // spelling, so a view of one passed with the layout id of the other throws here or in case
        // 38.
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT: {
          if ("layout/x35_main_item_dev_setting_night_mode_text_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_text is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT2: {
          if ("layout/x35_main_item_dev_setting_night_mode_text2_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeText2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_text2 is invalid. Received: " + tag);
        }
        // Cases 39 to 43 are the onekeycall guide layouts. Each accepts only its own tag and
        // builds its own binding class, with nothing shared between them.
        case  LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEFLYME: {
          if ("layout/x35_main_item_dev_setting_onekeycall_guide_flyme_0".equals(tag)) {
            return new X35MainItemDevSettingOnekeycallGuideFlymeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_flyme is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEHEADER: {
          if ("layout/x35_main_item_dev_setting_onekeycall_guide_header_0".equals(tag)) {
            return new X35MainItemDevSettingOnekeycallGuideHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_header is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEMIUI: {
          if ("layout/x35_main_item_dev_setting_onekeycall_guide_miui_0".equals(tag)) {
            return new X35MainItemDevSettingOnekeycallGuideMiuiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_miui is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEOPPO: {
          if ("layout/x35_main_item_dev_setting_onekeycall_guide_oppo_0".equals(tag)) {
            return new X35MainItemDevSettingOnekeycallGuideOppoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_oppo is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEVIVO: {
          if ("layout/x35_main_item_dev_setting_onekeycall_guide_vivo_0".equals(tag)) {
            return new X35MainItemDevSettingOnekeycallGuideVivoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_vivo is invalid. Received: " + tag);
        }
        // Example for local id 44: "layout/x35_main_item_dev_setting_seek_bar_0" yields
        // X35MainItemDevSettingSeekBarBindingImpl. A tag lacking the "_0" suffix falls to the
        // throw.
        case  LAYOUT_X35MAINITEMDEVSETTINGSEEKBAR: {
          if ("layout/x35_main_item_dev_setting_seek_bar_0".equals(tag)) {
            return new X35MainItemDevSettingSeekBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_seek_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGSELECTSIMPLE: {
          if ("layout/x35_main_item_dev_setting_select_simple_0".equals(tag)) {
            return new X35MainItemDevSettingSelectSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_select_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGTEXTCOPY: {
          if ("layout/x35_main_item_dev_setting_text_copy_0".equals(tag)) {
            return new X35MainItemDevSettingTextCopyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_text_copy is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGVIDEORECORDMODE: {
          if ("layout/x35_main_item_dev_setting_video_record_mode_0".equals(tag)) {
            return new X35MainItemDevSettingVideoRecordModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_video_record_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICEREBOOTFOOT: {
          if ("layout/x35_main_item_device_reboot_foot_0".equals(tag)) {
            return new X35MainItemDeviceRebootFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_reboot_foot is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICERESETFOOT: {
          if ("layout/x35_main_item_device_reset_foot_0".equals(tag)) {
            return new X35MainItemDeviceResetFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_reset_foot is invalid. Received: " + tag);
        }
        // Cases 50 to 55 share the x35_main_item_device_setting prefix. Because matching uses
        // equals and never startsWith, the bare "layout/x35_main_item_device_setting_0" is
        // accepted only here.
        case  LAYOUT_X35MAINITEMDEVICESETTING: {
          if ("layout/x35_main_item_device_setting_0".equals(tag)) {
            return new X35MainItemDeviceSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICESETTINGCHECK: {
          if ("layout/x35_main_item_device_setting_check_0".equals(tag)) {
            return new X35MainItemDeviceSettingCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting_check is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICESETTINGCHECKBOX: {
          if ("layout/x35_main_item_device_setting_checkbox_0".equals(tag)) {
            return new X35MainItemDeviceSettingCheckboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting_checkbox is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICESETTINGIMGTITLEITEM: {
          if ("layout/x35_main_item_device_setting_img_title_item_0".equals(tag)) {
            return new X35MainItemDeviceSettingImgTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting_img_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICESETTINGSIGLE: {
          if ("layout/x35_main_item_device_setting_sigle_0".equals(tag)) {
            return new X35MainItemDeviceSettingSigleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting_sigle is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICESETTINGSIMPLECHECK: {
          if ("layout/x35_main_item_device_setting_simple_check_0".equals(tag)) {
            return new X35MainItemDeviceSettingSimpleCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting_simple_check is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICETIMEZONEHEAD: {
          if ("layout/x35_main_item_device_timezone_head_0".equals(tag)) {
            return new X35MainItemDeviceTimezoneHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_timezone_head is invalid. Received: " + tag);
        }
        // Final case, local id 57. A value of 58 or more would fall out of the switch to the null
        // return, but INTERNAL_LAYOUT_ID_LOOKUP never yields such a value.
        case  LAYOUT_X35MAINITEMPRIVACYAREA: {
          if ("layout/x35_main_item_privacy_area_0".equals(tag)) {
            return new X35MainItemPrivacyAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_privacy_area is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local id is 0, since every nonzero value stored in the table has a
    // case, and each case returns or throws.
    return null;
  }

  /**
   * Variant for layouts whose root consists of several views. For a known layout whose first view
   * has no tag it throws RuntimeException. In every other case it returns null, because no binding
   * is constructed in this method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Runs before views[0] is read. That read would otherwise throw NullPointerException on a null
    // array or ArrayIndexOutOfBoundsException on an empty one.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same rule as the single-view method: 0 means the layout does not belong to this
    // module.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element is examined, and the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // The message matches the single-view method's. A tagged first view passes this point and
        // reaches the null return.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverses the tag check in getDataBinder by turning a root-view tag back into its R.layout id.
   * A null tag and a tag missing from InnerLayoutIdLookup both give 0. Example:
   * "layout/x35_main_dialog_ptz_adjust_0" gives R.layout.x35_main_dialog_ptz_adjust, while
   * "layout/x35_main_dialog_ptz_adjust" without the "_0" suffix gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap would accept a null key, but no entry is stored under null, so this early return
    // gives the same 0 while skipping the map access.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initializer, so the map is filled on
    // the first getLayoutId call and not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when it is non-null. Unboxing a missing entry would throw
    // NullPointerException, which this test prevents by substituting 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name through InnerBrLookup. Ids 0 to 84 are filled, and
   * any other id, whether negative or above 84, gives null because SparseArray.get returns null
   * for a missing key. Example: 30 gives "item" and 82 gives "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here triggers InnerBrLookup's static initializer. The result is returned as
    // is, so callers must handle null for unknown ids.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers whose layouts and variable ids lie outside this module. A merging
   * mapper consults them for ids for which this class returns null or 0. Each call creates fresh
   * instances and a new list, and the capacity of 4 equals the four adds that follow.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // The base-adapters mapper of the androidx data binding library comes first. The other three
    // are DataBinderMapperImpl classes from three other packages, each covering its own layouts.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalvafen.device.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    result.add(new com.bravora.commonutils.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-name table. As a nested static class it is initialized only when sKeys
   * is first read, which in this file happens only in convertBrIdToString, so the 85 strings are
   * not built until a name is first requested.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 85 fits keys 0 through 84 exactly. The keys are put in ascending order, so
     * each insertion lands at the end of the sorted key array and nothing is shifted.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(85);

    static {
      // Key 0 holds "_all", the data binding library's name for the id that stands for every
      // property at once.
      sKeys.put(0, "_all");
      // From key 1 on, names follow code-point order, with uppercase letters before lowercase, so
      // "desText" precedes "description_1". Lookups are by number only, so this order is not
      // relied on anywhere in this class.
      sKeys.put(1, "alpha");
      sKeys.put(2, "borderIcon");
      sKeys.put(3, "borderIconBottom");
      sKeys.put(4, "btnAction");
      sKeys.put(5, "bundle");
      sKeys.put(6, "buttonText");
      sKeys.put(7, "canEdit");
      sKeys.put(8, "checkable");
      sKeys.put(9, "checked");
      sKeys.put(10, "clickable");
      sKeys.put(11, "data");
      sKeys.put(12, "desText");
      sKeys.put(13, "description_1");
      sKeys.put(14, "description_2");
      sKeys.put(15, "devId");
      sKeys.put(16, "devModelText");
      sKeys.put(17, "devName");
      sKeys.put(18, "deviceBaseInfoText");
      sKeys.put(19, "deviceIDText");
      sKeys.put(20, "deviceImgUrl");
      sKeys.put(21, "deviceName");
      sKeys.put(22, "deviceStatusText");
      sKeys.put(23, "deviceStatusTitle");
      sKeys.put(24, "deviceVersionText");
      sKeys.put(25, "errorDrawable");
      sKeys.put(26, "hasBought");
      sKeys.put(27, "hasNewVersion");
      sKeys.put(28, "image");
      sKeys.put(29, "info");
      sKeys.put(30, "item");
      sKeys.put(31, "level");
      sKeys.put(32, "model");
      sKeys.put(33, "networkRemind");
      sKeys.put(34, "networkType4G");
      // The spelling varies between the entries stored at 38 ("networkTypeWiFi") and 39
      // ("networkTypeWifiTag"). Names are returned exactly as stored, so anything comparing them
      // must use these spellings.
      sKeys.put(35, "networkType4GTag");
      sKeys.put(36, "networkTypeAuto");
      sKeys.put(37, "networkTypeAutoTag");
      sKeys.put(38, "networkTypeWiFi");
      sKeys.put(39, "networkTypeWifiTag");
      sKeys.put(40, "onClickAdd");
      sKeys.put(41, "onClickCancel");
      sKeys.put(42, "onClickConfirm");
      sKeys.put(43, "onClickPTZ");
      sKeys.put(44, "onProgressChanged");
      sKeys.put(45, "onStopTrackingTouch");
      sKeys.put(46, "option1");
      sKeys.put(47, "option2");
      sKeys.put(48, "option3");
      sKeys.put(49, "option4");
      sKeys.put(50, "option5");
      sKeys.put(51, "placeDrawable");
      sKeys.put(52, "progress");
      sKeys.put(53, "progressStr");
      sKeys.put(54, "rightIconId");
      sKeys.put(55, "rightIconMax");
      sKeys.put(56, "rightIconSubtitle");
      sKeys.put(57, "rightImage");
      sKeys.put(58, "rightText");
      sKeys.put(59, "rightTextBg");
      sKeys.put(60, "rightTextColor");
      sKeys.put(61, "rightTextName");
      sKeys.put(62, "rtlDirection");
      sKeys.put(63, "sensLevel");
      sKeys.put(64, "showCheckBox");
      sKeys.put(65, "showDevModel");
      sKeys.put(66, "showErr");
      sKeys.put(67, "showHelpIcon");
      sKeys.put(68, "showNext");
      sKeys.put(69, "showStatus");
      sKeys.put(70, "spannableString");
      sKeys.put(71, "storageStatus");
      sKeys.put(72, "subTitle");
      sKeys.put(73, "subTitleOnline");
      sKeys.put(74, "supportSwitchNetworkType");
      sKeys.put(75, "time");
      sKeys.put(76, "title");
      sKeys.put(77, "titleBarName");
      sKeys.put(78, "titleColor");
      sKeys.put(79, "titleRightIcon");
      sKeys.put(80, "titleRightImage");
      sKeys.put(81, "titleRightText");
      sKeys.put(82, "viewModel");
      sKeys.put(83, "visibility");
      // 84 is the highest key, so convertBrIdToString(85) returns null.
      sKeys.put(84, "vm");
    }
  }

  /**
   * Holder for the tag-to-resource-id map used by getLayoutId, initialized lazily in the same way
   * as InnerBrLookup. Each key is the exact string that one switch case in getDataBinder accepts,
   * mapped to the resource id that leads to that case.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The constructor argument is an initial capacity, not an entry count. HashMap rounds 57 up to
     * 64 buckets with a resize threshold of 0.75 × 64 = 48, so the table grows once to 128 buckets
     * while the 57 entries are put.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(57);

    static {
      // Example: the key "layout/x35_main_activity_common_list_0" gives
      // R.layout.x35_main_activity_common_list. INTERNAL_LAYOUT_ID_LOOKUP turns that into 1, the
      // case that accepts this same tag. A new layout needs a matching entry here, in that table
      // and in the switch.
      sKeys.put("layout/x35_main_activity_common_list_0", R.layout.x35_main_activity_common_list);
      sKeys.put("layout/x35_main_activity_dev_setting_4g_ble_discover_0", R.layout.x35_main_activity_dev_setting_4g_ble_discover);
      sKeys.put("layout/x35_main_activity_dev_setting_4g_ble_operate_fail_0", R.layout.x35_main_activity_dev_setting_4g_ble_operate_fail);
      sKeys.put("layout/x35_main_activity_dev_setting_ble_guide_0", R.layout.x35_main_activity_dev_setting_ble_guide);
      sKeys.put("layout/x35_main_activity_dev_setting_excel_schedule_0", R.layout.x35_main_activity_dev_setting_excel_schedule);
      sKeys.put("layout/x35_main_activity_night_mode_0", R.layout.x35_main_activity_night_mode);
      sKeys.put("layout/x35_main_activity_setting_linkage_check_0", R.layout.x35_main_activity_setting_linkage_check);
      sKeys.put("layout/x35_main_activity_setting_privacy_area_0", R.layout.x35_main_activity_setting_privacy_area);
      sKeys.put("layout/x35_main_activity_time_record_schedule_0", R.layout.x35_main_activity_time_record_schedule);
      sKeys.put("layout/x35_main_dev_setting_4g_card_footer_0", R.layout.x35_main_dev_setting_4g_card_footer);
      sKeys.put("layout/x35_main_dev_setting_detect_area_0", R.layout.x35_main_dev_setting_detect_area);
      sKeys.put("layout/x35_main_dev_setting_detect_area_cordon_0", R.layout.x35_main_dev_setting_detect_area_cordon);
      sKeys.put("layout/x35_main_dev_setting_detect_area_pir_0", R.layout.x35_main_dev_setting_detect_area_pir);
      sKeys.put("layout/x35_main_dev_setting_layout_title_bar_0", R.layout.x35_main_dev_setting_layout_title_bar);
      sKeys.put("layout/x35_main_device_setting_header_0", R.layout.x35_main_device_setting_header);
      sKeys.put("layout/x35_main_device_setting_header_cloud_storage_0", R.layout.x35_main_device_setting_header_cloud_storage);
      sKeys.put("layout/x35_main_device_setting_section_0", R.layout.x35_main_device_setting_section);
      sKeys.put("layout/x35_main_dialog_alarm_volume_0", R.layout.x35_main_dialog_alarm_volume);
      sKeys.put("layout/x35_main_dialog_cool_record_setting_0", R.layout.x35_main_dialog_cool_record_setting);
      sKeys.put("layout/x35_main_dialog_delay_record_0", R.layout.x35_main_dialog_delay_record);
      sKeys.put("layout/x35_main_dialog_dev_setting_list_0", R.layout.x35_main_dialog_dev_setting_list);
      sKeys.put("layout/x35_main_dialog_dev_setting_set_dev_name_0", R.layout.x35_main_dialog_dev_setting_set_dev_name);
      sKeys.put("layout/x35_main_dialog_frames_night_node_tips_0", R.layout.x35_main_dialog_frames_night_node_tips);
      sKeys.put("layout/x35_main_dialog_frames_volume_0", R.layout.x35_main_dialog_frames_volume);
      sKeys.put("layout/x35_main_dialog_light_sens_level_0", R.layout.x35_main_dialog_light_sens_level);
      sKeys.put("layout/x35_main_dialog_move_detection_level_setting_0", R.layout.x35_main_dialog_move_detection_level_setting);
      sKeys.put("layout/x35_main_dialog_ptz_adjust_0", R.layout.x35_main_dialog_ptz_adjust);
      sKeys.put("layout/x35_main_dialog_space_detail_0", R.layout.x35_main_dialog_space_detail);
      sKeys.put("layout/x35_main_item_ble_device_foot_0", R.layout.x35_main_item_ble_device_foot);
      sKeys.put("layout/x35_main_item_dev_setting_4gcard_data_0", R.layout.x35_main_item_dev_setting_4gcard_data);
      sKeys.put("layout/x35_main_item_dev_setting_alexa_foot_0", R.layout.x35_main_item_dev_setting_alexa_foot);
      sKeys.put("layout/x35_main_item_dev_setting_dialog_select_0", R.layout.x35_main_item_dev_setting_dialog_select);
      sKeys.put("layout/x35_main_item_dev_setting_link_text_0", R.layout.x35_main_item_dev_setting_link_text);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_group_0", R.layout.x35_main_item_dev_setting_night_mode_group);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_img_0", R.layout.x35_main_item_dev_setting_night_mode_img);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_normal_0", R.layout.x35_main_item_dev_setting_night_mode_normal);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_text_0", R.layout.x35_main_item_dev_setting_night_mode_text);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_text2_0", R.layout.x35_main_item_dev_setting_night_mode_text2);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_flyme_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_flyme);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_header_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_header);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_miui_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_miui);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_oppo_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_oppo);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_vivo_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_vivo);
      sKeys.put("layout/x35_main_item_dev_setting_seek_bar_0", R.layout.x35_main_item_dev_setting_seek_bar);
      sKeys.put("layout/x35_main_item_dev_setting_select_simple_0", R.layout.x35_main_item_dev_setting_select_simple);
      sKeys.put("layout/x35_main_item_dev_setting_text_copy_0", R.layout.x35_main_item_dev_setting_text_copy);
      sKeys.put("layout/x35_main_item_dev_setting_video_record_mode_0", R.layout.x35_main_item_dev_setting_video_record_mode);
      sKeys.put("layout/x35_main_item_device_reboot_foot_0", R.layout.x35_main_item_device_reboot_foot);
      sKeys.put("layout/x35_main_item_device_reset_foot_0", R.layout.x35_main_item_device_reset_foot);
      sKeys.put("layout/x35_main_item_device_setting_0", R.layout.x35_main_item_device_setting);
      sKeys.put("layout/x35_main_item_device_setting_check_0", R.layout.x35_main_item_device_setting_check);
      sKeys.put("layout/x35_main_item_device_setting_checkbox_0", R.layout.x35_main_item_device_setting_checkbox);
      sKeys.put("layout/x35_main_item_device_setting_img_title_item_0", R.layout.x35_main_item_device_setting_img_title_item);
      sKeys.put("layout/x35_main_item_device_setting_sigle_0", R.layout.x35_main_item_device_setting_sigle);
      sKeys.put("layout/x35_main_item_device_setting_simple_check_0", R.layout.x35_main_item_device_setting_simple_check);
      sKeys.put("layout/x35_main_item_device_timezone_head_0", R.layout.x35_main_item_device_timezone_head);
      // Last of 57 entries, matching the 57 puts in INTERNAL_LAYOUT_ID_LOOKUP. A tag left out of
      // this map would make getLayoutId return 0, even though getDataBinder would still accept
      // that tag.
      sKeys.put("layout/x35_main_item_privacy_area_0", R.layout.x35_main_item_privacy_area);
    }
  }
}
