/*
 * Turns the device's socket byte stream into JSON messages. Chunks are decoded and joined into a
 * text buffer, each complete JSON object is cut off the front and parsed, and dispatchMail hands
 * it to the command handler registered for its msgid. Data arriving more than a second after the
 * previous chunk starts a new buffer, and any parse error clears it.
 */
package app.media2;

import android.annotation.SuppressLint;
import android.util.Log;

import app.util.FileLogger;
import app.share.StringUtils;
import app.util.VideoUtils;
import app.command.CommandRouter;
import app.transport.DataListener;
import app.mail.MailDataBuffer;

import com.dalterex.app.core.custom.impl.soc.vii.ViiMailMsg;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.camera.model.Device;

import org.json.JSONObject;

public class SocketMailDataPhraser implements DataListener {
    public Device device;
    /**
     * Unconsumed text from earlier chunks; between calls it holds only text in which findJsonEnd
     * found no complete object.
     */
    public String buffer = "";
    public long lastReceiveTime = 0;
    public MailDataBuffer decoder;

    public SocketMailDataPhraser(Device dev) {
        this.device = dev;
        decoder = new MailDataBuffer();
    }

    @Override
    public void onData(byte[] data, int length) {
        try {
            // Bytes are decoded with the platform default charset.
            String infoMsg = new String(data, 0, length);

            if(AppInfo.isNotReleaseVersion()){
                FileLogger.verbose("ViiSocketMailDataPhraser", "[rev mail]\n" + infoMsg);
            }
            // handle mail data
            if(System.currentTimeMillis() - lastReceiveTime < 1000){
                buffer += infoMsg;
            }else{
                buffer = infoMsg;//new data
            }
            lastReceiveTime = System.currentTimeMillis();

            while (true) {
                // findJsonEnd gives the index of the closing character of the first complete
                // object, and 0 or less ends the loop, leaving the rest for the next chunk. Each
                // object is cut off including that character and parsed before the next one is
                // searched for.
                int index = VideoUtils.findJsonEnd(buffer);
                if(index <= 0){
                    break;
                }
                String data1 = buffer.substring(0, index + 1);
                if(buffer.length() > index)
                    buffer = buffer.substring(index + 1);
                else
                    buffer = "";
                JSONObject info = new JSONObject(data1);
                dispatchMail(info, data1);
            }
        }catch (Exception e){
            FileLogger.errorException("ViiSocketMailDataPhraser", e);
            // Any exception, including a JSONException, discards the whole buffer.
            buffer = "";
        }
    }

    @Override
    public void onStatus(int code) {
    }

    @SuppressLint("LongLogTag")
    public final void dispatchMail(JSONObject first, String data){
        String msgid = first.optString("msgid");
        // rec, adas_result and gps mails are logged to logcat only in non-release builds, keeping
        // them out of the file log; all others go to the file log.
        if(!StringUtils.isEmpty(msgid) && (msgid.equalsIgnoreCase("rec")
                || msgid.equalsIgnoreCase("adas_result") || msgid.equalsIgnoreCase("gps"))){
            if(AppInfo.isNotReleaseVersion()) {
                Log.v("ViiSocketMailDataPhraser", "------------mail---------------\n" + data);
            }
        }else{
            FileLogger.verbose("ViiSocketMailDataPhraser", "------------mail---------------\n" + data);
        }
        // An unknown msgid gives no ViiMailMsg and the mail is ignored. Known ones go to the
        // handler for their type and the device's API type.
        ViiMailMsg viiMailMsg = ViiMailMsg.fromKey(msgid);
        if(viiMailMsg != null){
            CommandRouter router = CommandRouter.getInstance();
            router.getOrCreateHandler(viiMailMsg.type, device.devApiType).prepare(device, viiMailMsg , first);
        }
    }
}
