package com.dalvafen.http.pojo.cloud;

/**
 * Whether a device takes part in a cloud promotion activity.
 */
public class ActivityParticipateInfo {
}
