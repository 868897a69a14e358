/*
 * Placeholder module service whose lifecycle hooks only write verbose log lines; its one piece of
 * logic, isLicenseExpired, compares the current clock with a fixed start date.
 */
package com.dalterex.app.core.fw.llmgr;

import android.content.Context;

import app.util.FileLogger;

import com.dalterex.app.core.modules.base.AbsService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class LlService extends AbsService {

    public static final int LEVEL_NORMAL_VER = 0;
    public static final int LEVEL_TRIAL_VER = 1;
    public static final int LEVEL_PRO_VER = 2;

    /**
     * Final and set to LEVEL_TRIAL_VER, so every instance reports the trial level.
     */
    public final int level = LEVEL_TRIAL_VER;
    public LlService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        FileLogger.verbose("LlService", "init.");
    }

    @Override
    public void initDelay() {
        FileLogger.verbose("LlService", "initDelay.");
    }

    @Override
    public void onDestroy() {
         FileLogger.verbose("LlService", "on destroy.");
    }

    public boolean isLicenseExpired() {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long time = sdf.parse("2023-04-01").getTime();
            // The limit is 1200 days: 1200L*24*60*60*1000 = 103,680,000,000 ms, computed in long
            // because the first factor is long, so the product does not overflow int.
            if (System.currentTimeMillis() - time > 1200L * 24 * 60 * 60 * 1000) {
                FileLogger.verbose("LlService", "the app license is expired.");
                return true;
            }
            FileLogger.verbose("LlService", "the app license is valid.");
            return false;
        } catch (ParseException e) {
            // A parse failure counts as expired.
            FileLogger.errorException("LlService", e);
            return true;
        }
    }
}
