/*
 * Writes Android log messages under one tag and prefixes each with the sub-tags joined in
 * brackets. The constructor builds the prefix and finds the lowest enabled level once, so later
 * changes to the tag's log setting are not seen; debug checks that level, but error always logs.
 */
package logging;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.Locale;

public class TaggedLogger {
    public final String tag;
    public final String prefix;

    public final GmsLogger logger;
    public final int level;

    public TaggedLogger(@NonNull String tag, @NonNull String... subTags) {
        final String prefix;
        final int N;
        // With sub-tags "a" and "b" the prefix becomes "[a,b] "; with none it is empty.
        if ((N = subTags.length) == 0) {
            prefix = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (int i = 0; i < N; i++) {
                String info = subTags[i];
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(info);
            }
            sb.append("] ");
            prefix = sb.toString();
        }
        this.prefix = prefix;
        this.tag = tag;
        logger = new GmsLogger(tag);
        // Lowest level enabled for this tag
        int pos = Log.VERBOSE;
        // Levels run from VERBOSE (2) to ASSERT (7); if none is loggable, pos ends at 8 and
        // isLoggable is false for every level.
        while (pos <= Log.ASSERT && !Log.isLoggable(tag, pos)) {
            pos++;
        }
        level = pos;
    }

    public void debug(@NonNull String message, @NonNull Object... args) {
        if (isLoggable(Log.DEBUG)) {
            String fmtMsg = format(message, args);
            Log.d(tag, fmtMsg);
        }
    }

    public @NonNull
    String format(@NonNull String message, @NonNull Object... args) {
        // Without args the message skips String.format, so a literal % is kept as is.
        if (args != null && args.length > 0) {
            message = String.format(Locale.US, message, args);
        }
        return prefix.concat(message);
    }

    public void error(@NonNull String message, @NonNull Object... args) {
        String fmtMsg = format(message, args);
        Log.e(tag, fmtMsg);
    }

    public boolean isLoggable(int logLevel) {
        return level <= logLevel;
    }
}
