package com.dalterex.web;

/**
 * Data binding mapper of the web module, collected by com.dalterex.app.DataBinderMapperImpl. The
 * module registers no layouts, so it behaves as the refrigerator module's mapper does: every
 * lookup falls through to null or 0, and the base adapters mapper is its only dependency.
 */
public class DataBinderMapperImpl extends com.dalterex.idev.sdk.refrigerator.DataBinderMapperImpl {
}
