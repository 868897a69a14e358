/*
 * Reports connectivity purely as Google Play services availability: true only when the
 * availability check returns 0 (success), with no network state read.
 */
package app.geo;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class NetworkCheck {

	public static boolean isConnected(Context context) {

		boolean connected=false;
		if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)==0) {
			connected=true;
		} else {
			connected=false;
		}

		return connected;
	}
}
