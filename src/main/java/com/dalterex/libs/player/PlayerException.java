/*
 * Checked exception carrying only a message string; callers must catch or declare it.
 */
package com.dalterex.libs.player;

public class PlayerException extends Exception {

    private static final long serialVersionUID = -3044724556252622723L;

    public PlayerException(String msg) {
        super(msg);
    }
}
