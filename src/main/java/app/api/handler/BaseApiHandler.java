/*
 * Supplies the default command prefix for every handler: the API entry's own command string, which
 * subclasses extend with parameters or replace.
 */
package app.api.handler;

import app.command.CommandHandler;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public abstract class BaseApiHandler implements CommandHandler {

    @Override
    public String buildCommand(AbsApi vApi, Device device) {
        return vApi.command;
    }
}
