/*
 * Two constants picking whether a failed write is dropped or recovered.
 */
package app.log2;

/**
 *  日志持久化发生错误的时候的处理策略
 */
public enum ErrorPolicy {
    OnErrorDiscard,
    OnErrorRecover,
}
