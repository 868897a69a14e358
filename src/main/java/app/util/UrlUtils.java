/*
 * Rebuilds URLs into a uniform encoded form from their parts.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {
	public static String normalizeUrl(String url) {
		Uri uri = Uri.parse(url);
		String query = uri.getEncodedQuery();
		// normalizeUrl keeps scheme, host, port and path and drops user info and fragment. Each
		// query pair is decoded and then re-encoded. Pairs without '=' are dropped, and "c=x=y"
		// splits once into c and x=y.
		Uri.Builder builder = Uri.parse(baseUrl(uri)).buildUpon();
		if (!TextUtils.isEmpty(query)) {
			String[] querys = query.split("&");
			for (String q : querys) {
				String[] kv = q.split("=", 2);
				if (kv.length == 2) {
					builder.appendQueryParameter(Uri.decode(kv[0]), Uri.decode(kv[1]));
				}
			}
		}
		return builder.toString();
	}

	public static String baseUrl(Uri uri) {
		if (uri == null) {
			return "";
		}
		String full = "";
		// getPort returns -1 when the URL names no port, so the colon is left out.
		if (uri.getPort() < 0) {
			full = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
		} else {
			full = uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort() + uri.getPath();
		}
		return full;
	}
}
