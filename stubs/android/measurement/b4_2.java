package measurement;

/**
 * Stand-in for the measurement host of play-services-measurement (not on Maven Central): the
 * parent that delayed tasks (h_2) belong to.
 */
public class b4_2 {
}
