package measurement;

/**
 * Stand-in for the measurement host of play-services-measurement (not on Maven Central): the
 * parent that delayed tasks (DelayedTask) belong to.
 */
public class MeasurementHost {
}
