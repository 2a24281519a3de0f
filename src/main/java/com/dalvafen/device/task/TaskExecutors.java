package com.dalvafen.device.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.utils.JsonUtils;
import com.dalvafen.bussiness.helper.DeviceSetupHelper;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.IOException;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import http.api.base.client.ApiClient;

/**
 * The executors of the setup steps: the server steps go through the HTTP layer to the account's
 * device list, the device steps to the camera connector. A step with no executor here has
 * nothing to do and succeeds at once with its first arg.
 */
public final class TaskExecutors {

    /** The server refused to bind the device: another account holds it. */
    private static final int SERVER_BIND_REJECTED = 3001;
    /** The server's error for a device held by another account. */
    private static final int SERVER_FORBIDDEN = 10005;

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private static final Map<DeviceSetupTag, TaskExecutor> EXECUTORS = new EnumMap<>(DeviceSetupTag.class);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static {
        EXECUTORS.put(DeviceSetupTag.CHECK_IP_FORMAT, TaskExecutors::checkIpFormat);
        EXECUTORS.put(DeviceSetupTag.CHECK_IP_EXIST, TaskExecutors::checkIpExist);
        EXECUTORS.put(DeviceSetupTag.CHECK_ID_FORMAT, TaskExecutors::checkIdFormat);
        EXECUTORS.put(DeviceSetupTag.GET_DEVICE_LIST, TaskExecutors::getDeviceList);
        EXECUTORS.put(DeviceSetupTag.CHECK_NICK_EXIST, TaskExecutors::checkNickExist);
        EXECUTORS.put(DeviceSetupTag.ADD_TO_SERVER, TaskExecutors::addToServer);
        EXECUTORS.put(DeviceSetupTag.MODIFY_ON_SERVER, TaskExecutors::modifyOnServer);
        EXECUTORS.put(DeviceSetupTag.REMOVE_SHARE_DEVICE, TaskExecutors::removeShareDevice);
        EXECUTORS.put(DeviceSetupTag.CONNECT_DEVICE_2, TaskExecutors::connectDevice);
        EXECUTORS.put(DeviceSetupTag.CONNECT_DEVICE_2_OLD, TaskExecutors::connectDevice);
        EXECUTORS.put(DeviceSetupTag.SET_PWD_TO_DEVICE, TaskExecutors::setPasswordToDevice);
    }

    private TaskExecutors() {
    }

    static TaskExecutor get(DeviceSetupTag tag) {
        TaskExecutor executor = EXECUTORS.get(tag);
        return executor != null ? executor : (args, reporter) -> reporter.result(infoArg(args));
    }

    private static DeviceSetupInfo infoArg(Object[] args) {
        for (Object arg : args) {
            if (arg instanceof DeviceSetupInfo) {
                return (DeviceSetupInfo) arg;
            }
        }
        return null;
    }

    /** IP and port of an IP device: -10 not an address, -11 an address no device has, -12 bad port. */
    private static void checkIpFormat(Object[] args, TaskExecutor.Reporter reporter) {
        IPSetupInfo info = (IPSetupInfo) infoArg(args);
        String ip = info.getIpAddr() == null ? "" : info.getIpAddr().trim();
        if (!IPV4.matcher(ip).matches()) {
            reporter.event(-10);
            return;
        }
        if (ip.startsWith("0.") || ip.equals("255.255.255.255") || Integer.parseInt(ip.split("\\.")[0]) >= 224) {
            reporter.event(-11);
            return;
        }
        int port;
        try {
            port = Integer.parseInt(info.getPort().trim());
        } catch (RuntimeException e) {
            port = -1;
        }
        if (port < 1 || port > 65535) {
            reporter.event(-12);
            return;
        }
        info.setIpAddr(ip);
        info.setPort(String.valueOf(port));
        info.setEseeId(ip + ":" + port);
        reporter.result(info);
    }

    /** -13 when another listed device has this IP and port. */
    private static void checkIpExist(Object[] args, TaskExecutor.Reporter reporter) {
        DeviceSetupInfo info = infoArg(args);
        for (DeviceWrapper wrapper : DeviceListManager.getInstance().getDeviceList()) {
            DeviceInfo device = wrapper.getInfo();
            if (info.getEseeId().equals(device.getEseeid())
                    && !String.valueOf(device.getDevice_id()).equals(info.getDeviceId())) {
                reporter.event(-13);
                return;
            }
        }
        reporter.result(info);
    }

    /** -4 no ID given, -5 not a cloud ID. */
    private static void checkIdFormat(Object[] args, TaskExecutor.Reporter reporter) {
        DeviceSetupInfo info = infoArg(args);
        String id = info.getEseeId() == null ? "" : info.getEseeId().trim();
        if (id.isEmpty()) {
            reporter.event(-4);
        } else if (!DeviceSetupHelper.isEseeIdFormat(id) && id.length() != 20) {
            reporter.event(-5);
        } else {
            info.setEseeId(id);
            reporter.result(info);
        }
    }

    private static void getDeviceList(Object[] args, TaskExecutor.Reporter reporter) {
        ApiClient.getInstance().getDeviceApi().getDeviceList(UserSession.getInstance().getAccessToken(),
                DeviceListInfo.class, answer(reporter, info -> info));
    }

    /** A free name: the given one, or the default name numbered past the names already listed. */
    private static void checkNickExist(Object[] args, TaskExecutor.Reporter reporter) {
        DeviceSetupInfo info = infoArg(args);
        Set<String> names = new HashSet<>();
        if (info.getDeviceList() != null && info.getDeviceList().getList() != null) {
            for (DeviceInfo device : info.getDeviceList().getList()) {
                if (!TextUtils.isEmpty(device.getNickname()) && device.getDevice_id() != info.getlDeviceId()) {
                    names.add(device.getNickname());
                }
            }
        }
        String nick = info.getDeviceNick();
        if (!TextUtils.isEmpty(nick) && !names.contains(nick)) {
            reporter.result(info);
            return;
        }
        String base = TextUtils.isEmpty(nick) ? DEFAULT_NICK : nick;
        int number = 1;
        while (names.contains(base + number)) {
            number++;
        }
        reporter.event(base + number);
    }

    /** The name a new device gets when none is given. */
    private static final String DEFAULT_NICK = "IPC";

    private static String passwordOf(DeviceSetupInfo info) {
        return !TextUtils.isEmpty(info.getPasswordNeedToSet()) ? info.getPasswordNeedToSet() : info.getDevicePassword();
    }

    /** Adds the device to the account; it is then listed in DeviceListManager. */
    private static void addToServer(Object[] args, TaskExecutor.Reporter reporter) {
        DeviceSetupInfo info = infoArg(args);
        ApiClient.getInstance().getDeviceApi().addDevice(UserSession.getInstance().getAccessToken(),
                info.getEseeId(), info.getDeviceUser(), passwordOf(info), info.getDeviceNick(),
                info.getDeviceType(), info.getChannelCount(), BaseInfo.class, answer(reporter, reply -> {
                    DeviceInfo device = deviceOf(reply, info);
                    MAIN.post(() -> DeviceListManager.getInstance().add(device));
                    return info;
                }));
    }

    /** The device record of the server's reply; an IP device's record also carries its port. */
    private static DeviceInfo deviceOf(BaseInfo reply, DeviceSetupInfo info) {
        JsonObject json = JsonParser.parseString(reply.toString()).getAsJsonObject();
        if (info instanceof IPSetupInfo && ((IPSetupInfo) info).getPort() != null) {
            json.addProperty("port", Integer.parseInt(((IPSetupInfo) info).getPort()));
        }
        return JsonUtils.getGson().fromJson(json, DeviceInfo.class);
    }

    /** Changes the listed device on the server and in DeviceListManager. */
    private static void modifyOnServer(Object[] args, TaskExecutor.Reporter reporter) {
        DeviceSetupInfo info = infoArg(args);
        ApiClient.getInstance().getDeviceApi().modifyDevice(null, info.getlDeviceId(), info.getEseeId(),
                info.getDeviceUser(), passwordOf(info), info.getDeviceNick(), info.getDeviceType(),
                info.getChannelCount(), null, false, BaseInfo.class, answer(reporter, reply -> {
                    DeviceInfo device = deviceOf(reply, info);
                    MAIN.post(() -> DeviceListManager.getInstance().modify(device));
                    return info;
                }));
    }

    /** Drops the share of the device from this account, so it can be added as its own. */
    private static void removeShareDevice(Object[] args, TaskExecutor.Reporter reporter) {
        DeviceSetupInfo info = infoArg(args);
        ApiClient.getInstance().getDeviceApi().deleteDevice(UserSession.getInstance().getAccessToken(),
                Long.parseLong(info.getShareId()), BaseInfo.class, answer(reporter, reply -> {
                    MAIN.post(() -> DeviceListManager.getInstance().delete(info.getEseeId()));
                    return info;
                }));
    }

    /** Connects the device with its password: -24 when it refuses it; other states are passing. */
    private static void connectDevice(Object[] args, TaskExecutor.Reporter reporter) {
        DeviceSetupInfo info = infoArg(args);
        JAConnectorV2.getInstance().connect(info.getConnectId(), info.getDeviceUser(), info.getDevicePassword(), 0,
                (connectId, channel, state) -> {
                    if (state == JAConnectorV2.STATE_CONNECTED) {
                        info.getConnectHelper().setPreConnected(true);
                        reporter.result(info);
                    } else if (state == JAConnectorV2.STATE_FAILED) {
                        reporter.event(-24);
                    }
                });
    }

    /** Gives the connected device the password to set; -1 when it is not connected or refuses. */
    private static void setPasswordToDevice(Object[] args, TaskExecutor.Reporter reporter) {
        DeviceSetupInfo info = infoArg(args);
        try {
            JSONObject set = new JSONObject().put("password", info.getPasswordNeedToSet());
            String command = new JSONObject().put("set", set).toString();
            int sent = JAConnectorV2.getInstance().sendCommand(info.getConnectId(), 0, command, (id, channel, answer) -> {
                if (resultOf(answer) == 0) {
                    info.setDevicePassword(info.getPasswordNeedToSet());
                    reporter.result(info);
                } else {
                    reporter.event(-1);
                }
            });
            if (sent != 0) {
                reporter.event(-1);
            }
        } catch (Exception e) {
            reporter.event(-1);
        }
    }

    /** The "result" of a device's answer, -1 when it has none. */
    private static int resultOf(String answer) {
        try {
            return new JSONObject(answer).optInt("result", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /** What a server reply becomes when it succeeded. */
    private interface ReplyMapper<T> {
        Object map(T reply);
    }

    /**
     * A server answer: an IOException or an error reply is an event (a device another account
     * holds as SERVER_BIND_REJECTED), a good reply the mapped result.
     */
    private static <T extends BaseInfo> ResultCallback<Integer, T> answer(TaskExecutor.Reporter reporter, ReplyMapper<T> mapper) {
        return new ResultCallback<Integer, T>() {
            @Override
            public void onResultBack(Integer code, T info, IOException e) {
                if (e != null || info == null) {
                    reporter.event(e != null ? e : new IOException("no reply"));
                } else if (info.getError() == SERVER_FORBIDDEN) {
                    reporter.event(SERVER_BIND_REJECTED);
                } else if (info.getError() != 0) {
                    reporter.event(info.getError());
                } else {
                    reporter.result(mapper.map(info));
                }
            }
        };
    }
}
