/*
 * SIM deregistration notice detail carrying a daytext string beside the SIM fields.
 */
package com.dalterex.app.core.modules.msger.detail.sim;

import com.dalterex.app.core.modules.msger.detail.BaseSimDetail;

/**
 * SIM卡销户
 */
public class SimCardDelete extends BaseSimDetail {
    public String daytext;
}
