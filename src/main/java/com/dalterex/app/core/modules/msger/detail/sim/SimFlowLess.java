/*
 * SIM low-data notice detail that carries its text in lesstext.
 */
package com.dalterex.app.core.modules.msger.detail.sim;

import com.dalterex.app.core.modules.msger.detail.BaseSimDetail;

/**
 * SIM卡流量不足
 */
public class SimFlowLess extends BaseSimDetail {
    public String lesstext;
}
