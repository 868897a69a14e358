package browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a link to the phone's browser, or an address to its mail app.
 */
public class BrowserLauncher {

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Context context, String email) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }
}
