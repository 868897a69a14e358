package com.jieli.lib.dv.control.command;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jieli.lib.dv.control.json.bean.CmdInfo;

import java.util.HashMap;

/**
 * 命令缓存
 */

public final class CommandCache {
    /**
     * Plain HashMap guarded by this instance's lock; puts come from the synchronized sendData while removes come
     * from the receive path.
     */
    private final HashMap<String, CommandCallback> commands;

    private CommandCache() {
        commands = new HashMap<>();
    }

    /**
     * Holder idiom: the instance is created lazily and thread-safely on the first getInstance
     * call.
     */
    public static class CommandCacheHolder {
        @SuppressLint("StaticFieldLeak")
        private final static CommandCache instance = new CommandCache();

    }

    public static CommandCache getInstance() {
        return CommandCacheHolder.instance;
    }

    /**
     * 缓存命令
     *
     * @param topic    命令主题
     * @param callback 命令回调
     */
    public synchronized void putCommand(String topic, CommandCallback callback) {
        // Empty topics and null callbacks are dropped silently. A second command on the same topic
        // replaces the earlier callback, so only the latest one is answered.
        if (TextUtils.isEmpty(topic)) return;
        if (callback == null) return;
        commands.put(topic, callback);
    }

    /**
     * 移除缓存的命令
     *
     * @param cmdInfo 命令信息
     * @return CommandCallback
     */
    public CommandCallback removeCommand(CmdInfo cmdInfo) {
        if (null == cmdInfo) return null;
        // A null topic is still passed to HashMap.remove, which returns null when nothing matches.
        return removeCommand(cmdInfo.getTopic());
    }


    /**
     * 移除缓存命令
     *
     * @param topic 命令在话题
     * @return CommandCallback
     */
    public synchronized CommandCallback removeCommand(String topic) {
        return commands.remove(topic);
    }

    /**
     * 获取命令缓存
     *
     * @param topic 命令为话题
     * @return CommandCallback
     */
    public synchronized CommandCallback getCommand(String topic) {
        return commands.get(topic);
    }

    public synchronized void release() {
        commands.clear();
    }
}
