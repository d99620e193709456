/*
 * The enum constant names double as map keys, so renaming a constant changes its key.
 */
package unnamed;

/**
 * A timed buff box; Kind names the buff, and its name is the key in GameData.buffBoxDataMap.
 */
public class BuffBox {
    public enum Kind {SuperArmor, DoubleRevenue, PowerUp}
}
