package app.util2;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands an object that cannot travel in an Intent to the activity the Intent starts: the object
 * waits here under a key put in the Intent, and the started activity takes it once.
 */
public class IntentObjectHolder {
    public static final String EXTRA_OBJECT_KEY = "intent_object_holder_key";
    public static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    public static final AtomicLong nextKey = new AtomicLong(1);

    public static void putObjectInIntent(Intent intent, Object object) {
        long key = nextKey.getAndIncrement();
        if (object != null) {
            objects.put(key, object);
        }
        intent.putExtra(EXTRA_OBJECT_KEY, key);
    }

    /**
     * Returns the object put in the activity's Intent, or null when there is none or it was
     * already taken.
     */
    public static Object takeObject(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_OBJECT_KEY)) {
            return null;
        }
        return objects.remove(intent.getLongExtra(EXTRA_OBJECT_KEY, 0));
    }
}
