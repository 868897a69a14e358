package com.dalterex.app.core.libs.maps.modle;

/**
 * Selects which map backend is used; EMPTY_MAP is a backend-free choice alongside the two real
 * providers.
 */
public enum MapType{
	/**
	 * 空地图
	 */
	EMPTY_MAP,
	/**
	 * 百度地图
	 */
	BAIDU, 
	/**
	 * 谷歌地图
	 */
	GOOGLE
}
