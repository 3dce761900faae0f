/*
 * An enum with a single constant, EC_TRACKER.
 */
package unnamed;

public enum TrackerKind {
    EC_TRACKER
}
