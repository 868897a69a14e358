/*
 * Holds a device's extra settings as a single DevConfig reference.
 */
package com.dalterex.app.core.modules.camera.model;

import com.dalterex.app.core.modules.netdev.model.DevConfig;

public class DevExtendInfo {

	public DevConfig config;

	
}
