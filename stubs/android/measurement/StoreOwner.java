package measurement;

/**
 * Stand-in for a service-side owner of play-services-measurement (not on Maven Central): reaches
 * the StoredString store through host.services.store().
 */
public final class StoreOwner {
    public final Host host = new Host();

    public static final class Host {
        public final Services services = new Services();
    }

    public static final class Services {
        public final StoredString store = new StoredString();

        public final StoredString store() {
            return store;
        }
    }
}
