/*
 * Turns the plain-text reply of the camera HTTP API into a BaseRspMsg. For a 200 response the raw
 * text is kept as data. If the text contains SvrFuncResult, a five-character status code is read
 * from fixed offsets. Otherwise every `var name="value";\r\n` assignment is collected into a map
 * that becomes extras. Any other response code is logged and becomes a fault number, with -1
 * mapped to its own code.
 */
package app.allelin;

import app.request.CameraRequest;
import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 海思 Http响应处理类, 由于海思API返回值是String
 */
public class HisiRawResponseHandler implements CameraRequest {
    public static final String TAG = "HisiRawRspHandler";


    /**
     * 解析字符串，存入到Map中
     *
     * @param config    需要解析的字符串
     * @param assignMap 存储到哪个Map中
     * @return 成功解析的个数
     */
    public static int parseVarAssignments(String config, Map<String, String> assignMap) {
        // A null map returns 0 before any scanning is done.
        if (assignMap == null)
            return 0;
        int lastPos = 0;
        int count = 0;
        int varPos = config.indexOf("var ", lastPos);
        while (varPos >= 0) {
            String varStr = "var ";
            String assignStr = "=\"";
            String double1Str = "\";\r\n";
            int assignPos = config.indexOf(assignStr, varPos);
            int double1Pos = config.indexOf(double1Str, varPos);
            // Parsing stops at the first var whose `="` does not come before the next `";\r\n`
            // terminator, and a missing `="` (index -1) also fails this test. For example, `var
            // a="1";\r\nvar b="2";\r\n` yields a→1 and b→2 with a count of 2. A repeated key
            // overwrites the earlier value but still adds to the count.
            if (varPos < assignPos && assignPos < double1Pos) {
                String key = config.substring(varPos + varStr.length(), assignPos).trim();
                String value = config.substring(assignPos + assignStr.length(), double1Pos).trim();
                assignMap.put(key, value);
                count++;
                // The next search starts just past the terminator, so a value cannot be read as a
                // new var.
                lastPos = double1Pos + double1Str.length();
                varPos = config.indexOf(varStr, lastPos);
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * 解析海思返回的数据
     *
     * @param result       返回的数据
     * @param responseCode 返回响应码
     * @return 返回的对象
     */
    @Override
    public BaseRspMsg parse(String result, int responseCode) {
        BaseRspMsg baseRspMsg = new JsonRspBase();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            baseRspMsg.data = result;
            baseRspMsg.faultNo = 0;
            final String resultKey = "SvrFuncResult";
            Map<String, String> hisiMap = new HashMap<>();
            if (result.contains(resultKey)) {
                try {
                    // 状态码位于响应文本的固定位置
                    String status = result.substring(15, 20);
                    if (StringUtils.isNumeric(status)) {
                        baseRspMsg.faultNo = Integer.parseInt(status);
                    } else {
                        baseRspMsg.faultNo = -1;
                    }
                } catch (Exception e) {
                    baseRspMsg.faultNo = -1;
                    FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
                }
            } else {
                // The returned count is ignored, so extras may be an empty map when no assignment
                // matched.
                parseVarAssignments(result, hisiMap);
                baseRspMsg.extras = hisiMap;
            }


        } else {
            FileLogger.error(TAG, "http getResponseCode():" + responseCode);
            // HttpURLConnection reports -1 when the reply is not valid HTTP, and that case gets
            // 4120. Every other non-200 code gets 4114.
            if (responseCode == -1) {
                baseRspMsg.faultNo = 4120;
            } else {
                baseRspMsg.faultNo = 4114;
            }
        }
        return baseRspMsg;
    }
}
