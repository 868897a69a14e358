/*
 * Declares the init and destroy lifecycle pair for manager classes.
 */
package com.dalterex.app.core.modules.base.service;

public abstract class AbsMgr {
	
	public abstract void init();
	
	public abstract void destroy();
}
