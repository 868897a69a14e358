/*
 * Passes successful GoProCommand replies to GoPlusCmdHelper.dispatchCmd, together with the reply's
 * MsgObj and device. prepare reacts only to an SD_UNPLUGIN command, and both command builders
 * return null.
 */
package app.camera.cmd;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.goplus.model.GoPlusMailMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import app.gopro.protocol.GoProCommand;
import app.command.CommandHandler;

import tortenia.com.GPCamLib.MsgObj;

public class GoPlusMessageHandler implements CommandHandler {

  /**
   * One helper per handler, so its debounce counters and mic flag span every response passed
   * through this handler.
   */
  public GoPlusCmdHelper commandHelper;

  public GoPlusMessageHandler() {
    commandHelper = new GoPlusCmdHelper();
  }

  @Override
  public void prepare(Device device, Object command, Object resObj) {
    if (device == null || resObj == null || command == null) {
      return;
    }
    if (!(command instanceof GoPlusMailMsg) || !(resObj instanceof GoProCommand)) {
      return;
    }
    final GoProCommand cmdRsp = (GoProCommand) resObj;
    // Only a successful reply that carries a MsgObj counts. For SD_UNPLUGIN it sets sdcardState to
    // 2 directly; other commands change nothing.
    if (!cmdRsp.isSuccess() || cmdRsp.msgObj == null) {
      return;
    }
    final GoPlusMailMsg goPlusMailMsg = (GoPlusMailMsg) command;
    switch (goPlusMailMsg) {
      case SD_UNPLUGIN:
        device.status.sdcardState = 2;
        break;
    }
  }

  @Override
  public void onResponse(AbsApi api, BaseRspMsg rspMsg) {
    if (!(rspMsg instanceof GoProCommand)) {
      return;
    }
    if (rspMsg.faultNo != 0) {
      return;
    }
    GoProCommand cmdRsp = (GoProCommand) rspMsg;
    MsgObj msgObj = cmdRsp.msgObj;
    if (msgObj == null) return;
    Device dev = (Device) rspMsg.device;
    commandHelper.dispatchCmd(dev, msgObj);
  }

  @Override
  public String buildCommand(AbsApi api, Device device) {
    return null;
  }

  @Override
  public String buildParams(AbsApi api, SendMsg msg) {
    return null;
  }
}
