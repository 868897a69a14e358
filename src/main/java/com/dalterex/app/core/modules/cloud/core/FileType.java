/*
 * Upload kinds; ObsCloudClient builds remote keys only for LOG and AVATAR.
 */
package com.dalterex.app.core.modules.cloud.core;

public enum FileType{
	LOG,AVATAR,IMAGE,VIDEO,THUMB
}
