/*
 * Three priorities in declared order: now, common, lazy.
 */
package unnamed;

public enum PriorityType {
    now, common, lazy
}
