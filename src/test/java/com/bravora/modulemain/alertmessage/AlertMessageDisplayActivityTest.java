/*
 * Drives the alert-message screen end to end under Robolectric against the local TestServer. Each
 * test adds a device of its own, reports alarms for it over HTTP and may describe the camera's
 * card and cloud records through system properties. It then opens the screen and waits with
 * TestServer.waitIdling until loading settles. Playback timing is checked by advancing the paused
 * main looper one second at a time. setUp must run first: it fixes the default zone to UTC and
 * derives todayStart, the midnight that every reported time and expected offset is measured from,
 * and restoreZone undoes the zone and camera settings afterwards.
 */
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

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.StringResourceIds;
import com.dalvafen.http.bucket.bean.IOTStsToken;
import com.dalvafen.http.bucket.bean.IOTStsTokenInfo;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.google.gson.reflect.TypeToken;

import app.cache.oss.ShadowInetAddresses;
import app.http.HttpApiManager;
import app.http.HttpConfig;
import http.api.base.client.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
@Config(shadows = ShadowInetAddresses.class)
public class AlertMessageDisplayActivityTest {

    /**
     * Counts devices across the tests of the class, so each setUp derives a new uid: the first
     * gets P100, the next P101.
     */
    private static int devices;
    /**
     * Captured when JUnit builds the test instance, which is before setUp switches the default
     * zone, so restoreZone puts back the zone the run began with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Midnight of the current UTC day in epoch seconds; alarms are reported as offsets from it,
     * such as todayStart + 60 for 00:01 and todayStart - 3600 for 23:00 of the day before.
     */
    private int todayStart;
    /** Each test has a device of its own, so alarms reported by another test don't show. */
    private String uid;

    /** The device reports an alarm to the server stand-in. */
    private static void report(String eseeid, String type, int time) throws Exception {
        // The query values are appended unencoded, so eseeid and type must stay URL-safe, as they
        // are here. Opening the input stream sends the request, and the try block closes it once
        // the status is read.
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.get().getUrl()
                + "/message/report?eseeid=" + eseeid + "&type=" + type + "&time=" + time).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
        }
    }

    /** The server stand-in runs before the app starts, so the app's own config refresh reaches it. */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        // Set before the Calendar below is created, so the midnight it computes and the dates the
        // screen formats are both UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        UserSession.getInstance().signIn("page-user", "page-token");
        uid = "P" + (100 + devices++);
        Reply<BaseInfo> added = new Reply<>();
        // Adds the device on the server under the same token and blocks on await until the reply
        // arrives, before the screen is ever opened.
        ApiClient.getInstance().getDeviceApi().addDevice("page-token", uid, "admin", "", "Porch", 0, 1,
                BaseInfo.class, added);
        added.await();
        // The app's local device list gets the same uid with the nickname Porch and one channel;
        // the first test expects that nickname on the screen.
        List<DeviceInfo> list = JsonUtils.getGson().fromJson(
                "[{\"device_id\":51,\"eseeid\":\"" + uid + "\",\"nickname\":\"Porch\",\"channel_count\":1}]",
                new TypeToken<List<DeviceInfo>>() {
                }.getType());
        DeviceListManager.getInstance().updateDevices(list);
        // Calendar.getInstance uses the UTC default just set; clearing hour, minute, second and
        // millisecond leaves midnight, and dividing by 1000 turns milliseconds into seconds.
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
        // Only camera.devices is cleared; the camera.options entry is keyed by a uid that no later
        // test reuses.
        System.clearProperty("camera.devices");
    }

    /**
     * Turns each listed alarm into type@offset in list order, with the offset counted from
     * dayStart: an hd alarm at todayStart + 60 reads hd@60, and one a minute before midnight reads
     * hd@-60.
     */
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
        // An hour before midnight falls on the day before, so this alarm must not be listed for
        // today.
        report(uid, "hd", todayStart - 3600);

        AlertMessageDisplayActivity activity = openPage();
        X35MessageItemAdapter adapter = (X35MessageItemAdapter) activity.mRecyclerView.getAdapter();

        // Newest first: one_key_call at 120 comes before hd at 60, and the alarm of the day before
        // is absent.
        assertEquals("[one_key_call@120, hd@60]", rows(adapter, todayStart).toString());
        // The newest alarm is the one selected when the page opens.
        assertEquals(0, adapter.getSelectedIndex());
        assertEquals("Porch", ((TextView) activity.findViewById(8703)).getText().toString());
    }

    /**
     * Opens the screen for this test's device and returns once the adapter holds at least one
     * alarm; setup() takes the activity through create, start and resume. Because it waits for
     * items, a day without alarms would never return, so aDayWithoutAlarmsShowsTheEmptyView builds
     * its activity itself.
     */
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
        // Each call replaces the whole options value, so the device gets records of one kind; the
        // test that needs both kinds sets both properties itself.
        System.setProperty("camera.devices", uid + ":");
        // deviceRecords("TfRecords", a, b) yields {"TfRecords":[a,b]}.
        System.setProperty("camera.options." + uid, "{\"" + kind + "\":[" + String.join(",", records) + "]}");
    }

    /** A record of the device's card: channel, start and end (seconds). */
    private static String cardRecord(int channel, int start, int end) {
        // cardRecord(0, 100, 130) gives {"channel":0,"start":100,"end":130}.
        return "{\"channel\":" + channel + ",\"start\":" + start + ",\"end\":" + end + "}";
    }

    /** The alarm's record in the cloud: its object path and the day it was stored under. */
    private String alarmsCloudRecord() {
        // The cloud tests report their alarm at todayStart + 3600, and this record spans 3595 to
        // 3625, starting five seconds before the alarm.
        return cloudRecord(3595);
    }

    /** A 30-second cloud record starting at that second of today, stored under the object path of cloudPath. */
    private String cloudRecord(int second) {
        // With second 3595 the record runs on channel 0 from todayStart + 3595 to todayStart +
        // 3625, and its date field holds todayStart itself.
        return "{\"channel\":0,\"start\":" + (todayStart + second) + ",\"end\":" + (todayStart + second + 30)
                + ",\"path\":\"" + cloudPath(second) + "\",\"date\":" + todayStart + "}";
    }

    private String cloudPath(int second) {
        // For uid P100 and second 3595 this gives /P100/0/3595.ts.
        return "/" + uid + "/0/" + second + ".ts";
    }

    /** The device stores a clip in the cloud store at the object path, with a token the server issues. */
    private static byte[] storeClip(String path, int seed) throws Exception {
        // 200 000 bytes from a seeded Random, so a seed gives the same clip on every run,
        // different seeds give different clips, and the saved file can be compared byte for byte.
        byte[] clip = new byte[200_000];
        new java.util.Random(seed).nextBytes(clip);
        Reply<IOTStsTokenInfo> reply = new Reply<>();
        // The temporary credentials come from the server's bucket API under the signed-in user's
        // access token; await blocks until they arrive.
        HttpApiManager.getInstance().getBucketApi().getStsToken(UserSession.getInstance().getAccessToken(),
                HttpConfig.realBound, 2, 1, 1, IOTStsTokenInfo.class, reply);
        IOTStsToken token = reply.await().info.getData();
        // The object key is the path without its leading slash, in the bucket the token names.
        new OSSClient(RuntimeEnvironment.getApplication(), token.getEndpoint(), new OSSStsTokenCredentialProvider(
                token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken()))
                .putObject(new PutObjectRequest(token.getBucket(), path.substring(1), clip));
        return clip;
    }

    /** Saves the selected alarm's clip until the page tells the result; the files saved for this test's device. */
    private File[] download(AlertMessageDisplayActivity activity, int result) {
        // Clicks the view with id 4538, then waits until some text anywhere in the window equals
        // the given result string.
        activity.findViewById(4538).performClick();
        TestServer.waitIdling(() -> findText(activity.getWindow().getDecorView(), activity.getString(result)) != null);
        // Only names containing _uid_ count, so files saved for other tests' devices are ignored;
        // an empty array means nothing was saved for this device.
        return new File(FileUtils.getVideoDir()).listFiles((dir, name) -> name.contains("_" + uid + "_"));
    }

    /**
     * Searches depth-first, in pre-order, for the first TextView whose text equals the string.
     * CheckBox extends TextView, so it can return a box, as the day-sheet test relies on, and
     * contentEquals compares any CharSequence, styled text included. It returns null when nothing
     * matches, and callers click the result directly, so a missing label fails with a
     * NullPointerException.
     */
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
        // The type sheet is the last dialog shown, so getLatestDialog returns it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        findText(root, activity.getString(R.string.alert_type_hd)).performClick();
        findText(root, activity.getString(R.string.confirm)).performClick();
        // Waits until the list shrinks from two alarms to one after the confirm.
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

        // Card playback goes through liveSource; the cloud tests expect recordSource instead.
        assertTrue(activity.currentSource == activity.liveSource);
        // The channel 0 record from 3595 to 3625 is chosen, not the channel 1 record from 3590 to
        // 3700 that also covers the alarm at 3600.
        assertEquals(todayStart + 3595, activity.startSecond);
        assertEquals(30, activity.durationSecond);
        assertEquals(1, activity.alertInfo.getPlayStatus());
        // One tick a second moves the progress on.
        for (int second = 0; second < 4; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Four one-second steps leave the progress at 4, so progress counts seconds from the
        // record's start.
        assertEquals(4, activity.mProgressSbValue);
    }

    @Test
    public void withoutTheCloudThePreviewStopsAtTenSecondsAndOffersTheCloud() throws Exception {
        // The switch comes from the server's app config, which the app fetches as it starts.
        TestServer.waitFor(HabitPreferences::isOpenCloudTipForViewFullVideo);
        report(uid, "hd", todayStart + 3600);
        deviceRecords("TfRecords", cardRecord(0, todayStart + 3595, todayStart + 3625));
        AlertMessageDisplayActivity activity = openPage();
        TestServer.waitIdling(() -> activity.isPlaying);

        // Fifteen seconds is shorter than the 30-second record, so the stop checked below cannot
        // come from the record ending.
        for (int second = 0; second < 15; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // Progress halts at 11 although fifteen seconds went by, and playback has stopped.
        assertEquals(11, activity.mProgressSbValue);
        assertTrue(!activity.isPlaying);
        assertEquals(View.VISIBLE, activity.mAlertMessageBuyCloudTipsLl.getVisibility());
    }

    @Test
    public void withTheCloudOpenTheAlarmsCloudClipPlaysPastTheTenSecondPreview() throws Exception {
        // Waits for the app's config fetch to turn the switch on, so the preview limit would apply
        // if the cloud were not open.
        TestServer.waitFor(HabitPreferences::isOpenCloudTipForViewFullVideo);
        // Opens the cloud service for the device on the server before the page loads.
        TestServer.get().openCloudService(uid, 0, 30);
        report(uid, "hd", todayStart + 3600);
        deviceRecords("CloudRecords", alarmsCloudRecord());
        AlertMessageDisplayActivity activity = openPage();
        TestServer.waitIdling(() -> activity.isPlaying);

        for (int second = 0; second < 15; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertTrue(activity.currentSource == activity.recordSource);
        // After fifteen one-second steps the progress reads 15 and playback goes on, past the
        // point where the test without the cloud stopped.
        assertEquals(15, activity.mProgressSbValue);
        assertTrue(activity.isPlaying);
        assertEquals(View.GONE, activity.mAlertMessageBuyCloudTipsLl.getVisibility());
    }

    @Test
    public void theDownloadSavesTheCloudClipAsAnMp4WithItsProgress() throws Exception {
        TestServer.get().openCloudService(uid, 0, 30);
        report(uid, "hd", todayStart + 3600);
        deviceRecords("CloudRecords", alarmsCloudRecord());
        // The clip is stored at the very path the cloud record names, so the download must fetch
        // these bytes.
        byte[] clip = storeClip(cloudPath(3595), 7);
        AlertMessageDisplayActivity activity = openPage();
        TestServer.waitIdling(() -> activity.isPlaying);

        activity.findViewById(4538).performClick();
        // The download counts as done once progress reaches 100 and the download frame is hidden
        // again.
        TestServer.waitIdling(() -> activity.mDownloadProgressCpb.getProgress() == 100
                && activity.mDownloadFl.getVisibility() == View.GONE);

        File[] saved = new File(FileUtils.getVideoDir()).listFiles((dir, name) -> name.contains("_" + uid + "_"));
        assertEquals(1, saved.length);
        // The object's path ends in .ts, but the saved file ends in .mp4 and holds the stored
        // bytes unchanged.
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

        // This device was given no records, so nothing plays, the tip stays shown and the live
        // source stays selected.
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

        // The click started the settings screen with the device's uid under uid_key and 7 under
        // from.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(X35DevSettingSingleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(uid, started.getStringExtra("uid_key"));
        assertEquals(7, started.getIntExtra("from", 0));
    }

    @Test
    public void aDayWithoutAlarmsShowsTheEmptyView() {
        // No alarm is reported, so openPage's wait for items would never end; the activity is
        // built here instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertMessageDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        AlertMessageDisplayActivity activity = Robolectric.buildActivity(AlertMessageDisplayActivity.class, intent)
                .setup().get();
        TestServer.waitIdling(() -> activity.mNoAlertMessageLl.getVisibility() == View.VISIBLE);

        assertEquals(activity.getString(R.string.no_alert_message), activity.mNoAlertMessageTv.getText().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void replayAfterTheEndPlaysTheClipAgain() throws Exception {
        report(uid, "hd", todayStart + 3600);
        // A record of eight seconds, from 3595 to 3603, so ten one-second steps run past its end.
        deviceRecords("TfRecords", cardRecord(0, todayStart + 3595, todayStart + 3603));
        AlertMessageDisplayActivity activity = openPage();
        TestServer.waitIdling(() -> activity.isPlaying);
        for (int second = 0; second < 10; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(!activity.isPlaying);
        assertEquals(View.VISIBLE, activity.mPlayEndLL.getVisibility());

        // Clicking view 4564 restarts playback; progress reads 3 after three steps, so the clip
        // starts over from zero rather than going on from its end.
        activity.findViewById(4564).performClick();
        for (int second = 0; second < 3; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertTrue(activity.isPlaying);
        assertEquals(View.GONE, activity.mPlayEndLL.getVisibility());
        assertEquals(3, activity.mProgressSbValue);
    }

    @Test
    public void theSavedClipIsTheSelectedAlarmsAmongAlarmsOfDifferentSources() throws Exception {
        TestServer.get().openCloudService(uid, 0, 30);
        report(uid, "hd", todayStart + 7200);
        // Listed newest first, position 0 holds the 7200 alarm and position 1 the 3600 one.
        report(uid, "hd", todayStart + 3600);
        // The newer alarm has a clip in the cloud only, the older one on the card only.
        System.setProperty("camera.devices", uid + ":");
        // Both kinds go into one options value: the cloud record at 7195 serves the newer alarm
        // and the card record from 3595 to 3625 serves the older.
        System.setProperty("camera.options." + uid, "{\"CloudRecords\":[" + cloudRecord(7195) + "],\"TfRecords\":["
                + cardRecord(0, todayStart + 3595, todayStart + 3625) + "]}");
        byte[] clip = storeClip(cloudPath(7195), 11);
        AlertMessageDisplayActivity activity = openPage();
        TestServer.waitIdling(() -> activity.isPlaying);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // Selecting the older alarm switches playback to the card through liveSource.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestServer.waitIdling(() -> activity.isPlaying && activity.currentSource == activity.liveSource);
        // The card's record has no cached clip to save.
        assertEquals(0, download(activity, R.string.download_failed).length);

        // Back to the newer alarm, which plays from the cloud.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.waitIdling(() -> activity.isPlaying && activity.currentSource == activity.recordSource);
        // The failed download saved no file for this device, so a single file now is the one this
        // download wrote.
        File[] saved = download(activity, R.string.download_succeeded);
        assertEquals(1, saved.length);
        assertTrue(Arrays.equals(clip, Files.readAllBytes(saved[0].toPath())));
    }

    @Test
    public void pickingYesterdayListsItsAlarmsUnderItsDate() throws Exception {
        report(uid, "hd", todayStart + 60);
        // A minute after midnight and a minute before it, one on each day.
        report(uid, "hd", todayStart - 60);
        AlertMessageDisplayActivity activity = openPage();
        X35MessageItemAdapter adapter = (X35MessageItemAdapter) activity.mRecyclerView.getAdapter();
        // (todayStart - 86400) is midnight of the day before; multiplying by 1000L makes
        // milliseconds in long arithmetic, and the format uses the UTC default zone.
        String yesterday = new SimpleDateFormat("MM-dd", Locale.US).format(new Date((todayStart - 86400) * 1000L));

        activity.findViewById(R.id.alert_message_day_ll).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The day sheet opens with today's box checked.
        assertTrue(((CheckBox) findText(sheet, activity.getString(StringResourceIds.today))).isChecked());
        findText(sheet, yesterday).performClick();
        // Yesterday 23:59 is yesterday's, today 00:01 is not.
        TestServer.waitIdling(() -> "[hd@-60]".equals(rows(adapter, todayStart).toString()));
        // The date label shows the picked day in the same MM-dd form.
        assertEquals(yesterday, activity.mDateTv.getText().toString());

        activity.findViewById(R.id.alert_message_day_ll).performClick();
        // ButterKnife takes clicks again once the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        // Reopened, the sheet keeps yesterday's box checked.
        assertTrue(((CheckBox) findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), yesterday)).isChecked());
    }
}
