/*
 * Declares an empty final class that has no fields or methods.
 */
package com.xiaojinzi.component.impl;

public final class f_2 {

}
