package com.dalvafen.http.pojo.device;

/**
 * A demo device of the demo center.
 */
public class DemosInfo {
}
