package com.dalvafen.http.pojo.device.database;

/**
 * A locally kept voice answer of a doorbell device.
 */
public class LocalAudioAnswerInfo {
}
