package se.emilsjolander.flipview;

/**
 * Stand-in for the android-flipview library (not served by any registry): how the view reacts to a
 * flip past its first or last page.
 */
public enum OverFlipMode {
    GLOW, RUBBER_BAND
}
