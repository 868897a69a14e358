/*
 * Decides whether a number of report files is allowed, using limits stored as JSON under
 * "reportFileInfo_tagstring", which SuiChePaiJsBridge writes on "saveReportFileInfo". Missing or
 * unparsable settings fall back to the default field values.
 */
package app.report;

import app.util.JsonUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.DalterexSDK;

public class ReportConfig {
    public int minFiles = 1;
    public int maxFiles = 3;
    public int minDuration = 10000;
    public int maxDuration = 30000;

    public static boolean isCountAllowed(int count){
        // Counts below one are rejected before any settings are read.
        if (count < 1) {
            return false;
        }
        if (DalterexSDK.appMode != AppMode.suichepai){
            return false;
        }
        String tagstring = SharedPrefsUtil.get("reportFileInfo_tagstring", "");
        ReportConfig config = JsonUtils.parseJson(ReportConfig.class, tagstring);
        if (config == null) {
            config = new ReportConfig();
        }
        // Both bounds are inclusive; with the defaults, 1 to 3 files pass and 4 fails.
        return count >= config.minFiles && count <= config.maxFiles;
    }
}
