/*
 * Wraps an integer handle to a native stabilization object, switching stabilization on or off and
 * reading its info through JStreamStablization. The info arrives as a string and is turned into an
 * ICatchGLStablizationInfo by DataTypeUtil. The handle is removed by releaseResource or in
 * finalize.
 */
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.core.jni.JStreamStablization;
import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.customer.exception.IchGLNotInitedException;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.type.ICatchGLStablizationInfo;

public class ICatchStreamStablization implements ICatchIStreamStablization {
    private int stablizationID;

    public ICatchStreamStablization(final int nativeStablizationID) {
        super();

        this.stablizationID = nativeStablizationID;
    }

    @Override
    public void finalize() {


        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        JStreamStablization.removeStreamStablization_Jni(stablizationID);
    }

    @Override
    public ICatchGLStablizationInfo getStablizationInfo() {
        // Starts as null so that, when the native call fails with IchGLNotInitedException, null is
        // what reaches the converter.
        String stablizationInfo = null;
        try {
            stablizationInfo = JStreamStablization.getStablizationInfo_Jni(stablizationID);
        } catch (Exception e) {
            // the native call can raise IchGLNotInitedException without declaring it
            if (!(e instanceof IchGLNotInitedException)) {
                // Rethrowing e compiles without a throws clause because e is never reassigned and
                // the try body declares no checked exceptions, so only unchecked exceptions can be
                // rethrown here.
                throw e;
            }
            e.printStackTrace();
        }
        return DataTypeUtil.toStablizationInfo(stablizationInfo);
    }

    @Override
    public boolean disableStablization() {
        return JStreamStablization.disableStablization_Jni(stablizationID);
    }

    @Override
    public boolean enableStablization() {
        return JStreamStablization.enableStablization_Jni(stablizationID);
    }

    public void releaseResource() {
        JStreamStablization.removeStreamStablization_Jni(stablizationID);
    }
}
