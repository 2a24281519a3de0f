package com.dalvafen.bussiness.listener;

/**
 * Told when a device is ready to play, as PlayerPresenter.bindDevice takes it; a type only.
 */
public interface DeviceReadyListener {
}
