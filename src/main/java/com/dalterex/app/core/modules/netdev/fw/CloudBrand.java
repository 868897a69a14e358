/*
 * Maps the integer cloud code stored on cloud files to a storage provider; get scans every
 * constant and falls back to unknown for any code that doesn't match.
 */
package com.dalterex.app.core.modules.netdev.fw;

public enum CloudBrand {
    // 未知
    unknown(0),

    // 华为OBS
    huawei_obs(1),

    // 亚马逊S3
    aws_s3(2),

    // 阿里OSS
    ali_oss(3),

    // 七牛KODO
    qiniu_kodo(4);

    public final int cloud;

    CloudBrand(int cloud) {
        this.cloud = cloud;
    }

    public static CloudBrand get(int cloud) {
        for (CloudBrand brand : values()) {
            if (brand.cloud == cloud) return brand;
        }
        return unknown;
    }
}
