/*
 * Declares one callback, onComplete, which takes nothing and returns nothing.
 */
package api;

/**
 * A task another screen runs when it finishes something, e.g. a purchase, so that the lists
 * that registered it reload.
 */
public abstract class ApiTask {
    public abstract void onComplete();
}
