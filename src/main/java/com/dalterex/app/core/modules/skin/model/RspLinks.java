/*
 * Models the link reply that AppBootScreenNao.queryAppResLinks caches in shared preferences, and
 * offers lookups over it. Each lookup walks data in order and takes the first item of the
 * requested type whose link list is non-empty. From that item it returns the first link, the whole
 * list, or a device match. Null comes back for null input, empty data or no match. The int-only
 * overloads parse the cached string again on every call.
 */
package com.dalterex.app.core.modules.skin.model;

import android.text.TextUtils;

import app.util.JsonUtils;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;

import app.util2.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class RspLinks {
    public List<LinksItem> data;

    public static class LinksItem {
        public int type;
        public List<Link> links;
    }

    public static class Link implements Serializable {
        public int id;
        public String title;
        public String url;
        public String devBrand;
        public String devModel;
        public String content;
        public String cover;
    }

    /**
     * Items of the right type with a null or empty list are skipped, so a later item of the same
     * type can still supply the link.
     */
    public static Link getLinkByType(RspLinks links, int type) {
        if (links == null) {
            return null;
        }
        List<LinksItem> items = links.data;
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (LinksItem item : items) {
            if (item.type == type) {
                if (item.links == null || item.links.isEmpty()) {
                    continue;
                }
                return item.links.get(0);
            }
        }
        return null;
    }
    
    /**
     * Returns the item's own list object, not a copy, so changes to it affect the parsed instance.
     */
    public static List<Link> getLinksByType(RspLinks links, int type) {
        if (links == null) {
            return null;
        }
        List<LinksItem> items = links.data;
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (LinksItem item : items) {
            if (item.type == type) {
                if (item.links == null || item.links.isEmpty()) {
                    continue;
                }
                return item.links;
            }
        }
        return null;
    }

    public static Link getLinkByType(int type) {
        // Parses the cached reply again on each call; nothing is kept between calls.
        RspLinks datas = JsonUtils.parseJson(RspLinks.class, SharedPrefsUtil.get("app_res_links_tagstring", ""));
        return getLinkByType(datas, type);
    }

    /**
     * Same search as getLinkByType, with the type fixed at 101.
     */
    public static Link getSDCardLink(RspLinks links) {
        if (links == null) {
            return null;
        }
        List<LinksItem> items = links.data;
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (LinksItem item : items) {
            if (item.type == 101) {
                if (item.links == null || item.links.isEmpty()) {
                    continue;
                }
                return item.links.get(0);
            }
        }
        return null;
    }

    public static List<Link> getLinksByType(int type) {
        RspLinks datas = JsonUtils.parseJson(RspLinks.class, SharedPrefsUtil.get("app_res_links_tagstring", ""));
        return getLinksByType(datas, type);
    }

    /**
     * Returns null when either device string is empty. Only the first non-empty item of the type
     * is searched; if none of its links match, find's result is returned and later items are not
     * examined.
     */
    public static Link getLinkByDeviceModel(RspLinks links, int type, String devBrand, String devModel) {
        if (links == null) {
            return null;
        }
        if (TextUtils.isEmpty(devBrand) || TextUtils.isEmpty(devModel)) {
            return null;
        }
        List<LinksItem> items = links.data;
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (LinksItem item : items) {
            if (item.type == type) {
                if (item.links == null || item.links.isEmpty()) {
                    continue;
                }
                return CollectionUtils.find(item.links, link -> {
                    // A link with a null devBrand or devModel does not match, since equalsIgnoreCase
                    // is called on the given values.
                    return devBrand.equalsIgnoreCase(link.devBrand)
                            && devModel.equalsIgnoreCase(link.devModel);
                });
            }
        }
        return null;
    }
}
