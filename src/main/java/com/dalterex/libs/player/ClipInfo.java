/*
 * Plain mutable holder for a named clip's start time, end time and compression ratio.
 */
package com.dalterex.libs.player;

public class ClipInfo {
    public String name = "";
    public long startTime = 0;
    public long endTime = 0;
    public float compressRaito = 1.0f;
}
