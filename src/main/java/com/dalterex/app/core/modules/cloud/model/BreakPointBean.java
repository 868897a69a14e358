/*
 * Pairs a transfer id with a local file path.
 */
package com.dalterex.app.core.modules.cloud.model;

import java.util.Objects;

public class BreakPointBean {
    public int transferId;
    public String localPath;

    public BreakPointBean(int transferId, String localPath) {
        this.transferId = transferId;
        this.localPath = localPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BreakPointBean that = (BreakPointBean) o;
        // Only localPath decides equality and the hash. Two beans with the same path but different
        // transferId are equal, and a HashSet keeps just the first one added.
        return Objects.equals(localPath, that.localPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(localPath);
    }
}
