package com.dalvafen.bussiness.device.item;

/**
 * One entry of a device's option list (as SoundPresenter finds it by id and SoundView lists them);
 * a type only, its members are not used yet.
 */
public class DeviceItem {
}
