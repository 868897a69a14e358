/*
 * Base of the device commands: it turns a CmdInfo into a binary request frame and parses a JSON
 * reply back into a command. Subclasses supply their request parameters through getTopicParam and
 * read reply parameters in parseTopicParam. packCmdToBinary calls buildOperationJson, which uses
 * getTopicParam for BaseCmd instances and the generic params otherwise. parsePayload fills errno,
 * op, the error message and the generic params before it hands the param object to
 * parseTopicParam.
 */
package com.jieli.lib.dv.control.command.base;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.utils.Dlog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命令的基类
 * @see #buildOperationJson(CmdInfo)
 */
public abstract class BaseCmd extends NotifyInfo {
    protected final String tag = getClass().getSimpleName();
    protected static final String TAG = "BaseCmd";

    public BaseCmd(String topic, String operation) {
        super(topic, operation);
    }

    /**
     * Copies every key of the reply's param object into the command's generic params as strings;
     * optString gives nested objects or arrays as their JSON text.
     */
    private static void fillParams(BaseCmd cmdInfo, JSONObject paramJson) {
        Iterator<String> iterator = paramJson.keys();
        ArrayMap<String, String> temp = new ArrayMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            temp.put(key, paramJson.optString(key));
        }
        cmdInfo.setParams(temp);
    }

    /**
     * Frame layout: ASCII "CTP:", a 2-byte little-endian topic length, the topic bytes, a 4-byte
     * little-endian operation length, then the operation JSON. Example: topic "ABC" with an empty
     * operation gives 4+2+3+4 = 13 bytes with an operation length of zero. Strings are encoded
     * with the platform default charset.
     */
    public static byte[] packCmdToBinary(CmdInfo cmdInfo) {
        byte[] rst;
        byte[] header = "CTP:".getBytes();
        String topic = cmdInfo.getTopic();
        byte[] topicBytes = topic.getBytes();
        short topicLen = (short) topicBytes.length;
        int len = header.length + 2 + topicLen + 4; //Header 4个字节、TopicLen 2个字节、Topic 、opLen 4个字节、op
        byte[] opBytes = null;
        int opLen = 0;
        if (!TextUtils.isEmpty(cmdInfo.getOperation())) {
            String opStr = buildOperationJson(cmdInfo);
            opBytes = opStr.getBytes();
            opLen = opBytes.length;
            len += opLen;
        }
        rst = new byte[len];
        int offset;
        //header
        System.arraycopy(header, 0, rst, 0, header.length);
        offset = header.length;
        //topic length
        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(topicLen);
        System.arraycopy(buffer.array(), 0, rst, offset, 2);
        buffer.clear();
        offset += 2;
        //topic
        System.arraycopy(topicBytes, 0, rst, offset, topicLen);
        offset += topicLen;
        //op length
        buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(opLen);
        System.arraycopy(buffer.array(), 0, rst, offset, 4);
        buffer.clear();
        offset += 4;
        //op
        if (opBytes != null)  System.arraycopy(opBytes, 0, rst, offset, opBytes.length);

        return rst;
    }

    /**
     * Returns -1 if the payload is not JSON, -1000 if "param" is present but not an object, 0 when
     * there is no param, and otherwise the result of parseTopicParam. A missing errno is read as
     * 0.
     */
    public static int parsePayload(BaseCmd cmdInfo, String payload) {
        int ret = -1;
        JSONObject rootJson;
        try {
            rootJson = new JSONObject(payload);
        } catch (JSONException e) {
            rootJson = null;
            e.printStackTrace();
        }
        if (rootJson == null) {
            Dlog.e(TAG, "jsonObject is null");
            return ret;
        }
        cmdInfo.setErrorType(rootJson.optInt("errno"));
        cmdInfo.setOperation(rootJson.optString("op"));
        ret = 0;
        // isNull is true both for a missing key and for a JSON null, so either one skips parameter
        // parsing.
        if (!rootJson.isNull("param")) {
           JSONObject param = rootJson.optJSONObject("param");
            if (param == null) {
                Dlog.e(TAG, "The Parameter JsonObject is null");
                return -1000;
            }
            // The "msg" field is taken as the error message only when errno is nonzero.
            if (cmdInfo.getErrorType() != 0) {
                cmdInfo.setErrorMsg(param.optString("msg"));
            }
            fillParams(cmdInfo, param);
            ret = cmdInfo.parseTopicParam(param);
        }
        return ret;
    }

    public abstract ArrayMap<String, String> getTopicParam();

    public abstract int parseTopicParam(JSONObject params);

    /**
     * Builds the operation JSON by string concatenation and leaves out errno only when the error
     * type is -100. Example: operation "GET", error type 0 and params {type=1} give
     * {"errno":0,"op":"GET","param":{"type":"1"}}. Every value is written as a quoted string, and
     * a null map leaves out "param" entirely.
     */
    private static String buildOperationJson(CmdInfo cmdInfo) {
        String op;
        if (cmdInfo == null) throw new NullPointerException("cmd info is null");
        if (cmdInfo.getErrorType() != -100) {
            op = "{\"errno\":" + cmdInfo.getErrorType() + ",";
        } else {
            op = "{";
        }
        op += "\"op\":\"" + cmdInfo.getOperation() + "\"";
        ArrayMap<String, String> paramMap;
        if (cmdInfo instanceof BaseCmd) {
            paramMap = ((BaseCmd) cmdInfo).getTopicParam();
        } else {
            paramMap = cmdInfo.getParams();
        }
        if (paramMap != null) {
            op += ",";
            op += "\"param\":";
            op += "{";
            int index = 0;
            for (Map.Entry<String, String> item : paramMap.entrySet()) {
                op += ("\"" + item.getKey() + "\":\"" + item.getValue() + "\"");
                // Stops after the last entry so no trailing comma is written; an empty map yields
                // "param":{}.
                if (index == paramMap.size() - 1) break;
                op += ",";
                index++;
            }
            op += "}";
        }
        op += "}";
        return op;
    }
}
