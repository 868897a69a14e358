/*
 * Callback contract that receives an activity, a list of VBaseFile items and llList, a
 * ValueCallback2 that takes a list of VBaseFile.
 */
package filepicker;

import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.base.ui.activity.BaseActivity;

import app.functional.ValueCallback2;

import java.util.List;

public interface FileSelectCallback {

    void handleFiles(
        BaseActivity act,
        List<VBaseFile> files,
        ValueCallback2<List<VBaseFile>> llList
    );

}
