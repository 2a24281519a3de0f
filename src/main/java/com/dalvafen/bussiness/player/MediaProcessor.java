package com.dalvafen.bussiness.player;

/**
 * A source a device's player reads media from; its type tells which (3: the cloud record player).
 */
public interface MediaProcessor {

    int getType();
}
