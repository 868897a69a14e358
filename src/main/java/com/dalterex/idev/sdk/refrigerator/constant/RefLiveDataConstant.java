/*
 * Holds the string keys for shared live-data values: refrigerator state, current BLE device, its
 * connection state and the user-facing device name. The private constructor leaves INSTANCE as the
 * only instance.
 */
package com.dalterex.idev.sdk.refrigerator.constant;

import androidx.annotation.Keep;

@Keep
public final class RefLiveDataConstant {

    public static final RefLiveDataConstant INSTANCE = new RefLiveDataConstant();

    public static final String REF_STATE = "ref_state";

    public static final String CUR_BLE_DEVICE = "cur_ble_device";

    public static final String BLE_DEVICE_CONNECT_STATE = "ble_device_connect_state";

    public static final String DEVICE_NAME_FOR_USER = "device_name_for_user";

    private RefLiveDataConstant() {}

}
