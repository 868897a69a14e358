package app.service;

import java.util.Set;

/**
 * Mutable holder for a single raw Set field, which stays null until it is assigned.
 */
public final class ResultSetHolder {
    public Set values;
}
