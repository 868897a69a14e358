package app.style;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.FileLogger;

/**
 * The data-overlay templates on this phone: each folder under dataTplPath that holds a
 * default_tpl.json is one template. Keeps them sorted and remembers which one the user chose.
 */
public class DataTplManager {
    private static final String TAG = "DataTplManager";
    public static final String TPL_FILE = "default_tpl.json";
    private static final String KEY_SELECTED = "data_tpl_selected_code_tagstring";

    /** Result of making a template available. */
    public interface Callback {
        void onSuccess(DataStyleTpl tpl);

        void onFailure(DataStyleTpl tpl, int errCode);

        default void onProgress(DataStyleTpl tpl, int percentage) {
        }
    }

    private static volatile DataTplManager instance;

    public final String dataTplPath;
    private final List<DataStyleTpl> tplList = new ArrayList<>();
    private DataStyleTpl currentTpl;

    private DataTplManager() {
        dataTplPath = StorageMgr.INNER_PATH_APP_ROOT + "data_tpl" + File.separator;
        reload();
    }

    public static DataTplManager getInstance() {
        if (instance == null) {
            synchronized (DataTplManager.class) {
                if (instance == null) {
                    instance = new DataTplManager();
                }
            }
        }
        return instance;
    }

    /** Reads the templates again and restores the chosen one by its code. */
    public synchronized void reload() {
        tplList.clear();
        File[] dirs = new File(dataTplPath).listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                File cfg = new File(dir, TPL_FILE);
                if (!cfg.exists()) continue;
                DataStyleTpl tpl = new DataStyleTpl(dir.getAbsolutePath());
                if (tpl.load(cfg) && tpl.valid) {
                    tplList.add(tpl);
                }
            }
        }
        Collections.sort(tplList);
        String code = SharedPrefsUtil.get(KEY_SELECTED, "");
        currentTpl = null;
        for (DataStyleTpl tpl : tplList) {
            if (code.equals(tpl.code)) {
                currentTpl = tpl;
                break;
            }
        }
        FileLogger.verbose(TAG, "templates: " + tplList.size());
    }

    public synchronized List<DataStyleTpl> getTplList() {
        return new ArrayList<>(tplList);
    }

    /** The first template in sort order, or null when there is none. */
    public synchronized DataStyleTpl getDefaultTpl() {
        return tplList.isEmpty() ? null : tplList.get(0);
    }

    /** The chosen template, else the default one. */
    public synchronized DataStyleTpl getCurrentTpl() {
        return currentTpl != null ? currentTpl : getDefaultTpl();
    }

    /** Position of the current template in getTplList, -1 when there is none. */
    public synchronized int getSelectedIndex() {
        return tplList.indexOf(getCurrentTpl());
    }

    public synchronized void setCurrentTpl(DataStyleTpl tpl) {
        currentTpl = tpl;
        SharedPrefsUtil.put(KEY_SELECTED, tpl == null || tpl.code == null ? "" : tpl.code);
    }

    /**
     * Makes a template ready for use: one whose folder holds its configuration is loaded;
     * otherwise it is not available on this phone and the callback gets failure code -1.
     */
    public void download(DataStyleTpl tpl, Callback callback) {
        File cfg = tpl == null || tpl.dirPath == null ? null : new File(tpl.dirPath, TPL_FILE);
        if (cfg != null && cfg.exists() && tpl.load(cfg)) {
            if (callback != null) callback.onSuccess(tpl);
        } else if (callback != null) {
            callback.onFailure(tpl, -1);
        }
    }
}
