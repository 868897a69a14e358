/*
 * Builds GET and PUT command requests. Each factory first replaces the topic with a compatible one
 * from the resolved capability's topic map, when a capability is known and the lookup is not
 * blank. It then wraps a RequestCmd or SettingCmd carrying the topic, the operation and, for PUT,
 * the parameters. msgId is left at 0 here, and toString reports it together with the topic.
 */
package app.command2;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.json.bean.RequestCmd;
import com.jieli.lib.dv.control.json.bean.SettingCmd;

import app.jieli.CapabilityResolver;
import app.jieli.JieliUtils;

import app.share.StringUtils;

import app.capability2.DeviceCapability;

public class CmdRequest {
    /**
     * Separate from the parameters that newPutRequest places on info; nothing here copies them
     * into this map.
     */
    public ArrayMap params = new ArrayMap();
    public CmdInfo info;
    public int msgId;

    public CmdRequest(CmdInfo info) {
        this.info = info;
    }

    /**
     * When CapabilityResolver.finalCapability is null, or the mapped topic is blank, the caller's
     * topic is used unchanged.
     */
    public static CmdRequest newGetRequest(String topic) {
        DeviceCapability capability = CapabilityResolver.finalCapability;
        if (capability != null) {
            String compatibleTopic = JieliUtils.getCompatibleTopic(capability.topicMap, topic);
            if (!StringUtils.isBlank(compatibleTopic)) {
                topic = compatibleTopic;
            }
        }
        CmdInfo info = new RequestCmd();
        info.setTopic(topic);
        info.setOperation("GET");
        return new CmdRequest(info);
    }
    /**
     * Same topic substitution as newGetRequest; params are handed to the SettingCmd as given, null
     * included.
     */
    public static CmdRequest newPutRequest(String topic,ArrayMap<String, String> params) {
        DeviceCapability capability = CapabilityResolver.finalCapability;
        if (capability != null) {
            String compatibleTopic = JieliUtils.getCompatibleTopic(capability.topicMap, topic);
            if (!StringUtils.isBlank(compatibleTopic)) {
                topic = compatibleTopic;
            }
        }
        CmdInfo info = new SettingCmd();
        info.setTopic(topic);
        info.setOperation("PUT");
        info.setParams(params);
        return new CmdRequest(info);
    }

    @NonNull
    @Override
    public String toString() {
        return "JlCmdInfo{" +
                "msgId=" + msgId +
                ", topic=" + info.getTopic() +
                '}';
    }
}
