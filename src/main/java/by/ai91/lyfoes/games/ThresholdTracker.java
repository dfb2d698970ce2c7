package by.ai91.lyfoes.games;

/**
 * Tracks a value against a target and flags when it first reaches the target, or when it changes
 * while still below it.
 */
class ThresholdTracker {

    int initial;
    int lastValue;
    int target;
    boolean reached;

    boolean changed;
    boolean onlyOnce;
    boolean reportChanges;

    public ThresholdTracker(int initial, int target, boolean onlyOnce, boolean reportChanges) {
        this.initial = initial;
        this.lastValue = initial;
        this.target = target;
        this.onlyOnce = onlyOnce;
        this.reportChanges = reportChanges;
    }

    /**
     * Once reached, it stays true, and later values at or above the target never set changed
     * again. Changed is only ever set here, never cleared. LastValue starts at initial, so a first
     * update of initial below the target is not a change.
     */
    public void update(int value) {
        if (value >= target) {
            if (!reached) changed = true;
            reached = true;
        } else if (value != lastValue) {
            changed = true;
        }
        lastValue = value;
    }
}
