package app.icatch;

import app.client.CameraSettingsApi;

/** Listens for setting changes through the property client. */
public class SettingsListener {
    public final CameraSettingsApi client;

    public SettingsListener(CameraSettingsApi client) {
        this.client = client;
    }
}
