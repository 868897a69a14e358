package navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalterex.base.ui.activity.CommonFragmentActivity;

/**
 * Opens a routed fragment on its own page: CommonFragmentActivity loads the fragment registered
 * under the path, with the given arguments, under the given title.
 */
public class FragmentLauncher {

    public static void launch(Activity activity, String fragmentPath, String title) {
        launch(activity, fragmentPath, null, title);
    }

    public static void launch(Activity activity, String fragmentPath, Bundle arguments, String title) {
        Intent intent = new Intent(activity, CommonFragmentActivity.class);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        intent.putExtra("launch_fragment_tag", fragmentPath);
        intent.putExtra("launch_title", title);
        activity.startActivity(intent);
    }
}
