/*
 * Finds a BLE device by name, reads two status bytes from its advertisement, and sends it a reboot
 * or reset command over a BleClient link. startScan runs an unfiltered low-latency scan, and each
 * result is posted to the main-thread handler, where handleScanResult reports matches and their
 * status to the listener. connectDevice records the order type, starts a 10-second reply timeout
 * and connects. sendPendingOrder, which nothing in this class calls, then pings and sends the
 * 20-byte command 500 ms later. Device replies, link events and timeouts all reach the same
 * listener field on the main thread.
 */
package com.bravora.modulemain.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.device.receiver.bluetooth.BleClientCallback;
import com.dalvafen.device.receiver.bluetooth.client.BleClient;
import com.bravora.commonutils.utils.PermissionHelper;

import java.util.Arrays;

/**
 * 通过蓝牙控制设备的工具类
 */
public class BleDeviceHelper {

    /**
     * Set by connectDevice; it chooses the packet sendPendingOrder sends and which failure
     * callback a timeout or an unrecognised reply uses.
     */
    public enum OrderType {
        REBOOT,     // 控制设备重启
        RESET       // 控制设备复位
    }

    /**
     * 系统蓝牙未开启
     */
    public static int ERR_BLUETOOTH_OFF = 0x10;

    /**
     * 蓝牙读取器不可用(扫描)
     */
    public static int ERR_SCANNER_UNAVAILABLE = 0x11;

    /**
     * 地理位置信息未开启
     */
    public static int ERR_LOCATION_OFF = 0x12;

    /**
     * Every callback arrives on the main thread through handler, except onError raised by
     * startScan's own precondition checks, which runs on the thread that called startScan. onError
     * receives either one of the ERR_ constants or the code handed to ScanCallback.onScanFailed.
     */
    public interface BleDeviceListener {
        /**
         * 扫描到设备(前提是蓝牙名称匹配成功)
         * @param result 扫描结果
         */
        void onDeviceFound(ScanResult result);


        /**
         * 获取设备信息
         * @param state 厂商数据的第一字节, 无效时为null
         * @param errorCount 厂商数据的第二字节, 无效时为null
         */
        void onDeviceInfo(Integer state, Integer errorCount);


        /**
         * 复位成功
         */
        void onResetSucceeded();

        /**
         * 复位失败
         * @param errorCode 错误码
         */
        void onResetFailed(int errorCode);

        /**
         * 重启成功
         */
        void onRebootSucceeded();

        /**
         * 重启失败
         * @param errorCode 错误码
         */
        void onRebootFailed(int errorCode);

        /**
         * 已连接
         */
        void connect();
        /**
         * 连接断开
         */
        void onDisconnected();
        /**
         * 通道关闭
         */
        void onChannelClosed();

        /**
         * 发生错误
         * @param errorCode 错误码
         */
        void onError(int errorCode);
    }

    /**
     * Taken from BluetoothManager in the constructor; it stays null when there is no context or
     * manager, and release clears it.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Cached only so initScanner runs its setup once; startScan and stopScan ask the adapter for
     * the scanner again.
     */
    private BluetoothLeScanner scanner;
    private ScanSettings scanSettings;
    /**
     * Non-null only after initScanner obtained a scanner; startScan treats null as
     * ERR_SCANNER_UNAVAILABLE and stopScan as nothing to stop.
     */
    private ScanCallback scanCallback;

    /**
     * One listener shared by scan results and the command link; startScan replaces it, and
     * connectDevice uses whatever is stored.
     */
    private BleDeviceListener listener;
    private Context context;
    /**
     * Binder-thread callbacks are posted here, and it also runs the timeout and the delayed
     * command sends.
     */
    private Handler handler;

    /**
     * Created on the first connectDevice and reused for later connections.
     */
    private BleClient commandClient;

    /**
     * Compared with the last ten characters of the advertised name, so only a ten-character value
     * can match; null never matches.
     */
    private String targetName;
    private OrderType orderType;

    // 命令是否应答标识
    private boolean responded = false;

    /**
     * True from a successful startScan until stopScan; while true, startScan only swaps the
     * listener.
     */
    private boolean scanning = false;

    /**
     * A single Runnable instance, so removeCallbacks in scheduleTimeout can cancel a pending
     * earlier timeout.
     */
    private final Runnable timeoutRunnable = this::onTimeout;

    public BleDeviceHelper(Context context) {
        this.context = context;
        // Bound to the main looper whatever thread builds the helper, so every listener call it
        // posts runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());

        // 获取蓝牙操作的对象
        if (this.context != null && this.bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (null != manager) {
                this.bluetoothAdapter = manager.getAdapter();
            }
        }
    }

    /**
     * 设置在蓝牙名称匹配时设置要对比的值(蓝牙名称的后十位)
     * @param targetName 蓝牙名称的后十位
     */
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /**
     * 初始化扫描相关资源
     */
    private void initScanner() {
        // Setup runs once; if the adapter returns no scanner, scanner stays null and the next call
        // tries again.
        if (null == scanner && null != bluetoothAdapter) {
            // 获取扫描的对象
            scanner = bluetoothAdapter.getBluetoothLeScanner();
            // With no scanner, scanCallback stays null, and startScan then reports
            // ERR_SCANNER_UNAVAILABLE.
            if (null == scanner) {
                // 当前不存在扫描读取器
                return;
            }

            ScanSettings.Builder builder = new ScanSettings.Builder();
            //扫描模式，使用SCAN_MODE_LOW_LATENCY模式，该模式将会以高扫描频率进行扫描，并会消耗更多的电力
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            // Match mode and callback type are set only on API 23 and above; older devices keep
            // the builder defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //设置蓝牙LE扫描滤波器硬件匹配的匹配模式(STICKY)
                builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
                //设置蓝牙LE扫描回调类型，Android API 23及以上才能设置
                //CALLBACK_TYPE_ALL_MATCHES则是每个匹配的广告都会向上层报告
                builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            }
            //设置扫描延时
            if (bluetoothAdapter.isOffloadedScanBatchingSupported()) {
                // A zero delay delivers each result at once instead of in batches; it is set only
                // where offloaded batching is supported.
                builder.setReportDelay(0L);
            }
            //完成ScanSettings构建
            scanSettings = builder.build();

            // Both overrides hand their work to handler, so handleScanResult and listener calls
            // run on the main thread. onScanFailed drops the error when no listener or handler is
            // present.
            scanCallback = new ScanCallback() {
                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    if (null == listener || handler == null) {
                        return;
                    }
                    handler.post(() -> notifyScanFailed(errorCode));
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    handler.post(() -> handleResult(result));
                }

                private void notifyScanFailed(int errorCode) {
                    listener.onError(errorCode);
                }

                private void handleResult(ScanResult result) {
                    handleScanResult(result);
                }
            };
        }

    }


    /**
     * 命令应答超时判断
     */
    private void scheduleTimeout() {
        // Cleared for each new command; handleResponse sets it on any received data, which makes
        // onTimeout do nothing.
        responded = false;
        handler.removeCallbacks(timeoutRunnable);
        // Removing first keeps a single pending timeout, so a second connectDevice restarts the
        // full 10000 ms (10 s) wait.
        handler.postDelayed(timeoutRunnable, 10000L);
    }

    /**
     * Timeout failures carry -2, unrecognised replies -1, and device failures the reply's result
     * byte, so the codes tell the causes apart.
     */
    private void onTimeout() {
        if (responded || listener == null) {
            // 回复了或不存在监听器
            return;
        }

        switch (orderType) {
            case REBOOT:
                listener.onRebootFailed(-2);
                break;
            case RESET:
                listener.onResetFailed(-2);
                break;
            default:
                break;
        }
    }

    // Ping数据获取
    private byte[] buildPingPacket() {
        // Sent ahead of each command to bring the link up; a new array with the same fixed bytes
        // is returned each time.
        byte[] packet = new byte[]{(byte) 0x9A, (byte) 0xA9};
        return packet;
    }


    private void resetDevice() {
        if (null != commandClient) {
            // 需要在连接上后再下发指令, 所以Ping一次再发指令
            commandClient.send(buildPingPacket());
            // The command follows 500 ms after the ping, on the main thread; commandClient is read
            // again when the delayed send runs.
            handler.postDelayed(() -> sendResetPacket(), 500L);
        }
    }

    private void rebootDevice() {
        if (null != commandClient) {
            // 需要在连接上后再下发指令, 所以Ping一次再发指令
            commandClient.send(buildPingPacket());
            handler.postDelayed(() -> sendRebootPacket(), 500L);
        }
    }

    private void sendResetPacket() {
        commandClient.send(buildResetPacket());
    }

    private void sendRebootPacket() {
        byte[] packet = buildRebootPacket();
        commandClient.send(packet);
    }

    // 重启指令数据
    private byte[] buildRebootPacket() {
        // Bytes 0 and 1 hold a low/high checksum of bytes 2 to 19, and bytes 2 to 4 hold a header
        // ending in the command type. Bytes 5 to 9 hold an inner block that starts with its own
        // checksum of its last three bytes, and each byte is added as a signed Java byte. For
        // reboot the inner sum is 0x11+0x01+0x00=18 (0x12, 0x00), and the outer sum is
        // 1+1+17+18+0+17+1+0=55, giving packet[0]=0x37 and packet[1]=0x00.
        byte[] data = new byte[5];
        data[2] = (byte) 0x11;
        data[3] = (byte) 0x01;
        data[4] = (byte) 0x00;
        int checkSum = 0;
        for (int i = 2; i < 5; i++)
            checkSum += data[i];

        data[0] = (byte) (checkSum & 0x00ff);
        // The high byte comes from the sum shifted right by 8; for these fixed small sums it is 0.
        data[1] = (byte) (checkSum >> 8);
        byte[] packet = new byte[20];
        for (int i = 0; i < 20; i++) {
            packet[i] = 0;
        }
        packet[2] = (byte) 0x01;
        packet[3] = (byte) 0x01;
        packet[4] = (byte) 0x11;
        System.arraycopy(data, 0, packet, 5, 5);

        checkSum = 0;
        for (int i = 2; i < 20; i++) {
            checkSum += packet[i];
        }
        packet[0] = (byte) (checkSum & 0x00ff);
        packet[1] = (byte) (checkSum >> 8);
        return packet;
    }

    /**
     * Same layout as buildRebootPacket with type 0x21: the inner sum is 0x21+0x01=34 (0x22) and
     * the outer sum is 1+1+33+34+0+33+1=103, so packet[0]=0x67 and packet[1]=0x00.
     */
    private byte[] buildResetPacket() {
        byte[] data = new byte[5];
        data[2] = (byte) 0x21;
        data[3] = (byte) 0x01;
        data[4] = (byte) 0x00;

        int checkSum = 0;
        for (int i = 2; i < 5; i++) {
            checkSum += data[i];
        }

        data[0] = (byte) (checkSum & 0x00ff);
        data[1] = (byte) (checkSum >> 8);
        byte[] packet = new byte[20];
        for (int i = 0; i < 20; i++) {
            packet[i] = 0;
        }
        packet[2] = (byte) 0x01;
        packet[3] = (byte) 0x01;
        packet[4] = (byte) 0x21;
        System.arraycopy(data, 0, packet, 5, 5);

        checkSum = 0;
        for (int i = 2; i < 20; i++) {
            checkSum += packet[i];
        }
        packet[0] = (byte) (checkSum & 0x00ff);
        packet[1] = (byte) (checkSum >> 8);
        return packet;
    }


    /**
     * Filters by name alone, because startScan passes no ScanFilter; names shorter than ten
     * characters are skipped.
     */
    private void handleScanResult(ScanResult result) {
        String name = result.getDevice().getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // 取蓝牙名称的后十位进行比较
        if (name.length() < 10) {
            return;
        }
        // For an advertised name "CAM-AB12345678" this compares "AB12345678" with targetName.
        String deviceName = name.substring(name.length() - 10);
        if (!deviceName.equals(targetName)) {
            return;
        }

        if (null != listener) {
            // Fires for every matching scan result, so a device that keeps advertising is reported
            // again each time, each report followed by onDeviceInfo.
            listener.onDeviceFound(result);

            byte[] manufacturerData = extractManufacturerData(result.getScanRecord().getBytes());
            if (null == manufacturerData || manufacturerData.length < 2) {
                this.listener.onDeviceInfo(null, null);
            } else {
                // A byte of 0xFF (-1 as a Java byte) means no value and becomes null; any other
                // byte becomes 0 to 254, e.g. 0x05 gives 5 and 0xFE gives 254.
                Integer state = -1 != manufacturerData[0] ? manufacturerData[0] & 0xFF : null;
                Integer errorCount = -1 != manufacturerData[1] ? manufacturerData[1] & 0xFF : null;
                this.listener.onDeviceInfo(state, errorCount);
            }
        }
    }

    /**
     * 提取厂商数据
     * @param bytes 数据
     * @return 厂商数据, 没有找到时为null
     */
    private byte[] extractManufacturerData(byte[] bytes) {
        // Walks the advertisement's length-type-data structures, where each length byte counts the
        // type byte plus the data, so the next structure starts len+1 bytes later. For
        // {0x02,0x01,0x06,0x05,0xFF,0xAA,0xBB,0xCC,0xDD} the first structure spans indexes 0 to 2
        // and the second has type 0xFF at index 4. Bytes 5 to 8, {0xAA,0xBB,0xCC,0xDD}, are
        // returned, and only the first 0xFF structure is used.
        if (null == bytes) {
            return null;
        }
        byte mark = (byte) 0xff;    // 厂商数据的标识
        int index = 0;
        int len;

        while (index < bytes.length) {
            if ((len = bytes[index] & 0xFF) == 0) {
                // 数据都处理完没找到
                break;
            }

            if (index + 1 >= bytes.length) {
                // 剩余数据不完整
                break;
            }

            if (mark == bytes[index + 1]) {
                // 当前是厂商数据
                int from = index + 2;
                // The end is clamped to the buffer, so a length byte that overruns yields only the
                // bytes actually present.
                int to = Math.min(index + len + 1, bytes.length);
                if (to < from) {
                    return null;
                }
                return Arrays.copyOfRange(bytes, from, to);
            }
            // Skips the length byte and the len bytes it counts.
            index += len + 1;
        }

        return null;
    }

    /**
     * 是否已开启蓝牙
     */
    public boolean isBluetoothEnabled() {
        boolean enabled = bluetoothAdapter.isEnabled();
        return enabled;
    }

    /**
     * 是否在扫描
     */
    public boolean isScanning()
    {
        return this.scanning;
    }

    /**
     * 开始蓝牙扫描
     * <p>
     *     需要蓝牙已开启并且定位可用, 不满足条件时通过{@link BleDeviceListener#onError(int)}回调
     * </p>
     */
    public void startScan(BleDeviceListener listener)
    {
        // The checks run in a fixed order. A missing adapter returns silently and an active scan
        // just takes the new listener. Each later failure goes to onError of the passed listener
        // without storing it.
        initScanner();

        if (null == bluetoothAdapter) {
            return;
        }

        if (this.scanning) {
            this.listener = listener;
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            if (null != listener) {
                listener.onError(ERR_BLUETOOTH_OFF);
            }
            return;
        }

        if (null == scanCallback) {
            if (null != listener) {
                listener.onError(ERR_SCANNER_UNAVAILABLE);
            }
            return;
        }

        if (!PermissionHelper.isLocationEnabled(context)) {
            if (null != listener) {
                listener.onError(ERR_LOCATION_OFF);
            }
            return;
        }

        this.listener = listener;

        // 不使用ScanFilter过滤
        this.scanning = true;
        // The scanner is fetched anew rather than taken from the cached field, and scanning is set
        // before the call; with no filter, every advertisement reaches handleScanResult.
        this.bluetoothAdapter.getBluetoothLeScanner().startScan(null, scanSettings, scanCallback);
    }

    /**
     * 停止蓝牙扫描
     */
    public void stopScan() {
        if (bluetoothAdapter == null || scanCallback == null || !this.scanning) {
            // 可能没有初始化设备配置, 也可能并没有开始扫描
            return;
        }

        // Fetched again because the adapter returns null here when Bluetooth is off; scanning is
        // cleared either way.
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();

        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        this.scanning = false;
    }

    /**
     * 连接设备
     */
    public void connectDevice(String deviceId, OrderType orderType) {
        // orderType and the timeout are set before connecting, so the 10-second limit covers
        // connecting as well as the reply.
        this.orderType = orderType;
        this.scheduleTimeout();

        if (null == this.commandClient) {
            this.commandClient = new BleClient(this.context);
        }

        // When the link to this device is already up it is dropped first; the check at the end
        // then opens a fresh connection if isConnected now reports false.
        if (this.commandClient.isConnected(deviceId)) {
            // 已连接当前设备, 先断开
            this.commandClient.disconnect();
        }

        // Replaces the callback on each call, and every hook posts to handler before touching the
        // listener.
        commandClient.setCallback(new BleClientCallback() {
            @Override
            public void onClosed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onChannelClosed();
                        }
                    }
                });
            }

            @Override
            public void onDataReceived(byte[] bytes, int len) {
                handler.post(() -> handleResponse(len, bytes));

            }

            private void handleResponse(int len, byte[] bytes) {
                // Set before the reply is validated, so any data, even malformed, stops the
                // timeout from reporting failure.
                responded = true;
                // Only 20-byte replies are parsed; byte 11 names the command and byte 12 holds
                // 0x01 on success.
                if (20 != len || null == bytes || bytes.length < len || null == listener) {
                    return;
                }

                // 第12字节为指令类型, 第13字节为执行结果
                if (bytes[11] == 0x11) {
                    // 重启
                    if (bytes[12] == 0x01) {
                        // 重启成功
                        listener.onRebootSucceeded();
                    } else {
                        // The raw result byte becomes the error code, e.g. 0x03 gives 3, and bytes
                        // 0x80 and above arrive negative.
                        listener.onRebootFailed(bytes[12]);
                    }
                } else if (bytes[11] == 0x21) {
                    // 复位
                    if (bytes[12] == 0x01) {
                        // 复位成功
                        listener.onResetSucceeded();
                    } else {
                        // 复位失败
                        listener.onResetFailed(bytes[12]);
                    }
                } else {
                    // 未知指令, 按本次下发的指令类型回调失败
                    if (OrderType.REBOOT == orderType) {
                        // An unrecognised command byte fails whichever order was sent, with code
                        // -1; a null orderType counts as reset.
                        listener.onRebootFailed(-1);
                    } else {
                        listener.onResetFailed(-1);
                    }
                }
            }

            @Override
            public void onConnectStateChanged(boolean connected, String extra) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            if (connected) {
                                listener.connect();
                            } else {
                                listener.onDisconnected();
                            }
                        }
                    }
                });
            }
        });

        // Skipped while a link to deviceId still reports connected.
        if(!this.commandClient.isConnected(deviceId))
        {
            // 这个设备没连接, 直接连接
            this.commandClient.connect(deviceId);
        }
    }

    /**
     * 断开设备连接
     */
    public void disconnectDevice() {
        if (null != commandClient) {
            // 断开连接
            commandClient.disconnect();
        }
    }

    /**
     * 释放相关资源
     */
    public void release() {

        // 停止扫描
        stopScan();

        // 断开设备
        disconnectDevice();

        // After release the adapter and handler are null, so startScan returns at once.
        scanCallback = null;
        bluetoothAdapter = null;
        scanSettings = null;
        context = null;
        if (handler != null) {
            // Drops any pending timeout, delayed command send and posted listener call.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 设备连接成功后执行指令
     */
    public void sendPendingOrder() {
        // Uses the orderType from the last connectDevice; the ping and delayed send happen only
        // when a commandClient exists.
        switch (orderType) {
            case REBOOT:
                rebootDevice();
                break;
            case RESET:
                resetDevice();
                break;
            default:
                break;
        }
    }
}
