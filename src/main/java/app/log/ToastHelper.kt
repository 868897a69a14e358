package app.log

import android.widget.Toast

import qd.AppContextProvider

object ToastHelper {
    /**
     * Uses the application context, so the toast does not hold an Activity.
     */
    fun showToast(msg: String) {
        Toast.makeText(AppContextProvider.getContext(), msg, Toast.LENGTH_LONG).show();
    }

}
