/*
 * Records a device share with one user. equals and hashCode use only username and uuid, so userid
 * and time never tell entries apart, and either field may be null.
 */
package com.dalterex.app.core.modules.netdev.model;

import java.util.Objects;

public class DevShare {
    public long userid;
    public String uuid;
    public String username;
    public long time;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DevShare devShare = (DevShare) o;
        return Objects.equals(username, devShare.username) && Objects.equals(uuid, devShare.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(username, uuid);
    }
}
