/*
 * Receives pushed socket bytes for one device and cuts the stream into complete top-level JSON
 * objects. Bytes are buffered across onData calls until braces balance, while braces inside quoted
 * strings are ignored. Each complete object is parsed into a JsonRspBase tagged with the device.
 * Its "event" code is mapped to an AllWinMailMsg, and the message is passed to the CommandRouter
 * handler for that message's group and the device's API type.
 */
package app.allwin;

import android.annotation.SuppressLint;

import app.command.CommandRouter;
import app.parser.JsonMessageParser;
import app.transport.DataListener;
import app.util.FileLogger;

import com.dalterex.app.core.custom.impl.soc.allwin.AllWinMailMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.JsonRspBase;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Socket推送数据解析
 */
public class AllWinSocketMailDataPhraser implements DataListener
{
    /**
     * Passed to the parser as the status code for every pushed message, since socket pushes carry
     * no HTTP status.
     */
    public static final int HTTP_OK = 200;//设备端返回码
    public Device device;
    public JsonMessageParser jsonParser;
    /**
     * Holds received bytes that do not yet form a complete object, carried over between onData
     * calls.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public AllWinSocketMailDataPhraser(Device dev)
    {
        device = dev;
        jsonParser = new JsonMessageParser();
    }

    @Override
    public void onStatus(int status)
    {
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onData(byte[] data, int len)
    {
        // The new bytes are appended and the whole buffer is rescanned from its start, so an
        // object split across reads is scanned again from its opening brace.
        pending.write(data, 0, len);
        byte[] buf = pending.toByteArray();
        int depth = 0;
        int start = -1;
        int consumed = 0;
        boolean inStr = false;
        boolean esc = false;
        for(int i = 0; i < buf.length; i++)
        {
            byte b = buf[i];
            if(start < 0)
            {
                // Before an object starts, any byte other than '{' is dropped by advancing
                // consumed past it.
                if(b == '{')
                {
                    start = i;
                    depth = 1;
                }
                else
                {
                    consumed = i + 1;
                }
                continue;
            }
            if(inStr)
            {
                // Inside a string, a backslash escapes the next byte, so an escaped quote does not
                // end the string and braces in strings never change depth.
                if(esc) esc = false;
                else if(b == '\\') esc = true;
                else if(b == '"') inStr = false;
                continue;
            }
            if(b == '"')
            {
                inStr = true;
            }
            else if(b == '{')
            {
                depth++;
            }
            else if(b == '}' && --depth == 0)
            {
                // For buffered bytes {"a":1}{"b", the first object is handled and consumed becomes
                // 7, which leaves {"b" buffered for the next call.
                handleMessage(new String(buf, start, i + 1 - start));
                start = -1;
                consumed = i + 1;
            }
        }
        pending.reset();
        // Only the tail after the last complete object, or after the skipped bytes, is kept for
        // the next call.
        pending.write(buf, consumed, buf.length - consumed);
    }

    @SuppressLint("LongLogTag")
    private void handleMessage(String rawData)
    {
        try
        {
            JsonRspBase rspMsg = (JsonRspBase) jsonParser.parse(rawData, HTTP_OK);
            rspMsg.device = device;

            JSONObject jsonObject = rspMsg.json;
            if(jsonObject == null)
            {
                // Replies without a JSON body are ignored.
                return;
            }

            AllWinMailMsg msg = AllWinMailMsg.fromCode(jsonObject.getInt("event"));
            // Event codes that AllWinMailMsg.fromCode does not recognise yield null and are
            // dropped.
            if(msg != null)
            {
                CommandRouter commandRouter = CommandRouter.getInstance();
                commandRouter.getOrCreateHandler(msg.group, rspMsg.device.devApiType)
                        .prepare((Device) rspMsg.device, msg, jsonObject);
            }
        }
        catch(Exception e)
        {
            // Every exception is logged and swallowed, so a malformed message does not stop the
            // processing of later objects.
            FileLogger.errorException("AllWinSocketMailDataPhraser", e);
        }
    }
}
