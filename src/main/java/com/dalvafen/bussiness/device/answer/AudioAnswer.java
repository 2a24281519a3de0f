package com.dalvafen.bussiness.device.answer;

/**
 * A recorded answer the device can play to a caller (as TalkView binds it); a type only, its
 * members are not used yet.
 */
public class AudioAnswer {
}
