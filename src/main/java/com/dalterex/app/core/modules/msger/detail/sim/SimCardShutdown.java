/*
 * SIM suspension notice detail carrying a daytext string beside the SIM fields.
 */
package com.dalterex.app.core.modules.msger.detail.sim;

import com.dalterex.app.core.modules.msger.detail.BaseSimDetail;

/**
 * SIM卡停机
 */
public class SimCardShutdown extends BaseSimDetail {
    public String daytext;
}
