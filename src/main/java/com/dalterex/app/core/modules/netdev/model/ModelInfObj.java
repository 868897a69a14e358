/*
 * Holds one device model entry: name, brand, model, id, device count, priority, type and percent.
 */
package com.dalterex.app.core.modules.netdev.model;

public class ModelInfObj {
    public String name;
    public int id;
    public int devCount;
    public int priority;
    public String model;
    public String brand;
    public int type;
    public int percent;
}
