/*
 * Empty abstract root type that the message detail classes here extend.
 */
package com.dalterex.app.core.modules.msger.detail;

public abstract class BaseDetail {

}
