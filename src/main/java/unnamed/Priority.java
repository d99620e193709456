/*
 * Request priority levels, declared from IMMEDIATE down to LOW; their ordinals follow that order.
 */
package unnamed;

/**
 * 请求优先级枚举
 */
public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW,
}
