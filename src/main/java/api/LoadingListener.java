/*
 * Implementations here only switch view visibility and keep no other state.
 */
package api;

/** Shows and hides a request's progress indicator. */
public interface LoadingListener {
    void show();

    void hide();
}
