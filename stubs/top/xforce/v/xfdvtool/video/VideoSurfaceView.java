// Stand-in for the xfdvtool library's VideoSurfaceView (not served): the surface that its player
// draws on; here a plain GLSurfaceView that runs the renderer it is given.
package top.xforce.v.xfdvtool.video;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class VideoSurfaceView extends GLSurfaceView {
    public VideoSurfaceView(Context context) {
        super(context);
    }
}
