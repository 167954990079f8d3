package measurement;

/**
 * Stand-in for a service-side owner of play-services-measurement (not on Maven Central): reaches
 * the k5_2 store through a.l.x().
 */
public final class j3_2 {
    public final Host a = new Host();

    public static final class Host {
        public final Services l = new Services();
    }

    public static final class Services {
        public final k5_2 store = new k5_2();

        public final k5_2 x() {
            return store;
        }
    }
}
