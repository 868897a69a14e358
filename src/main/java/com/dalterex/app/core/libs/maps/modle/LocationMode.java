/*
 * Three ways the location marker can follow the map view.
 */
package com.dalterex.app.core.libs.maps.modle;

public enum LocationMode {
	/**
	 * 定位图标随着地图移动
	 */
	NORMAL,
	/**
	 * 定位图标始终处于地图中心
	 */
	FOLLOWING,
	/**
	 * 根据设备朝向展示
	 */
	COMPASS;
}
