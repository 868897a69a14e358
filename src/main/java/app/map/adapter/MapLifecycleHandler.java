/*
 * Keeps map view lifecycle calls in a valid order through a small state machine. A fresh handler
 * is NoLayout; onResume moves it to LayoutInit and resumes the view, and onPause moves it to
 * Paused and pauses the view. onDestroy pauses if needed, marks the handler Released and destroys
 * the view. Repeated calls for the current state are ignored, and after Released every call
 * returns at once.
 */
package app.map.adapter;

import app.util.FileLogger;

import com.google.android.gms.maps.MapView;

/**
 * Forwards resume, pause and destroy to the wrapped Google or Baidu map view.
 */
public class MapLifecycleHandler<Google extends MapView, Baidu extends com.baidu.mapapi.map.MapView> {
    /**
     * LayoutInit is the resumed state, and a pause is forwarded only from it.
     */
    static final int NoLayout = 0, LayoutInit = 1, Paused = 2, Released = 3;
    public int state = NoLayout;
    public MapView googleMapView;
    public com.baidu.mapapi.map.MapView baiduMapView;

    public MapLifecycleHandler(MapView mapView) {
        this.googleMapView = mapView;
        // Each constructor sets only one of the two view fields; the lifecycle methods check the
        // Google one first.
        reset();
    }

    public MapLifecycleHandler(com.baidu.mapapi.map.MapView mapView) {
        this.baiduMapView = mapView;
        reset();
    }

    public final void reset() {
        state = NoLayout;
    }

    public void onDestroy() {
        try {
            if (state == Released) {
                return;
            }
            // Pauses a resumed view before destroying it; from NoLayout or Paused this call
            // returns without effect.
            onPause();
            state = Released;
            if (googleMapView != null) {
                googleMapView.onDestroy();
            } else if (baiduMapView != null) {
                baiduMapView.onDestroy();
            }
        }
        catch (Exception ex) {
            // Exceptions from the view are logged with the current state and not rethrown.
            FileLogger.errorWithThrowable("MapLifeHandler", "onDestroy " + state, ex);
        }
    }

    public void onPause() {
        try {
            if (state == Released || state == Paused || state == NoLayout) {
                return;
            }
            // At this point the state can only be LayoutInit, so this onResume returns
            // immediately.
            onResume();
            state = Paused;
            if (googleMapView != null) {
                googleMapView.onPause();
            } else if (baiduMapView != null) {
                baiduMapView.onPause();
            }
        } catch (Exception ex) {
            FileLogger.errorWithThrowable("MapLifeHandler", "onPause " + state, ex);
        }
    }

    public void onResume() {
        try {
            if (state == Released || state == LayoutInit) {
                return;
            }
            state = LayoutInit;
            if (googleMapView != null) {
                googleMapView.onResume();
            } else if (baiduMapView != null) {
                baiduMapView.onResume();
            }
        } catch (Exception ex) {
            FileLogger.errorWithThrowable("MapLifeHandler", "onResume " + state, ex);
        }
    }
}
