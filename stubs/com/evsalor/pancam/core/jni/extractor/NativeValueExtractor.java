// Stand-in for the camera SDK's NativeValueExtractor (vendor SDK, not served): reads the plain value
// out of a native bridge answer. The native library is not part of this build, so no answer arrives;
// a missing answer is reported as a transport error, as with a camera that is not connected.
package com.evsalor.pancam.core.jni.extractor;

import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchFileNotFoundException;
import com.evsalor.reliant.customer.exception.IchImageSizeNotSpecifiedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchMuxerAlreadyStartedException;
import com.evsalor.reliant.customer.exception.IchMuxerNotStartedException;
import com.evsalor.reliant.customer.exception.IchMuxerStartFailedException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchPauseFailedException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;
import com.evsalor.reliant.customer.exception.IchResumeFailedException;
import com.evsalor.reliant.customer.exception.IchSeekFailedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.exception.IchStreamPublishException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchVideoStreamClosedException;
import com.evsalor.pancam.customer.exception.IchGLAlreadyInitedException;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLNotInitedException;
import com.evsalor.pancam.customer.exception.IchGLPanoramaTypeNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceAlreadySetException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceNotSetException;

public class NativeValueExtractor {

    public static String extractNativeStringValue(String result)
            throws IchBufferTooSmallException, IchFileNotFoundException, IchImageSizeNotSpecifiedException, 
            IchInvalidArgumentException, IchInvalidSessionException, IchListenerExistsException, 
            IchListenerNotExistsException, IchMuxerAlreadyStartedException, IchMuxerNotStartedException, 
            IchMuxerStartFailedException, IchNotSupportedException, IchPauseFailedException, 
            IchPermissionDeniedException, IchResumeFailedException, IchSeekFailedException, 
            IchStreamNotRunningException, IchStreamNotSupportException, IchStreamPublishException, 
            IchTransportException, IchTryAgainException, IchVideoStreamClosedException, 
            IchGLAlreadyInitedException, IchGLFormatNotSupportedException, IchGLNotInitedException, 
            IchGLPanoramaTypeNotSupportedException, IchGLSurfaceAlreadySetException, IchGLSurfaceNotSetException {
        if (result == null) {
            throw new IchTransportException("no answer from the camera");
        }
        return result;
    }

    public static boolean extractNativeBoolValue(String result)
            throws IchBufferTooSmallException, IchFileNotFoundException, IchImageSizeNotSpecifiedException, 
            IchInvalidArgumentException, IchInvalidSessionException, IchListenerExistsException, 
            IchListenerNotExistsException, IchMuxerAlreadyStartedException, IchMuxerNotStartedException, 
            IchMuxerStartFailedException, IchNotSupportedException, IchPauseFailedException, 
            IchPermissionDeniedException, IchResumeFailedException, IchSeekFailedException, 
            IchStreamNotRunningException, IchStreamNotSupportException, IchStreamPublishException, 
            IchTransportException, IchTryAgainException, IchVideoStreamClosedException, 
            IchGLAlreadyInitedException, IchGLFormatNotSupportedException, IchGLNotInitedException, 
            IchGLPanoramaTypeNotSupportedException, IchGLSurfaceAlreadySetException, IchGLSurfaceNotSetException {
        String value = extractNativeStringValue(result).trim();
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    public static int extractNativeIntValue(String result)
            throws IchBufferTooSmallException, IchFileNotFoundException, IchImageSizeNotSpecifiedException, 
            IchInvalidArgumentException, IchInvalidSessionException, IchListenerExistsException, 
            IchListenerNotExistsException, IchMuxerAlreadyStartedException, IchMuxerNotStartedException, 
            IchMuxerStartFailedException, IchNotSupportedException, IchPauseFailedException, 
            IchPermissionDeniedException, IchResumeFailedException, IchSeekFailedException, 
            IchStreamNotRunningException, IchStreamNotSupportException, IchStreamPublishException, 
            IchTransportException, IchTryAgainException, IchVideoStreamClosedException, 
            IchGLAlreadyInitedException, IchGLFormatNotSupportedException, IchGLNotInitedException, 
            IchGLPanoramaTypeNotSupportedException, IchGLSurfaceAlreadySetException, IchGLSurfaceNotSetException {
        return Integer.parseInt(extractNativeStringValue(result).trim());
    }

    public static double extractNativeDoubleValue(String result)
            throws IchBufferTooSmallException, IchFileNotFoundException, IchImageSizeNotSpecifiedException, 
            IchInvalidArgumentException, IchInvalidSessionException, IchListenerExistsException, 
            IchListenerNotExistsException, IchMuxerAlreadyStartedException, IchMuxerNotStartedException, 
            IchMuxerStartFailedException, IchNotSupportedException, IchPauseFailedException, 
            IchPermissionDeniedException, IchResumeFailedException, IchSeekFailedException, 
            IchStreamNotRunningException, IchStreamNotSupportException, IchStreamPublishException, 
            IchTransportException, IchTryAgainException, IchVideoStreamClosedException, 
            IchGLAlreadyInitedException, IchGLFormatNotSupportedException, IchGLNotInitedException, 
            IchGLPanoramaTypeNotSupportedException, IchGLSurfaceAlreadySetException, IchGLSurfaceNotSetException {
        return Double.parseDouble(extractNativeStringValue(result).trim());
    }
}
