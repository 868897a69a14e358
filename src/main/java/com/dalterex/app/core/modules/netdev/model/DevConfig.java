/*
 * Holds device configuration with a single field, the car model.
 */
package com.dalterex.app.core.modules.netdev.model;

public class DevConfig {
    public String carModel;
}
