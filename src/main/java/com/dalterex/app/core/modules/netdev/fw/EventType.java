/*
 * Catalogues numeric event codes, each with a category and a remark, and resolves either a code or
 * its "<code>" label back to a constant. Codes group by thousands: 1xxx status, 2xxx alarms, 3xxx
 * fence, SIM and track, 4xxx remote commands, 5xxx camera and driving behaviour, 6xxx DMS, 7xxx
 * system, 8xxx ecology and 9xxx app. Both lookups return UNKNOWN when nothing matches.
 */
package com.dalterex.app.core.modules.netdev.fw;

public enum EventType {
    // U - 未定义

    UNKNOWN(0, 0, "未定义，通用的"),

    // S - 正常状态
    STATUS_ACC_ON(1001, 2, "打火"),

    STATUS_ACC_OFF(1002, 2, "熄火"),

    STATUS_SILENT_PARKING(1003, 2, "车辆久停进入停车监控"),

    STATUS_ACTIVITY_WORKING(1004, 2, "车辆移动退出停车监控"),

    // A - 报警
    ALARM_CRASH(2001, 2, "车辆碰撞告警"),

    ALARM_LOW_VOLTAGE(2002, 2, "低电压关机告警"),

    ALARM_HYPERTHERMY_STANBY(2003, 2, "高温待机告警"),

    ALARM_HYPERTHERMY_SHUTDOWN(2004, 2, "高温关机告警"),

    ALARM_CHARGING_START(2011, 2, "充电桩，连接汽车汽车开始充电（与2013对应）"),

    ALARM_CHARGING_FULL(2012, 2, "充电桩，连接汽车充电完成（充满但未拔出）"),

    ALARM_CHARGING_END(2013, 2, "充电桩，断开与汽车连接（无论是否充满，与2011对应）"),

    // FENCE - 地理围栏
    FENCE_DRIVE_IN(3001, 2, "围栏驶入告警"),

    FENCE_DRIVE_OUT(3002, 2, "围栏驶出告警"),

    // SIM - 流量卡
    SIM_FLOW_LESS(3003, 0, "流量不足告警"),

    SIM_FLOW_EXPIRE(3004, 0, "流量到期告警"),

    TRACK_GENERATE(3005, 2, "行程轨迹生成"),

    BINDER_REPLACED(3006, 0, "绑定用户备抢占替换"),

    SIM_CARD_DELETE(3007, 0, "流量卡注销删除提醒"),

    // REMOTE - 远程指令
    REMOTE_AWAKEN(4001, 2, "远程唤醒"),

    REMOTE_PREVIEW(4002, 2, "远程预览"),

    REMOTE_SNAPSHOOT(4003, 2, "远程拍照"),

    REMOTE_THUMB(4004, 2, "远程上传缩略图"),

    REMOTE_FILE(4005, 2, "远程上传文件"),


    // CAMERA - 拍照
    SNAPSHOOT_BUTTON(5001, 2, "遥控器拍照"),

    SNAPSHOOT_HARDWARE(5002, 2, "硬件按钮拍照"),

    SNAPSHOOT_APP(5003, 2, "APP拍照"),

    // BEHAVIOR - 行为
    FAST_BRAKE(5004, 2, "急刹车"),

    FAST_ACCELERATE(5005, 2, "急加速"),

    FAST_SWERVE(5006, 2, "急转弯"),

    // DMS -  DMS驾驶员视频事件
    // 不系安全带（6001）、打哈欠（6002）、吸烟（6003）、打电话（6004）
    DMS_BUCKLE_UP(6001, 2, "不系安全带"),
    DMS_YAWN(6002, 2, "打哈欠"),
    DMS_SMOKING(6003, 2, "吸烟"),
    DMS_CALL_UP(6004, 2, "打电话"),


    // SYSTEM - 用户
    SYSTEM_USER_FORBID(7001, 0, "系统对用用户禁言"),

    // ECOLOGY - 生态圈
    ECOLOGY_FEED_COMMENT(8001, 1, "社区--分享评论"),

    ECOLOGY_FEED_LIKE(8002, 1, "社区--分享收藏"),

    // APP - 应用
    APP_USER_FEEDBACK(9001, 1, "APP--反馈"),

    APP_USER_INFO(9002, 1, "APP--用户信息"),

    APP_USER_CAR(9003, 1, "APP--用户车辆");

    public final int event;
    /**
     * Takes the values 0, 1 and 2, the same numbers as MsgDetail's CATEGORY_SYSTEM,
     * CATEGORY_INTERACT and CATEGORY_DEVICE.
     */
    public final int category;
    public final String label;
    public final String remark;

    EventType(int event, int category, String remark) {
        this.event = event;
        this.category = category;
        // Derived from the code alone, so ALARM_CRASH gets "<2001>"; this is the string
        // get(String) compares against.
        this.label = "<" + event + ">";
        this.remark = remark;
    }

    public static EventType get(int event) {
        for (EventType type : values()) {
            if (type.event == event) return type;
        }
        return UNKNOWN;
    }

    /**
     * Compares with equals, so the brackets must be present: "<2001>" gives ALARM_CRASH, while
     * "2001" or null gives UNKNOWN.
     */
    public static EventType get(String label) {
        for (EventType type : values()) {
            if (type.label.equals(label)) return type;
        }
        return UNKNOWN;
    }
}
