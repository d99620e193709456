package unnamed;

/**
 * One part of a CachedAdData record; nothing reads its contents.
 */
public class AdPosition {
}
