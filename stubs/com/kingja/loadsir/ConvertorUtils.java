package com.kingja.loadsir;

import com.kingja.loadsir.target.TargetConvertor;

import java.util.List;

/**
 * Stand-in for LoadSir's target lookup (com.kingja.loadsir, not served by a registry).
 */
public class ConvertorUtils {

    public static TargetConvertor getConvertor(Object target, List<TargetConvertor> convertors) {
        for (TargetConvertor convertor : convertors) {
            if (convertor.isSupport(target)) {
                return convertor;
            }
        }
        throw new IllegalArgumentException("no LoadSir target for " + target);
    }
}
