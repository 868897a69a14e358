package app.log2;

/**
 * Ordered from most to least output. LevelNone suppresses everything.
 */
public enum LogLevel {
    /*可以输出debug / info / warning / error日志*/
    LevelDebug,
    /*可以输出 info / warning / error日志*/
    LevelInfo,
    /*可以输出 warning / error日志*/
    LevelWarning,
    /*可以输出 error日志*/
    LevelError,
    /*不输出任何日志*/
    LevelNone;
}
