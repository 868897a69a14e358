package com.dalterex.app;

import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.boot.AppInitializer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflates every layout of src/main/res/layout in a screen of the started app and hands each one that has a
 * view binding to its binding's bind(), which checks the ids and view types the code relies on.
 * A layout whose view class the build leaves out (see build-support/excluded-sources.txt) cannot
 * inflate yet; it is listed on the console instead of failing the test.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    private static final String[] BINDING_PACKAGES = {
            "com.dalterex.app.databinding.", "com.dalterex.idev.sdk.refrigerator.databinding."};

    @Test
    public void everyLayoutInflatesAndBinds() throws Exception {
        // Views read the SDK's state, which SplashActivity's three start steps set up.
        AppInitializer startup = new AppInitializer(MyApplication.getInstance());
        startup.initFirstStep();
        startup.initSecondStep();
        startup.initThirdStep();
        Context context = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Phones report OpenGL ES 2.0, which GPUImageView asks the ActivityManager for.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        String[] files = new File("src/main/res/layout").list();
        assertTrue("no layouts found", files != null && files.length > 0);
        List<String> failures = new ArrayList<>();
        List<String> leftOut = new ArrayList<>();
        for (String file : files) {
            String name = file.substring(0, file.lastIndexOf('.'));
            Field field = R.layout.class.getField(name);
            try {
                View view = inflater.inflate(field.getInt(null), new FrameLayout(context), false);
                Class<?> binding = bindingClass(name);
                if (binding != null) {
                    Method bind = binding.getMethod("bind", View.class);
                    bind.invoke(null, view);
                }
            } catch (Throwable e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                String line = name + ": " + cause;
                if (cause instanceof ClassNotFoundException || cause instanceof NoClassDefFoundError) {
                    leftOut.add(line);
                } else {
                    failures.add(line);
                }
            }
        }
        for (String line : leftOut) {
            System.out.println("view class not in the build: " + line);
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private static Class<?> bindingClass(String layout) {
        StringBuilder simple = new StringBuilder();
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                simple.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        simple.append("Binding");
        for (String pkg : BINDING_PACKAGES) {
            try {
                return Class.forName(pkg + simple);
            } catch (ClassNotFoundException ignored) {
                // not in this package
            }
        }
        return null;
    }
}
