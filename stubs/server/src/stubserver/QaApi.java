package stubserver;

/** The stub server's endpoints for one area of the app. */
final class QaApi {
    static void register(StubServer s) {
    }
}
