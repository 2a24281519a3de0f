package com.dalvafen.http.pojo.cloud;

/**
 * A cloud promotion activity's details.
 */
public class ActivityDetailInfo {
}
