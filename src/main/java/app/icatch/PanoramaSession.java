/*
 * Wraps creation, preparation and teardown of a panorama session on an existing transport,
 * reporting each outcome as a boolean and logging it instead of throwing.
 */
package app.icatch;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.util.FileLogger;

import com.evsalor.pancam.customer.ICatchPancamSession;
import com.evsalor.pancam.customer.type.ICatchGLColor;
import com.evsalor.pancam.customer.type.ICatchGLDisplayPPI;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchITransport;

public class PanoramaSession{
    public final static String logTag="k";
    public ICatchPancamSession session = null;

    public PanoramaSession() {
    }

    public boolean destroy() {
        boolean success = false;
        // With no session nothing is destroyed and false is returned. An invalid-session exception
        // also yields false.
        if (this.session!= null) {
            try {
                success = this.session.destroySession();
            } catch (IchInvalidSessionException e) {
                e.printStackTrace();
            }
            FileLogger.verbose(logTag,"ICatchPancamSession destroyPanoramaSession ret=" + success);
        }
        return success;
    }


    public boolean prepare(ICatchITransport trans) {
        // Each prepare creates a new session and replaces the previous reference without
        // destroying it. The screen's physical pixel density from the system display metrics and a
        // black background colour are passed along.
        this.session = ICatchPancamSession.createSession();
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        ICatchGLDisplayPPI ppi = new ICatchGLDisplayPPI(dm.xdpi, dm.ydpi);//dm.xdpi 水平尺寸每英寸的精确像素数  dm.ydpi 垂直尺寸每英寸的精确像素数
        boolean success = false;
        try {
            // A transport exception is caught and yields false, which connectTransport treats as a
            // failed connect.
            success = this.session.prepareSession(trans, ICatchGLColor.BLACK, ppi);
        } catch (IchTransportException e) {
            e.printStackTrace();
        }

        FileLogger.verbose(logTag,"ICatchPancamSession preparePanoramaSession ret=" + success);
        return success;
    }

    public ICatchPancamSession getSession() {
        return session;
    }
}
