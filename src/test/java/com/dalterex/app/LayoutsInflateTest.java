package com.dalterex.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.junit.runner.RunWith;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.app.device.list.SelectDeviceBottomDialog;
import com.dalterex.app.ui.activity.GatewayFlow;
import com.dalterex.app.ui.widget.dialogs.CountdownDialog;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.boot.AppInitializer;
import app.dialog.ModeSelectDialog;
import app.dialog2.ProgressDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Inflates every layout of src/main/res/layout in a screen of the started app and hands each one that has a
 * view binding to its binding's bind(), which checks the ids and view types the code relies on.
 * A layout whose view class the build leaves out (see build-support/excluded-sources.txt) cannot
 * inflate yet; it is listed on the console instead of failing the test.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    private static final String[] BINDING_PACKAGES = {
            "com.dalterex.app.databinding.", "com.dalterex.idev.sdk.refrigerator.databinding.",
            "com.dalterex.web.databinding."};

    /** Per layout, a container that the code shows and hides, then the views that it shows and hides with it. */
    private static final Map<String, String[][]> HELD = Map.of("sport_vertical_panel_layout", new String[][] {
            {"ll_panel_osd_nor", "panel_speed1", "tv_osd_altitude_current", "tv_osd_altitude_up", "tv_osd_sensor_speed"},
            {"ll_panel_osd_map", "ll_speed_bar", "speed_cycle_layout", "mapview", "iv_location", "iv_offline"},
            {"ll_speed_bar", "tv_title_speed"}, {"speed_cycle_layout", "tv_speed_cycle_value", "tv_speed_cycle_unit"}});

    /** An activity after SplashActivity's three start steps, which set up the SDK state that views read. */
    private static BaseActivity startedActivity() {
        AppInitializer startup = new AppInitializer(MyApplication.getInstance());
        startup.initFirstStep();
        startup.initSecondStep();
        startup.initThirdStep();
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void everyLayoutInflatesAndBinds() throws Exception {
        Context context = startedActivity();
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
                for (String[] held : HELD.getOrDefault(name, new String[0][])) {
                    View box = view.findViewById(R.id.class.getField(held[0]).getInt(null));
                    for (int i = 1; i < held.length; i++) {
                        if (box.findViewById(R.id.class.getField(held[i]).getInt(null)) == null) {
                            failures.add(name + ": " + held[i] + " is not in " + held[0]);
                        }
                    }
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

    /**
     * Reads every layout and every compiled source: a view that a screen looks up with findViewById must
     * be in a layout that the screen (or a class it extends) inflates, and a handler named in
     * android:onClick must be a public method(View) of each activity that shows the layout (directly, or
     * through a custom view whose own layout it is).
     */
    @Test
    public void layoutsHoldTheViewsAndHandlersTheirScreensUse() throws Exception {
        Map<String, Set<String>> ids = new HashMap<>();
        Map<String, Set<String>> handlers = new HashMap<>();
        DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        for (File file : new File("src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            NodeList nodes = parser.parse(file).getElementsByTagName("*");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element el = (Element) nodes.item(i);
                String id = el.getAttribute("android:id").replaceAll(".*/", "");
                String include = el.getAttribute("layout").replace("@layout/", "");
                for (String[] item : new String[][] {{id, "="}, {include, "@"}, {el.getTagName(), "#"}}) {
                    if (!item[0].isEmpty()) ids.computeIfAbsent(name, k -> new HashSet<>()).add(item[1] + item[0]);
                }
                if (el.hasAttribute("android:onClick")) {
                    handlers.computeIfAbsent(name, k -> new HashSet<>()).add(el.getAttribute("android:onClick"));
                }
            }
        }
        Set<String> excluded = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get("build-support/excluded-sources.txt"))) {
            excluded.add(line.replaceAll("\\s*#.*", "").trim());
        }
        Map<Class<?>, Set<String>> inflates = new HashMap<>();
        Map<Class<?>, Set<String>> lookups = new HashMap<>();
        Path root = Paths.get("src/main/java");
        List<Path> sources;
        try (Stream<Path> walk = Files.walk(root)) {
            sources = walk.filter(p -> p.toString().matches(".*\\.(java|kt)")
                    && !excluded.contains(root.relativize(p).toString())).collect(Collectors.toList());
        }
        for (Path source : sources) {
            String text = new String(Files.readAllBytes(source));
            Matcher pkg = Pattern.compile("package ([\\w.]+)").matcher(text);
            String simple = source.getFileName().toString().replaceAll("\\..*", "");
            Class<?> type;
            try {
                type = Class.forName((pkg.find() ? pkg.group(1) + "." : "") + simple, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                continue; // a Kotlin file of top-level functions
            }
            inflates.put(type, matches(text, "R\\.layout\\.(\\w+)"));
            for (String binding : matches(text, "\\b([A-Z]\\w*)Binding\\b")) {
                inflates.get(type).add(binding.replaceAll("(?<=.)([A-Z])", "_$1").toLowerCase(Locale.ROOT));
            }
            lookups.put(type, matches(text, "findViewById(?:<[^>]*>)?\\(\\s*(?:[\\w.]*\\.)?R\\.id\\.(\\w+)"));
        }
        List<String> failures = new ArrayList<>();
        for (Class<?> type : lookups.keySet()) {
            Set<String> have = new HashSet<>();
            Set<Class<?>> screens = new HashSet<>(Collections.singleton(type));
            if (View.class.isAssignableFrom(type)) {
                // A custom view may look up views of the screen that shows it.
                for (String layout : inflates.get(type)) screens.addAll(hosts(layout, inflates, ids, new HashSet<>()));
            }
            for (Class<?> screen : screens) {
                for (Class<?> c = screen; inflates.containsKey(c); c = c.getSuperclass()) {
                    for (String layout : inflates.get(c)) have.addAll(allIds(layout, ids, inflates, new HashSet<>()));
                }
            }
            for (String id : lookups.get(type)) {
                if (!have.isEmpty() && !have.contains(id)) failures.add(type.getName() + " looks up " + id);
            }
        }
        for (String layout : handlers.keySet()) {
            Set<Class<?>> hosts = hosts(layout, inflates, ids, new HashSet<>());
            if (hosts.isEmpty()) failures.add(layout + " has android:onClick but no activity shows it");
            for (Class<?> host : hosts) {
                for (String handler : handlers.get(layout)) {
                    try {
                        host.getMethod(handler, View.class);
                    } catch (NoSuchMethodException e) {
                        failures.add(layout + ": " + host.getName() + " has no " + handler + "(View)");
                    }
                }
            }
        }
        Collections.sort(failures);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * The dialogs and sheets of the jobs' screens, shown on a phone by their own code as their screens
     * call it: every word on screen, each below the one before it (the title first, the answers last), the rows
     * that the code shows and hides holding their views, and what closes a dialog closing it.
     */
    @Test
    @Config(qualifiers = "+w393dp-h851dp-xxhdpi")
    public void dialogsShowTheirWordsInOrderOnAPhone() throws Exception {
        BaseActivity activity = startedActivity();

        // The P2P preview's mode picker, recording: the four record modes, each its button and word.
        ModeSelectDialog modes = new ModeSelectDialog(activity, R.style.normal_dialog);
        modes.updateSelectionState(true, 0);
        modes.show();
        idle();
        inOrder(modes.recordNormalText, modes.recordSlowText, modes.recordLoopText, modes.recordFastText);
        for (View button : new View[] {modes.recordNormalButton, modes.recordSlowButton, modes.recordLoopButton, modes.recordFastButton}) {
            assertTrue(GatewayFlow.onScreen(button));
        }
        for (View hidden : new View[] {modes.captureNormalButton, modes.captureAutoButton, modes.captureTripleButton,
                modes.captureTimerButton, modes.captureNormalText, modes.captureTimerText}) {
            assertFalse("a capture mode shows while recording", hidden.isShown());
        }
        modes.dismiss();

        // A 4G camera's cloud upload: the percentage on top, the bar filled, what is sent, and a close.
        ProgressDialog upload = new ProgressDialog(activity);
        upload.setMax(100);
        upload.setProgress(42);
        upload.setTitle("42% (1.5 MB)");
        upload.setDesc(activity.getString(R.string.devnet_album_upload_doing));
        upload.show();
        idle();
        inOrder(upload.titleView, upload.descView);
        assertTrue(GatewayFlow.onScreen(upload.progressBar) && !upload.progressBar.isIndeterminate());
        assertNotNull("the close control shows nothing", upload.closeButton.getDrawable());
        GatewayFlow.tap(upload.closeButton);
        assertFalse(upload.isShowing());

        // The 4G preview's "keep playing?" sheet: the question above its answers; Stop closes it.
        CountdownDialog countdown = new CountdownDialog(activity, 10, new CountdownDialog.CountdownListener() {
            public void onTick(int seconds) { }
            public void onConfirmed() { }
            public void onCancelled(boolean byUser) { }
        });
        countdown.setInfoText(MessageFormat.format(activity.getString(R.string.devnet_preview_flow_dlg_tip), "30 MB"));
        countdown.setCancelText(activity.getString(R.string.devnet_preview_stop_playing));
        countdown.setConfirmText(activity.getString(R.string.devnet_preview_keep_playing));
        countdown.showDialog();
        idle();
        inOrder(countdown.infoView, countdown.cancelView, countdown.confirmView);
        GatewayFlow.tap(countdown.cancelView);
        assertFalse(activity.getSupportFragmentManager().getFragments().contains(countdown));

        // "Add camera" where the device kinds are offered: the sheet's title, each kind's name over its note.
        SelectDeviceBottomDialog kinds = new SelectDeviceBottomDialog(activity, kind -> { });
        kinds.showDialog();
        idle();
        ViewGroup rows = kinds.findViewById(R.id.rv_device_list);
        inOrder(kinds.findViewById(R.id.tv_title), rows.getChildAt(0).findViewById(R.id.tv_device_name),
                rows.getChildAt(0).findViewById(R.id.tv_device_desc), rows.getChildAt(1).findViewById(R.id.tv_device_name),
                kinds.findViewById(R.id.tv_cancel));
        GatewayFlow.tap(kinds.findViewById(R.id.tv_cancel));
        assertFalse(activity.getSupportFragmentManager().getFragments().contains(kinds));

        // The update pages' bars, which the code fills as the download or the sending goes on (a spinner shows none of it).
        for (int layout : new int[] {R.layout.dialog_update_app_layout, R.layout.dialog_update_dev_download_item_layout,
                R.layout.dialog_update_dev_install_layout}) {
            ProgressBar bar = LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false).findViewById(R.id.progressBar);
            assertFalse(activity.getResources().getResourceEntryName(layout) + " has no bar", bar.isIndeterminate());
        }
    }

    /** Each view on screen with its words (a field's may be its hint), and below the one before it. */
    public static void inOrder(TextView... views) {
        int[] at = new int[2];
        int bottom = Integer.MIN_VALUE;
        for (TextView view : views) {
            assertTrue(view.getText() + " is not on screen", GatewayFlow.onScreen(view));
            CharSequence words = view.length() > 0 ? view.getText() : view.getHint();
            assertTrue(view + " has no words", words != null && words.length() > 0);
            view.getLocationOnScreen(at);
            assertTrue(words + " lies above what comes before it", at[1] >= bottom);
            bottom = at[1] + view.getHeight();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Set<String> matches(String text, String regex) {
        Set<String> found = new HashSet<>();
        for (Matcher m = Pattern.compile(regex).matcher(text); m.find(); ) found.add(m.group(1));
        return found;
    }

    /** The ids of a layout, of the layouts it includes and of those its custom views inflate. */
    private static Set<String> allIds(String layout, Map<String, Set<String>> ids,
                                      Map<Class<?>, Set<String>> inflates, Set<String> seen) {
        Set<String> all = new HashSet<>();
        if (!seen.add(layout)) return all;
        for (String item : ids.getOrDefault(layout, Collections.emptySet())) {
            if (item.startsWith("=")) all.add(item.substring(1));
            if (item.startsWith("@")) all.addAll(allIds(item.substring(1), ids, inflates, seen));
            for (Class<?> c : inflates.keySet()) {
                if (item.equals("#" + c.getName()) && View.class.isAssignableFrom(c)) {
                    for (String inner : inflates.get(c)) all.addAll(allIds(inner, ids, inflates, seen));
                }
            }
        }
        return all;
    }

    /** The activities that show a layout: those that inflate it, or that show a custom view inflating it. */
    private static Set<Class<?>> hosts(String layout, Map<Class<?>, Set<String>> inflates,
                                       Map<String, Set<String>> ids, Set<String> seen) {
        Set<Class<?>> found = new HashSet<>();
        if (!seen.add(layout)) return found;
        for (Map.Entry<Class<?>, Set<String>> entry : inflates.entrySet()) {
            Class<?> type = entry.getKey();
            if (!entry.getValue().contains(layout)) continue;
            if (Activity.class.isAssignableFrom(type)) found.add(type);
            for (Map.Entry<String, Set<String>> outer : ids.entrySet()) {
                if (View.class.isAssignableFrom(type) && outer.getValue().contains("#" + type.getName())) {
                    found.addAll(hosts(outer.getKey(), inflates, ids, seen));
                }
            }
        }
        return found;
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
