/*
 * Supported share targets, each with a lowercase label that toString returns.
 */
package app.share;

public enum SocialPlatform {
    FACEBOOK("facebook"),
    INSTAGRAM("instagram");

    public final String label;

    SocialPlatform(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
