package com.bravora.modulemain.alertmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.prefs.CacheFileHelper;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.StringResourceIds;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.google.gson.reflect.TypeToken;

import http.api.base.client.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import standin.server.TestServer;
import standin.server.TestServer.Reply;

@RunWith(RobolectricTestRunner.class)
public class AlertMessageDisplayActivityTest {

    private static int devices;
    private final TimeZone zone = TimeZone.getDefault();
    private int todayStart;
    /** Each test has a device of its own, so alarms reported by another test don't show. */
    private String uid;

    /** The device reports an alarm to the server stand-in. */
    private static void report(String eseeid, String type, int time) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.get().getUrl()
                + "/message/report?eseeid=" + eseeid + "&type=" + type + "&time=" + time).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
        }
    }

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TestServer.get();
        UserSession.getInstance().signIn("page-user", "page-token");
        uid = "P" + (100 + devices++);
        Reply<BaseInfo> added = new Reply<>();
        ApiClient.getInstance().getDeviceApi().addDevice("page-token", uid, "admin", "", "Porch", 0, 1,
                BaseInfo.class, added);
        added.await();
        List<DeviceInfo> list = JsonUtils.getGson().fromJson(
                "[{\"device_id\":51,\"eseeid\":\"" + uid + "\",\"nickname\":\"Porch\",\"channel_count\":1}]",
                new TypeToken<List<DeviceInfo>>() {
                }.getType());
        DeviceListManager.getInstance().updateDevices(list);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        todayStart = (int) (day.getTimeInMillis() / 1000L);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        System.clearProperty("camera.devices");
    }

    private static List<String> rows(X35MessageItemAdapter adapter, int dayStart) {
        List<String> rows = new ArrayList<>();
        for (AlertMessageInfo message : adapter.getData()) {
            rows.add(message.getType() + "@" + (message.getTime() - dayStart));
        }
        return rows;
    }

    @Test
    public void theScreenListsTheDevicesAlarmsOfTodayNewestFirst() throws Exception {
        report(uid, "hd", todayStart + 60);
        report(uid, "one_key_call", todayStart + 120);
        report(uid, "hd", todayStart - 3600);

        AlertMessageDisplayActivity activity = openPage();
        X35MessageItemAdapter adapter = (X35MessageItemAdapter) activity.mRecyclerView.getAdapter();

        assertEquals("[one_key_call@120, hd@60]", rows(adapter, todayStart).toString());
        assertEquals(0, adapter.getSelectedIndex());
        assertEquals("Porch", ((TextView) activity.findViewById(8703)).getText().toString());
    }

    private AlertMessageDisplayActivity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertMessageDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        AlertMessageDisplayActivity activity = Robolectric.buildActivity(AlertMessageDisplayActivity.class, intent)
                .setup().get();
        X35MessageItemAdapter adapter = (X35MessageItemAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view))
                .getAdapter();
        TestServer.waitIdling(() -> adapter.getItemCount() > 0);
        return activity;
    }

    /** The camera stand-in holds records of one kind ("TfRecords", "CloudRecords"): JSON objects. */
    private void deviceRecords(String kind, String... records) {
        System.setProperty("camera.devices", uid + ":");
        System.setProperty("camera.options." + uid, "{\"" + kind + "\":[" + String.join(",", records) + "]}");
    }

    /** A record of the device's card: channel, start and end (seconds). */
    private static String cardRecord(int channel, int start, int end) {
        return "{\"channel\":" + channel + ",\"start\":" + start + ",\"end\":" + end + "}";
    }

    /** The alarm's record in the cloud: its object path and the day it was stored under. */
    private String alarmsCloudRecord() {
        return "{\"channel\":0,\"start\":" + (todayStart + 3595) + ",\"end\":" + (todayStart + 3625)
                + ",\"path\":\"/" + uid + "/0/3595.ts\",\"date\":" + todayStart + "}";
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTypeFilterLeavesOnlyThatTypeInTheList() throws Exception {
        report(uid, "hd", todayStart + 60);
        report(uid, "one_key_call", todayStart + 120);
        AlertMessageDisplayActivity activity = openPage();
        X35MessageItemAdapter adapter = (X35MessageItemAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view))
                .getAdapter();

        activity.findViewById(R.id.alert_message_type_ll).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        findText(root, activity.getString(R.string.alert_type_hd)).performClick();
        findText(root, activity.getString(R.string.confirm)).performClick();
        TestServer.waitIdling(() -> adapter.getItemCount() == 1);

        assertEquals("[hd@60]", rows(adapter, todayStart).toString());
    }

    @Test
    public void theSelectedAlarmPlaysItsClipFromTheCardWhenTheCloudIsNotOpen() throws Exception {
        report(uid, "hd", todayStart + 3600);
        // The card's record of another channel is not the alarm's.
        deviceRecords("TfRecords", cardRecord(0, todayStart + 3595, todayStart + 3625),
                cardRecord(1, todayStart + 3590, todayStart + 3700));
        AlertMessageDisplayActivity activity = openPage();
        TestServer.waitIdling(() -> activity.isPlaying);

        assertTrue(activity.currentSource == activity.liveSource);
        assertEquals(todayStart + 3595, activity.startSecond);
        assertEquals(30, activity.durationSecond);
        assertEquals(1, activity.alertInfo.getPlayStatus());
        // One tick a second moves the progress on.
        for (int second = 0; second < 4; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(4, activity.mProgressSbValue);
    }

    @Test
    public void withoutTheCloudThePreviewStopsAtTenSecondsAndOffersTheCloud() throws Exception {
        HabitPreferences.setOpenCloudTipForViewFullVideo(true);
        report(uid, "hd", todayStart + 3600);
        deviceRecords("TfRecords", cardRecord(0, todayStart + 3595, todayStart + 3625));
        AlertMessageDisplayActivity activity = openPage();
        TestServer.waitIdling(() -> activity.isPlaying);

        for (int second = 0; second < 15; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertEquals(11, activity.mProgressSbValue);
        assertTrue(!activity.isPlaying);
        assertEquals(View.VISIBLE, activity.mAlertMessageBuyCloudTipsLl.getVisibility());
        HabitPreferences.setOpenCloudTipForViewFullVideo(false);
    }

    @Test
    public void withTheCloudOpenTheAlarmsCloudClipPlaysPastTheTenSecondPreview() throws Exception {
        HabitPreferences.setOpenCloudTipForViewFullVideo(true);
        TestServer.get().openCloudService(uid, 0, 30);
        report(uid, "hd", todayStart + 3600);
        deviceRecords("CloudRecords", alarmsCloudRecord());
        AlertMessageDisplayActivity activity = openPage();
        TestServer.waitIdling(() -> activity.isPlaying);

        for (int second = 0; second < 15; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertTrue(activity.currentSource == activity.recordSource);
        assertEquals(15, activity.mProgressSbValue);
        assertTrue(activity.isPlaying);
        assertEquals(View.GONE, activity.mAlertMessageBuyCloudTipsLl.getVisibility());
        HabitPreferences.setOpenCloudTipForViewFullVideo(false);
    }

    @Test
    public void theDownloadSavesTheCloudClipAsAnMp4WithItsProgress() throws Exception {
        TestServer.get().openCloudService(uid, 0, 30);
        report(uid, "hd", todayStart + 3600);
        deviceRecords("CloudRecords", alarmsCloudRecord());
        // The cloud player has fetched the clip into its cache.
        byte[] clip = new byte[200_000];
        new java.util.Random(7).nextBytes(clip);
        Files.write(CacheFileHelper.getCacheFile("ts", 12, uid, "0/" + uid + "/0/3595.ts", todayStart,
                "cloud_video_ts").toPath(), clip);
        AlertMessageDisplayActivity activity = openPage();
        TestServer.waitIdling(() -> activity.isPlaying);

        activity.findViewById(4538).performClick();
        TestServer.waitIdling(() -> activity.mDownloadProgressCpb.getProgress() == 100
                && activity.mDownloadFl.getVisibility() == View.GONE);

        File[] saved = new File(FileUtils.getVideoDir()).listFiles((dir, name) -> name.contains("_" + uid + "_"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
        assertTrue(Arrays.equals(clip, Files.readAllBytes(saved[0].toPath())));
    }

    @Test
    public void anAlarmWithoutAnyRecordShowsWhyItCannotPlay() throws Exception {
        report(uid, "hd", todayStart + 60);
        AlertMessageDisplayActivity activity = openPage();
        // An alarm older than a minute has no record coming; a newer one may still get one.
        List<String> reasons = new ArrayList<>();
        reasons.add(activity.getString(R.string.playback_unavailable));
        reasons.add(activity.getString(R.string.recording_pending));
        TestServer.waitIdling(() -> reasons.contains(activity.mTipsTv.getText().toString()));

        assertTrue(!activity.isPlaying);
        assertTrue(activity.currentSource == activity.liveSource);
        assertEquals(View.VISIBLE, activity.mTipsLl.getVisibility());
    }

    @Test
    public void theSettingsButtonOpensTheDevicesSettings() throws Exception {
        report(uid, "hd", todayStart + 60);
        AlertMessageDisplayActivity activity = openPage();

        activity.findViewById(8698).performClick();
        // ButterKnife takes clicks again once the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(X35DevSettingSingleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(uid, started.getStringExtra("uid_key"));
        assertEquals(7, started.getIntExtra("from", 0));
    }

    @Test
    public void pickingYesterdayListsItsAlarmsUnderItsDate() throws Exception {
        report(uid, "hd", todayStart + 60);
        report(uid, "hd", todayStart - 60);
        AlertMessageDisplayActivity activity = openPage();
        X35MessageItemAdapter adapter = (X35MessageItemAdapter) activity.mRecyclerView.getAdapter();
        String yesterday = new SimpleDateFormat("MM-dd", Locale.US).format(new Date((todayStart - 86400) * 1000L));

        activity.findViewById(R.id.alert_message_day_ll).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((CheckBox) findText(sheet, activity.getString(StringResourceIds.today))).isChecked());
        findText(sheet, yesterday).performClick();
        // Yesterday 23:59 is yesterday's, today 00:01 is not.
        TestServer.waitIdling(() -> "[hd@-60]".equals(rows(adapter, todayStart).toString()));
        assertEquals(yesterday, activity.mDateTv.getText().toString());

        activity.findViewById(R.id.alert_message_day_ll).performClick();
        // ButterKnife takes clicks again once the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), yesterday)).isChecked());
    }
}
