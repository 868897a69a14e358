/*
 * Maps a device's API type and a command's module group to the CommandHandler that speaks that
 * device's protocol, and supplies the URL prefix and HTTP method for each API type. Handlers are
 * created on first request and cached in a two-level SparseArray, keyed first by API type and then
 * by group id, so later calls with the same pair get the same instance. RemoteCommandExecutor asks
 * getOrCreateHandler for a handler per command and httpMethodFor for the request method, reaching
 * one shared router through getInstance.
 */
package app.command;

import android.util.SparseArray;

import app.album.AllWinCommandHandler;

import app.apiresult.AlarmHandler;
import app.apiresult.AlbumApiHandler;
import app.apiresult.ConfigHandler;
import app.apiresult.DeviceApiHandler;
import app.apiresult.DeviceStatusHandler;
import app.apiresult.MediaHandler;
import app.apiresult.WifiHandler2;

import app.camera.handler.CgiAlbumHandler;
import app.camera.handler.CgiBasicHandler;
import app.camera.handler.EventHandler2;

import app.allwin.cmd.CmdParamsHandler;

import external.ExternalApiHandler;

import app.api.handler.AlbumFileHandler;
import app.api.handler.BasicInfoHandler;
import app.api.handler.DeviceMsgHandler;

import app.camera.cmd.GoPlusMessageHandler;

import app.net.config.NetConfig;

import app.camera.settings.CameraSettingHandler;
import app.camera.settings.NvtCommandHandler;
import app.camera.settings.NvtDeviceMsgHandler;
import app.camera.settings.NvtParamMsgHandler;
import app.camera.settings.NvtSdcardMsgHandler;
import app.camera.settings.SocCommandHandler;

public class CommandRouter {


    /**
     * Group ids are compared with a command's groupId. TRACK_MODULE and SMART_MODULE appear in no
     * group case, so they get a handler only under API types 5, 6 and 9, where every group shares
     * one handler.
     */
    public static final int DEV_MODULE = 1;
    public static final int ALBUM_MODULE = 2;
    public static final int MEDIA_MODULE = 3;
    public static final int TRACK_MODULE = 4;
    public static final int CONFIG_MODULE = 5;
    public static final int MANAGE_MODULE = 6;
    public static final int BASIC_MODULE = 7;
    public static final int SMART_MODULE = 8;
    public static final int ALARM_MODULE = 9;



    /**
     * The outer key is devApiType and the inner key is groupId; in the shown code only
     * getOrCreateHandler fills it.
     */
    public SparseArray<SparseArray<CommandHandler>> handlers = new SparseArray<>();

    /**
     * Created eagerly when the class loads.
     */
    public static CommandRouter instance = new CommandRouter();

    public static CommandRouter getInstance() {
        return instance;
    }

    /**
     * Returns null and caches nothing for pairs with no case, such as API type 8, or type 4 or 7
     * with any group other than BASIC_MODULE.
     */
    public CommandHandler getOrCreateHandler(int groupId, int devApiType) {
        CommandHandler handler = null;
        // The cache is checked with the caller's groupId, so for types 5, 6 and 9 a non-BASIC
        // group misses here and reaches the shared entry inside the switch.
        SparseArray<CommandHandler> handerMap = handlers.get(devApiType);
        if (handerMap != null) {
            handler = handerMap.get(groupId);
            if (handler != null) return handler;
        }
        switch (devApiType) {
            // Types 1, 2 and 3 each have their own handler class per group, and none of them
            // covers TRACK_MODULE or SMART_MODULE; only type 2 covers ALARM_MODULE.
            case 1: {
                switch (groupId) {
                    case DEV_MODULE:
                        handler = new NvtDeviceMsgHandler();
                        break;
                    case ALBUM_MODULE:
                        handler = new NvtCommandHandler();
                        break;
                    case MEDIA_MODULE:
                        handler = new NvtParamMsgHandler();
                        break;
                    case CONFIG_MODULE:
                        handler = new CameraSettingHandler();
                        break;
                    case MANAGE_MODULE:
                        handler = new NvtSdcardMsgHandler();
                        break;
                    case BASIC_MODULE:
                        handler = new SocCommandHandler();
                        break;
                }
                break;
            }
            case 2: {
                switch (groupId) {
                    case DEV_MODULE:
                        handler = new DeviceStatusHandler();
                        break;
                    case ALBUM_MODULE:
                        handler = new AlbumApiHandler();
                        break;
                    case MEDIA_MODULE:
                        handler = new MediaHandler();
                        break;
                    case CONFIG_MODULE:
                        handler = new ConfigHandler();
                        break;
                    case MANAGE_MODULE:
                        handler = new WifiHandler2();
                        break;
                    case BASIC_MODULE:
                        handler = new DeviceApiHandler();
                        break;
                    case ALARM_MODULE:
                        handler = new AlarmHandler();
                        break;
                }
                break;
            }
            case 3: {
                switch (groupId) {
                    case DEV_MODULE:
                        handler = new EventHandler2();
                        break;
                    case ALBUM_MODULE:
                        handler = new CgiAlbumHandler();
                        break;
                    case MEDIA_MODULE:
                        handler = new app.camera.handler.MediaHandler();
                        break;
                    case CONFIG_MODULE:
                        handler = new app.camera.handler.ConfigHandler();
                        break;
                    case MANAGE_MODULE:
                        handler = new app.camera.handler.WifiHandler2();
                        break;
                    case BASIC_MODULE:
                        handler = new CgiBasicHandler();
                        break;
                }
                break;
            }
            case 4: {
                switch (groupId) {
                    case BASIC_MODULE:
                        handler = new CmdParamsHandler();
                        break;
                }
                break;
            }
            case 5: {
                // every module of this type shares the handler stored under BASIC_MODULE
                if (handlers.get(5) != null) {
                    handler = handlers.get(5).get(BASIC_MODULE);
                }
                if (handler == null) handler = new ExternalApiHandler();
                // Rewriting groupId makes the put below store the handler under BASIC_MODULE
                // rather than under the caller's group.
                groupId = BASIC_MODULE;
                break;
            }
            // Same scheme as type 5, but with its own ExternalApiHandler instance, because the
            // cache is separate for each type.
            case 6: {
                if (handlers.get(6) != null) {
                    handler = handlers.get(6).get(BASIC_MODULE);
                }
                if (handler == null) handler = new ExternalApiHandler();
                groupId = BASIC_MODULE;
                break;
            }
            case 7: {
                switch (groupId) {
                    case BASIC_MODULE:
                        handler = new GoPlusMessageHandler();
                        break;
                }
                break;
            }
            // Same shared-handler scheme, using AllWinCommandHandler.
            case 9: {
                if (handlers.get(9) != null) {
                    handler = handlers.get(9).get(BASIC_MODULE);
                }
                if (handler == null) handler = new AllWinCommandHandler();
                groupId = BASIC_MODULE;
                break;
            }
            // Groups that share a class here still get separate instances, since each is created
            // on its own first request.
            case 10: {
                switch (groupId) {
                    case DEV_MODULE:
                    case MEDIA_MODULE:
                        handler = new DeviceMsgHandler();
                        break;
                    case ALBUM_MODULE:
                        handler = new AlbumFileHandler();
                        break;
                    case CONFIG_MODULE:
                        handler = new app.api.handler.ConfigHandler();
                        break;
                    case MANAGE_MODULE:
                    case BASIC_MODULE:
                        handler = new BasicInfoHandler();
                        break;
                }
                break;
            }
        }
        // For types 5, 6 and 9 this stores the same instance again under BASIC_MODULE.
        if (handler != null) {
            SparseArray<CommandHandler> tmpHandlerGroup = handlers.get(devApiType);
            if (tmpHandlerGroup == null) {
                tmpHandlerGroup = new SparseArray<>();
                tmpHandlerGroup.put(groupId, handler);
                handlers.put(devApiType, tmpHandlerGroup);
            } else {
                tmpHandlerGroup.put(groupId, handler);
            }
        }
        return handler;
    }


    public String getUrlPrefix(int devApiType) {
        // API types 1, 4, 7 and any unlisted type get an empty prefix.
        String prefix = "";
        switch (devApiType) {
            case 1:
                break;
            case 2:
                prefix = "/cgi-bin/Config.cgi?action=";
                break;
            case 3:
                prefix = "/cgi-bin/hisnet/";
                break;
            case 5:
                prefix = "/ini.htm?cmd=";
                break;
            case 6:
                prefix = "/api/";
                break;
            case 9:
                prefix = "/?cmd=";
                break;
            case 10:
                prefix = "/app/";
                break;
        }
        return prefix;
    }

    /**
     * Types 4, 6, 7 and any other value fall back to POST. sendRequest chooses the method for type
     * 6 by itself and does not call this for it.
     */
    public int httpMethodFor(int devApiType) {
        int method = NetConfig.HTTP_METHOD_POST;
        if (devApiType == 1 ||
                devApiType == 2 ||
                devApiType == 3 ||
                devApiType == 5 ||
                devApiType == 9 ||
                devApiType == 10) {
            method = NetConfig.HTTP_METHOD_GET;
        }
        return method;
    }

}
