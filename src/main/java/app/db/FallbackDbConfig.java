/*
 * Holds a mutable static URL string for an SQLite database file.
 */
package app.db;

/**
 * sqlite数据库配置。
 * */
public abstract class FallbackDbConfig {
    public static String url = "http://192.168.100.1:80/data/sunxi.db";
}
