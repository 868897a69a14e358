/*
 * Both static association methods ignore their arguments and return false, so the parsers'
 * phaserAssociationEDogTrack calls report no association.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

public final class TrackAssociator {
	
	public static boolean associateEDogTrack(IGpsParser parser, RemoteVideo video, VTrack eDogTracker){
		return false;
	}
	
	public static boolean associateDeviceTrack(IGpsParser parser, Device device, VTrack deviceTracker){
		return false;
	}
}
