package com.dalvafen.device.record.config;

import com.dalvafen.device.utils.AppLog;

/**
 * The reporter used when none was set up for the add: it writes the record to the setup log.
 */
public class DefaultAddRecord extends AddRecordReporter {

    @Override
    public void upload() {
        AppLog.write("AddRecord", "type=" + getType() + " eseeId=" + getEseeId() + " deviceId=" + getDeviceId()
                + " deviceType=" + getDeviceType() + " channels=" + getChannelCount() + " module=" + getModule()
                + " result=" + getResult() + " messages=" + getMessages(), true);
    }
}
