/*
 * Integer status codes, grouped by range: 0x0001xxxx for phone network states, 0x0002xxxx for
 * device states and 0x0003xxxx for data errors. shakeHandsDev treats 0 as success and sets
 * DEV_AUTH_LOGIN_FAIL on failure.
 */
package com.dalterex.app.core.modules.camera;

public interface UCode {

    int NET_WIFI_OK = 0x00010100;
    int NET_WIFI_AUTHENTICATION_ERROR = NET_WIFI_OK+1;
    int NET_WIFI_PWD_ERROR = NET_WIFI_OK+2;
    int NET_WIFI_OBTAIN_ADDRESS = NET_WIFI_OK+3;
    int NET_WIFI_TIMEOUT = NET_WIFI_OK+4;
    int NET_WIFI_NOT_FOUND = NET_WIFI_OK+5;
    int NET_WIFI_CANNOT_USE = NET_WIFI_OK+6;
    int NET_WIFI_CANNOT_OPEN = NET_WIFI_OK+7;
    int NET_WIFI_CANNOT_CLOSE = NET_WIFI_OK+8;
    int NET_WIFI_CANCEL_CONN = NET_WIFI_OK+9;
    /**
     * Offset 0x10, not 0x0A, so this equals 0x00010110.
     */
    int NET_WIFI_UNKNOWN = NET_WIFI_OK+0x10;



    int NET_DATA_OK = 0x00010200;
    int NET_DATA_CLOSE = NET_DATA_OK+1;
    int NET_DATA_CANNOT_USE = NET_DATA_OK+2;
    int NET_DATA_TIMEOUT = NET_DATA_OK+3;
    int NET_DATA_CANCEL_CONN = NET_DATA_OK+4;
    int NET_DATA_UNKNOWN = NET_DATA_OK+5;


    int DEV_WIFI_CANNOT_USE = 0x00020201;

    int DEV_AUTH_OBTAIN_TYPE = 0x00020101;
    int DEV_AUTH_OBTAIN_SESSION_FAIL = 0x00020102;
    int DEV_AUTH_OBTAIN_BASE_INFO_FAIL = 0x00020103;
    int DEV_AUTH_CAPABLE_NEGOTIATION_FAIL = 0x00020105;
    /**
     * Written without leading zeros, but it equals 0x00020104, the DEV_AUTH value between the
     * OBTAIN codes and CAPABLE_NEGOTIATION_FAIL.
     */
    int DEV_AUTH_LOGIN_FAIL = 0x20104;

    int DEV_LEGAL_ERR = 0x20301;
    int DEV_LEGAL_ERR_NVT_UNKNOWN = 0x20302;

    int DATA_METHOD_PARAMS_ERROR = 0x30101;

}
