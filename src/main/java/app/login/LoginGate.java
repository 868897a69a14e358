package app.login;

import android.app.Activity;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.UserLoginActivity;

/**
 * Gate that enforces login requirements.
 *
 * Usage:
 *   if (LoginGate.requireLogin(this, callback)) {
 *       // already logged in, proceed
 *   }
 */
public class LoginGate {

    /**
     * Callback for checkLogin; onLoggedIn is required, while onAutoLoginStarted defaults to doing
     * nothing.
     */
    public static abstract class LoginCallback {
        public abstract void onLoggedIn(User user, boolean isAutoLogin);

        public void onAutoLoginStarted() {}
    }

    /**
     * Check whether the user is logged in. If not, try auto-login or navigate to the login screen.
     *
     * @param force if true, skip auto-login and go to the login page when not logged in
     * @return true if already logged in; false otherwise
     */
    public static boolean checkLogin(Activity activity, boolean force, LoginCallback callback) {
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        // Already logged in: the callback runs at once with isAutoLogin false and no screen is
        // opened.
        if (accountService.isLogon()) {
            if (callback != null) callback.onLoggedIn(accountService.user, false);
            return true;
        }

        // Not logged in — decide auto-login vs login page
        if (force || accountService.user == null || accountService.user.isManualLogout) {
            // Show login page
            UserLoginActivity.launch(activity, callback);
            // Returns false even though the login page is now showing; the outcome reaches the
            // caller only through the callback passed to the page.
            return false;
        }

        // Has cached user and not manually logged out — try auto-login
        accountService.asyncCheckAutoLogin();
        // Auto-login runs asynchronously, so the callback only hears that it started and the
        // method still returns false.
        if (callback != null) callback.onAutoLoginStarted();
        return false;
    }

    /**
     * Always passes force=true, so a logged-out user goes straight to the login page and
     * auto-login is never tried.
     */
    public static boolean requireLogin(Activity activity, LoginCallback callback) {
        return checkLogin(activity, true, callback);
    }
}
