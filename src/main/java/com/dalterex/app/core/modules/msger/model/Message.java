/*
 * Stored message record that pairs a local database id with the server message id. It also holds
 * the category, type, title, description, time, link, an unread flag and an expand string for
 * type-specific data. Getters and setters use bean naming for persistence, and the unread getter
 * is getUnread rather than isUnread.
 */
package com.dalterex.app.core.modules.msger.model;

public class Message {
    /**
     * 数据库自动ID
     */
    public Long id;
    /**
     * 服务器端消息ID
     */
    public long msgid;
    /**
     * 分类
     */
    public int category;

    /**
     * 消息类型
     */
    public int type;

    /**
     * 消息标题
     */
    public String title;

    /**
     * 消息描述
     */
    public String des;

    /**
     * 消息时间
     */
    public long time;

    /**
     * 消息url链接
     */
    public String link;

    /**
     * 消息是否未读
     */
    public boolean unread;

    /**
     * 针对不同消息类型扩展接口
     */
    public String expand;

    /**
     * Assigns every field in declaration order; id is a boxed Long, so it may be passed as null.
     */
    public Message(Long id, long msgid, int category, int type,
        String title, String des, long time, String link, boolean unread,
        String expand) {
        this.id = id;
        this.msgid = msgid;
        this.category = category;
        this.type = type;
        this.title = title;
        this.des = des;
        this.time = time;
        this.link = link;
        this.unread = unread;
        this.expand = expand;
    }

    /**
     * Leaves id and the strings null, the numbers zero and unread false.
     */
    public Message() {

    }

    public int getCategory() {
        return this.category;
    }

    public String getDes() {
        return this.des;
    }

    public String getExpand() {
        return this.expand;
    }

    public Long getId() {
        return this.id;
    }

    public String getLink() {
        return this.link;
    }

    public long getMsgid() {
        return this.msgid;
    }

    public long getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    //数据库字段不能使用is判断

    public boolean getUnread() {
        return this.unread;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Overload taking a primitive long, which autoboxes it into the Long id field.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

}
