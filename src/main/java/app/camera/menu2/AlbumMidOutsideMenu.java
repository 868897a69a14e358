/*
 * Adds eight file-list commands to the base menu's items: four "trddir" and four "fthdir"
 * listings, each for Event, Photo, Normal video and Parking in all formats. onInit and initItems
 * only defer to the base class.
 */
package app.camera.menu2;

import app.cmd.CameraMenu;
import app.cmd.LabeledItem;

import com.dalterex.app.core.custom.api.AbsApi;

public class AlbumMidOutsideMenu extends CameraMenu {

    @Override
    public void addBasicItems() {
        // The base items come first, and because Map.put replaces existing entries, these commands
        // win for the same names.
        super.addBasicItems();
        items.put(AbsApi.Album_Event_Mid_FileList.name(), new LabeledItem("trddir&property=Event&format=all"));
        items.put(AbsApi.Album_Photo_Mid_FileList.name(), new LabeledItem("trddir&property=Photo&format=all"));
        items.put(AbsApi.Album_Video_Mid_FileList.name(), new LabeledItem("trddir&property=Normal&format=all"));
        items.put(AbsApi.Album_Park_Mid_FileList.name(), new LabeledItem("trddir&property=Parking&format=all"));

        items.put(AbsApi.Album_Event_Outside_FileList.name(), new LabeledItem("fthdir&property=Event&format=all"));
        items.put(AbsApi.Album_Photo_Outside_FileList.name(), new LabeledItem("fthdir&property=Photo&format=all"));
        items.put(AbsApi.Album_Video_Outside_FileList.name(), new LabeledItem("fthdir&property=Normal&format=all"));
        items.put(AbsApi.Album_Park_Outside_FileList.name(), new LabeledItem("fthdir&property=Parking&format=all"));
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void initItems() {
        super.initItems();
    }
}
