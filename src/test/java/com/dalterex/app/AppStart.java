package com.dalterex.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric the way a phone's launcher does (README, "Start the app"): the
 * manifest's launcher activity with the launcher intent, under the manifest's application class.
 * Prints each screen's activity name and visible texts, writes a PNG of each screen and dialog to
 * target/app-start/, agrees in the privacy dialog by clicking its confirm button and follows the
 * screens the app starts. Not named like a test: `mvn -B test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Screens followed at most, and how long a screen may stay before the app is taken as settled. */
    private static final int MAX_SCREENS = 10;
    private static final long QUIET_MS = 5000;

    private final File out = new File(System.getProperty("basedir", "."), "target/app-start");
    private int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        out.mkdirs();

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app.getPackageName(), launchers.get(0).activityInfo.name);

        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            intent = follow(activity);
        }
    }

    /** Shows the screen and its dialogs, agrees where asked, and returns the screen the app starts next. */
    private Intent follow(Activity activity) throws Exception {
        Dialog shown = null;
        long quietSince = System.currentTimeMillis();
        show(activity.getClass().getName(), activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        while (System.currentTimeMillis() - quietSince < QUIET_MS) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                quietSince = System.currentTimeMillis();
                show(activity.getClass().getName() + ", dialog " + dialog.getClass().getName(),
                        activity.getClass().getSimpleName() + "-" + dialog.getClass().getSimpleName(),
                        dialog.getWindow().getDecorView());
                View confirm = dialog.findViewById(R.id.tv_confirm);
                if (confirm != null && confirm.isShown()) {
                    System.out.println("  click tv_confirm: " + ((TextView) confirm).getText());
                    confirm.performClick();
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private void show(String name, String file, View root) throws Exception {
        ShadowLooper.idleMainLooper();
        System.out.println();
        System.out.println("== " + name);
        printTexts(root);
        assertNotNull(root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(out, String.format("%02d-%s.png", ++shots, file));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("  PNG: " + png);
        }
    }

    /** Prints the texts that are on the screen: shown and inside the window's visible area. */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Texts, and the clickable ones even when blank (a button with no word shows as such).
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || view.isClickable())) {
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    id = view.getResources().getResourceEntryName(view.getId()) + ": ";
                } catch (Resources.NotFoundException e) {
                    // An id made in code, with no name in the resources.
                }
            }
            System.out.println("  " + id + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
