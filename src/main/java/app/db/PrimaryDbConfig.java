package app.db;

/**
 * sqlite数据库配置。
 * */
public abstract class PrimaryDbConfig {
    /**
     * 数据库url
     */
    public static String url = "http://192.168.10.1:8082/tmp/data/.data/sqlite/sunxi.db";
}
