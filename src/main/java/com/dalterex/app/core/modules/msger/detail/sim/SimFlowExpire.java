/*
 * SIM data expiry notice detail; its text field is datetext, not daytext.
 */
package com.dalterex.app.core.modules.msger.detail.sim;

import com.dalterex.app.core.modules.msger.detail.BaseSimDetail;

/**
 * SIM卡流量过期
 */
public class SimFlowExpire extends BaseSimDetail {
    public String datetext;
}
