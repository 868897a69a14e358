/*
 * Holds one camera command: a mode label, numeric mode and command ids, a message id and a token
 * that defaults to zero. The two factories build it with or without the token, and toString adds a
 * readable name looked up from modeId and cmdId.
 */
package app.gopro.protocol;

public class CommandInfo {
    public String mode;
    public int modeId;
    public int cmdId;
    /**
     * Neither the constructor nor the factories set this, so it stays 0 until a caller assigns it.
     */
    public int msgId;
    public int token = 0;

    public CommandInfo(String mode, int modeId, int cmdId) {
        this.mode = mode;
        this.modeId = modeId;
        this.cmdId = cmdId;
    }

    public static CommandInfo ofWithToken(String mode, int modeId, int cmdId, int token) {
        CommandInfo cmd = new CommandInfo(mode, modeId, cmdId);
        cmd.token = token;
        return cmd;
    }

    public static CommandInfo of(String mode, int modeId, int cmdId) {
        return new CommandInfo(mode, modeId, cmdId);
    }

    @Override
    public String toString() {
        return "GoPlusCmdInfo{" +
                "mode=" + mode +
                ",cmd:" + GoProCommandNames.getCommandName(modeId, cmdId) +
                ",modeId=" + modeId +
                ", cmdId=" + cmdId +
                ", msgId=" + msgId +
                '}';
    }
}
