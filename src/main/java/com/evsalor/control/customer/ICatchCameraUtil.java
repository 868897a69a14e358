package com.evsalor.control.customer;

import com.evsalor.control.core.jni.JCameraUtil;

import java.util.LinkedList;
import java.util.List;

public class ICatchCameraUtil {

    /**
     * This Method is used to convert string image sizes to the actual image sizes.
     *
     * @param imageSizeString
     * String image sizes
     *
     * @return
     * Actual image sizes.
     */
    public static List<Integer> convertImageSizes(List<String> imageSizeString) {
        // The output has one entry per input string, in input order. A null list throws
        // NullPointerException from the loop.
        List<Integer> imageSizes = new LinkedList<>();
        for (String size : imageSizeString) {
            imageSizes.add(ICatchCameraUtil.convertImageSize(size));
        }
        return imageSizes;
    }
    /**
     * This Method is used to convert string video sizes to the actual video sizes.
     *
     * @param videoSizeString
     * String video sizes
     *
     * @return
     * Actual video sizes.
     */
    public static List<Integer> convertVideoSizes(List<String> videoSizeString) {
    	// Same rules as convertImageSizes: one entry per input, in order.
    	List<Integer> videoSizes = new LinkedList<>();
        for (String size : videoSizeString) {
            videoSizes.add(ICatchCameraUtil.convertVideoSize(size));
        }
        return videoSizes;
    }
    
    /**
     * This Method is used to convert string image size to the actual image size.
     *
     * @param imageSizeString
     * String image size
     *
     * @return
     * Actual image size.
     */
    public static int convertImageSize(String imageSizeString) {
        // The native layer does the conversion, and its int result is returned unchanged.
        return JCameraUtil.convertImageSize_Jni(imageSizeString);
    }
    /**
     * This Method is used to convert string video size to the actual video size.
     *
     * @param videoSizeString
     * String video size
     *
     * @return
     * Actual video size.
     */
    public static int convertVideoSize(String videoSizeString) {
        // The native layer does the conversion, and its int result is returned unchanged.
        return JCameraUtil.convertVideoSize_Jni(videoSizeString);
    }
}
