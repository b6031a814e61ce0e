/*
 * A single hook through which the host supplies a DeviceInfo when it is asked.
 */
package com.galdetix.gamezonesdk.game;

import com.galdetix.gamezonesdk.bean.DeviceInfo;

/**
 * 宿主提供设备信息
 */
public interface DeviceInfoCallback {
    DeviceInfo getDeviceInfo();
}
