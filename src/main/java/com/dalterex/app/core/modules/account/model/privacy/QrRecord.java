/*
 * Plain data holder for one QR call record: both phones, call timing, release direction, type and
 * blacklist flag.
 */
package com.dalterex.app.core.modules.account.model.privacy;

/**
 * 二维码通话记录
 */
public class QrRecord {
    public long id;
    public String display;
    public long callTime;
    public int  releaseDir;
    public String phoneA;
    public String phoneB;
    public long startTime;
    public long releaseTime;
    public boolean isBlacklist;
    public int  type;
}
