/*
 * Shows a long-duration toast with the given message, using the application context from
 * MyApplication.
 */
package app.log

import android.widget.Toast

import com.dalterex.base.ui.MyApplication

object ToastHelper {
    fun showToast(msg: String) {
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }

}
