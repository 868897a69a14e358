package com.dalterex.app.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import locator.ServiceLocator;
import standin.StandIns;

/** A camera added in the Viidure app mode (a JVM of its own): detection also asks the W18 SDK for a TUTK camera. */
public class ViidureCameraJobsTest extends CameraJobs {

    @After
    public void leaveMode() {
        ServiceLocator.testToolSelectAppMode = null;
        DalterexSDK.appMode = null;
    }

    @Test
    public void addCameraAlsoProbesForTutk() throws Exception {
        ServiceLocator.testToolSelectAppMode = AppMode.Viidure.name();
        // The camera's Wi-Fi gives it an address that names no family (the W18 cameras' own), so
        // every family is probed at once; the MStar stand-in answers. The Jieli probe's socket
        // (192.168.1.1:3333) goes to a closed port here through the SOCKS setting; its retries
        // outlive the test, so the setting stays for this JVM (a class runs in a JVM of its own).
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("socksProxyPort", String.valueOf(free.getLocalPort()));
        }
        System.setProperty("socksProxyHost", StandIns.HOST);
        cameraAddress = "192.168.10.1";
        joinCameraWifi(RuntimeEnvironment.getApplication());
        addCamera();
        // The W18 search (device info from the camera's web server, which is no TUTK camera here)
        // ends with the SDK's "not connected" answer, 12290.
        await(() -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("W18RTNMSG".equals(sent.getAction()) && sent.getStringExtra("rtnMsg").contains("12290")) {
                    return true;
                }
            }
            return false;
        }, 20);
    }
}
