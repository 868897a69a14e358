/*
 * Stand-in servers for what the app talks to and cannot be had here (its gateway, an MQTT broker,
 * the cameras). They run beside the app on 127.0.0.1, never inside it: this folder is compiled with
 * the tests only, and started by the README's commands or by the tests that need them.
 */
package standin;

/** Where the stand-ins listen: this machine only. */
public final class StandIns {
    public static final String HOST = "127.0.0.1";

    private StandIns() {
    }
}
