/*
 * Keeps the recording segments for one camera and answers time lookups over them. recordMap is a
 * TreeMap keyed by source string. It is created by initRecordMap(), exposed live through
 * getRecordMap(), and never filled by this class. getRecords() with no key merges every list in
 * key order into a fresh list, and the binary searches walk that list, so lookups assume the merge
 * is sorted by start time. queryRecordDays() either reports at once when a schedule is already
 * loaded, or sends a record-day request whose callback parses the config's schedule into whole-day
 * segments in allRecords.
 */
package com.dalvafen.bussiness.device.record.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.camera.Camera;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.config.DeviceConfig;
import com.dalvafen.bussiness.device.config.RecordRequestBuilder;
import com.dalvafen.bussiness.device.record.RecordQuery;
import com.dalvafen.bussiness.device.record.RecordResultCallback;
import com.dalvafen.bussiness.device.record.RecordSegment;
import com.dalvafen.bussiness.device.record.RecordStore;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.TimeUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public abstract class BaseRecordQuery implements RecordQuery {

    /**
     * Channel and millisecond time of the last query, which isQueryFresh compares against. This
     * class only reads them.
     */
    protected int queryChannel;
    protected long lastQueryTime;
    protected RecordStore recordStore;
    /**
     * Window and cursor are only zeroed by reset() within this class.
     */
    protected Interval window = new Interval();
    protected int cursor;

    /**
     * Null means no records, and getRecords() then returns null. It is set by initRecordMap() and
     * dropped by clear().
     */
    private Map<String, List<RecordSegment>> recordMap;
    /**
     * Whole-day segments built from the device's record schedule. parseRecordSchedule appends to
     * it, nothing here empties it, and getAllRecords() returns a copy.
     */
    protected List<RecordSegment> allRecords;
    protected Camera camera;
    /**
     * Set true after a successful record-day read with a non-null config. While it is true,
     * queryRecordDays answers without asking the device, and no method here sets it back to false.
     */
    protected boolean loaded;

    /**
     * recordMap, allRecords and loaded are left as they are.
     */
    protected void reset() {
        cursor = 0;
        window.left = 0;
        window.right = 0;
    }

    @Override
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * Returns the segment containing time. Failing that, it returns the earliest segment starting
     * after time, but only if that segment starts on the same GMT day.
     */
    @Override
    public RecordSegment getRecordAt(int time) {
        List<RecordSegment> records = getRecords();
        if (records != null && !records.isEmpty()) {
            return binarySearch(0, records.size() - 1, time, true, 0);
        }
        return null;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }


    /**
     * Only recordMap is dropped. allRecords and loaded survive, so queryRecordDays still answers
     * from the earlier load.
     */
    @Override
    public void clear() {
        recordMap = null;
    }


    /**
     * type picks the match rule in isTimeMatch: 1 needs a segment starting exactly at time, 2 one
     * ending exactly at time, and any other value one containing it. Without such a match the
     * result is null.
     */
    @Override
    public RecordSegment findRecordAfter(final int time, int type) {
        List<RecordSegment> records = getRecords();
        if (records != null && !records.isEmpty()) {
            return binarySearch(0, records.size() - 1, time, false, type);
        }
        return null;
    }


    /**
     * With no key, returns a new list of all non-empty lists in key order, or null when the map is
     * null or empty. With keys, only the first is used and a copy of its list or null is returned.
     * The copies share the segment objects.
     */
    @Override
    public List<RecordSegment> getRecords(String... url) {
        if (url.length == 0) {
            if (recordMap == null || recordMap.isEmpty()) {
                return null;
            }
            List<RecordSegment> allList = new ArrayList<>();
            for (List<RecordSegment> recordInfos : recordMap.values()) {
                if (recordInfos != null && !recordInfos.isEmpty()) {
                    allList.addAll(recordInfos);
                }
            }
            return allList;
        }
        if (recordMap == null) {
            return null;
        }
        List<RecordSegment> recordInfos = recordMap.get(url[0]);
        return recordInfos == null ? null : new ArrayList<>(recordInfos);
    }


    /**
     * -1 stands for no segments. With no key, the last segment is taken from the list whose key
     * sorts last.
     */
    @Override
    public int getLastEndTime(String... url) {
        List<RecordSegment> list = getRecords(url);
        if (list == null || list.isEmpty()) {
            return -1;
        }
        return list.get(list.size() - 1).getEndTime();
    }


    /**
     * 判断当前有没有录像
     *
     * @return true 有，false 没有
     */
    @Override
    public boolean hasRecords(String url) {
        // A null map or an unknown key gives false.
        return recordMap != null && recordMap.get(url) != null && !recordMap.get(url).isEmpty();
    }


    /**
     * Same search as findRecordAfter with type 0: only a segment containing time is returned,
     * otherwise null.
     */
    @Override
    public RecordSegment findRecordBefore(int time) {
        List<RecordSegment> records = getRecords();
        if (records != null && !records.isEmpty()) {
            return binarySearch(0, records.size() - 1, time, false, 0);
        }
        return null;
    }


    /**
     * Collects, in list order, the run of segments that cross [time - seconds, time + seconds];
     * for example, time 100 and seconds 30 give [70, 130]. It relies on getRecordAt having stored
     * the found segment's merged-list position through setIndex.
     */
    @Override
    public List<RecordSegment> getRecordsAround(int time, int seconds) {
        List<RecordSegment> morePlayRecords = new ArrayList<>();
        List<RecordSegment> records = getRecords();
        if (records == null || records.isEmpty()) {
            return morePlayRecords;
        }

        Interval interval = new Interval(time - seconds, time + seconds);
        RecordSegment nearRecord = getRecordAt(time);

        int start;
        if (nearRecord == null) {
            // With no segment at the time, scan backward from the newest segment that starts
            // before the window ends instead.
            start = records.size() - 1;
            while (start >= 0 && records.get(start).getStartTime() > time + seconds) {
                start--;
            }
        } else {
            // Walks forward from the found segment; the loop below then walks back from the one
            // before it, prepending. If getRecordAt returned a later segment outside the window,
            // the forward loop stops at once.
            start = nearRecord.getIndex() - 1;
            for (int i = nearRecord.getIndex(); i < records.size(); i++) {
                RecordSegment record = records.get(i);
                if (!interval.isCross(record.getStartTime(), record.getEndTime())) {
                    break;
                }
                morePlayRecords.add(record);
            }
        }

        // Stops at the first segment that does not cross the window, so earlier segments beyond it
        // are never reached.
        for (int i = start; i >= 0; i--) {
            RecordSegment record = records.get(i);
            if (!interval.isCross(record.getStartTime(), record.getEndTime())) {
                break;
            }
            morePlayRecords.add(0, record);
        }

        return morePlayRecords;
    }


    /**
     * maxAge is in seconds. For example, maxAge 5 stays fresh for the same channel until 5000 ms
     * after lastQueryTime.
     */
    @Override
    public boolean isQueryFresh(int channel, int maxAge) {
        return queryChannel == channel && (System.currentTimeMillis() - lastQueryTime) < maxAge * 1000;
    }


    @Override
    public List<RecordSegment> getAllRecords() {
        return allRecords != null ? new ArrayList<>(allRecords) : null;
    }


    @Override
    public void queryRecordDays(RecordResultCallback callback) {
        // Once loaded, result 0 is reported at once without a new request.
        if (loaded) {
            callback.onResult(camera, 0);
        } else {
            // Start is day 1 of a month in GMT, keeping the current time of day. Month index 11
            // gives day 1 of this year, and any other index m gives day 1 of month m in the
            // previous year; for example, index 4 yields day 1 of index 4 a year back.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            int month = calendar.get(Calendar.MONTH);
            if (month - 11 < 0) {
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            } else {
                calendar.set(Calendar.DAY_OF_YEAR, 1);
            }
            int startTime = (int) (calendar.getTimeInMillis() / 1000L);
            TimeZone timeZone = TimeZone.getDefault();
            // The raw offset ignores daylight saving, so the end is local wall-clock seconds while
            // startTime is plain GMT seconds.
            int curTime = (int) ((System.currentTimeMillis() + timeZone.getRawOffset()) / 1000L);

            RecordRequestBuilder builder = camera.getDeviceConfig().recordRequest()
                    .begin()
                    .fromDevice()
                    .setToken(20_000);
            int sent = builder.setRecordDayRange(camera.getChannel(), startTime, curTime)
                    .setCallback(((c, successResult, timeStamp, responseCode) ->
                            onQueryResult(callback, c, successResult, timeStamp, responseCode)))
                    .commit();
            // 0 means the outcome arrives through onQueryResult. Any other value is reported to
            // the callback now.
            if (sent != 0 && callback != null) {
                callback.onResult(camera, sent);
            }
        }
    }

    private void onQueryResult(RecordResultCallback callback, CameraListener ca, int successResult, int timeStamp, int responseCode) {
        // The device's result always reaches the callback. loaded is set only once a config has
        // been read, so a null config makes later calls ask the device again.
        if (successResult == 0) {
            DeviceConfig config = camera.getDeviceConfig();
            if (config != null) {
                loaded = true;
                parseRecordSchedule(config.getRecordSchedule());
            }
        }
        if (callback != null) {
            callback.onResult(camera, successResult);
        }
    }


    /**
     * Returns 0 for null or text without '-'. Otherwise it parses the part after the last '-' as
     * hex, with an optional 0x prefix, so '...-0x5' gives 5. Non-hex text or a tail above 7FFFFFFF
     * makes Integer.parseInt throw NumberFormatException, so bit 31 is never set from here.
     */
    private static long parseHexTail(String str) {
        if (str == null || !str.contains("-")) {
            return 0;
        }
        str = str.toUpperCase().substring(str.lastIndexOf("-") + 1);
        if (str.startsWith("0X")) {
            str = str.substring(2);
        }
        return Integer.parseInt(str, 16);
    }

    /**
     * Entries for other channels, and entries without day strings, are skipped. Each day string
     * has the form yyyy-MM-<hex mask>, and a set bit i adds a segment covering day i+1 of that
     * month. Gson throws on text that is not a JSON array of these entries.
     */
    private void parseRecordSchedule(String recordSchedule) {
        if (TextUtils.isEmpty(recordSchedule)) {
            return;
        }
        Type type = new TypeToken<List<RemoteInfo.RecordScheduleDateInfoClass>>() {
        }.getType();
        List<RemoteInfo.RecordScheduleDateInfoClass> list = JsonUtils.getGson().fromJson(recordSchedule, type);
        if (list == null || list.isEmpty()) {
            return;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (RemoteInfo.RecordScheduleDateInfoClass dateInfo : list) {
            if (dateInfo.getChnNum() != camera.getChannel()) {
                continue;
            }
            String[] recordScheduleArray = dateInfo.getRecordDay();
            if (recordScheduleArray == null || recordScheduleArray.length == 0) {
                continue;
            }

            for (String tempTime : recordScheduleArray) {

                /* 获取录像日 */
                long flag = parseHexTail(tempTime);

                /* 获取月初的时间戳（秒） */
                int monthTime = getMonthStartSeconds(tempTime, simpleDateFormat);

                /* 若录像日为0或获取的月初时间戳为0，则不能解析定时录像 */
                if (flag == 0 || monthTime <= 0) {
                    continue;
                }

                /* 将flag转换为二进制后倒序遍历，若哪一位为1，则当天就有定时录像 */
                for (int i = 0; i < 32; i++) {
                    /* 右移运算符，除2并向下取整，即相当于flag除以2的i次幂 */
                    byte result = (byte) ((flag >> i) & 1);

                    /* 获取一天开始的时间戳 */
                    if (result == 1) {
                        // For example, mask 0x5 with month start M sets bits 0 and 2. That gives
                        // [M, M+86399] and [M+172800, M+259199], each with record type 0.
                        int dayStartSec = monthTime + i * 24 * 60 * 60;

                        /* 创建覆盖录像日全天的录像段并存入集合中 */
                        if (allRecords == null) {
                            allRecords = new ArrayList<>();
                        }
                        /* 这里定时录像的录制类型默认为0 */
                        allRecords.add(new RecordInfo(new Interval(dayStartSec, dayStartSec + 86400 - 1), 0));
                    }
                }
            }
        }
    }

    /**
     * Takes the text before the last '-' as yyyy-MM and appends -01. It parses that at midnight
     * GMT and returns epoch seconds, or 0 on ParseException. date must contain '-', and the shared
     * formatter's zone is set to GMT on each call.
     */
    private static int getMonthStartSeconds(@NonNull String date, @NonNull SimpleDateFormat simpleDateFormat) {
        String startTime = date.substring(0, date.lastIndexOf("-")) + "-01";

        try {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date time = simpleDateFormat.parse(startTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            return (int) (calendar.getTimeInMillis() / 1000L);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public RecordStore getRecordStore() {
        return recordStore;
    }

    /**
     * Returns the live map, not a copy, so changes made through it show in every lookup. It is
     * null before initRecordMap() and after clear().
     */
    public Map<String, List<RecordSegment>> getRecordMap() {
        return recordMap;
    }

    /**
     * Natural String order of the keys fixes the order in which getRecords() merges lists. A map
     * that already exists is kept.
     */
    public void initRecordMap() {
        if (recordMap == null) {
            //升序
            recordMap = new TreeMap<>();
        }
    }

    /**
     * True when getRecords yields null or an empty list. With no key, that includes a map holding
     * only empty lists.
     */
    public boolean isEmpty2(String... url) {
        if(url.length == 0) {
            return !(getRecords() != null && !getRecords().isEmpty());
        }else {
            return !(getRecords(url) != null && !getRecords(url).isEmpty());
        }
    }

    /**
     * For type 0 both ends count as inside.
     */
    private static boolean isTimeMatch(int t, int s, int e, int type) {
        switch (type) {
            case 1:
                return t == s;
            case 2:
                return t == e;
            default:
                return s <= t && t <= e;
        }
    }

    /**
     * Halves over the merged list, so results are only right when segments are sorted by start
     * time. secondBest ends as the earliest probed segment that starts after t. Example:
     * [0,10],[20,30],[40,50] with t = 15. Mid 1 starts at 20 > 15, giving end 0 and secondBest
     * [20,30]. Mid 0 misses and starts at or before t, so the loop ends, and with approx set
     * [20,30] is the candidate.
     */
    private RecordSegment binarySearch(int start, int end, int t, boolean approx, int type) {
        if (end < start) {
            return null;
        }
        RecordSegment secondBest = null;
        while (start <= end) {
            int mid = (start + end) / 2;
            // getRecords() rebuilds the merged list on each pass. The cast means every stored
            // segment must be a RecordInfo, or it throws ClassCastException.
            RecordSegment temp = getRecords().get(mid);
            ((RecordInfo) temp).setIndex(mid);
            if (isTimeMatch(t, temp.getStartTime(), temp.getEndTime(), type)) {
                return temp;
            } else if (temp.getStartTime() > t) {
                end = mid - 1;
                secondBest = temp;
            } else {
                start = mid + 1;
            }
        }

        if (approx && secondBest != null) {
            // The fallback is dropped when it starts on a different GMT day from t, so a gap
            // across midnight yields null.
            return TimeUtils.isSameDay(((long) secondBest.getStartTime()) * 1000L, ((long) t) * 1000L, "GMT") ? secondBest : null;
        }
        return null;
    }
}
