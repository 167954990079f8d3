package measurement;

/**
 * Stand-in for a parcel of play-services-measurement (not on Maven Central): a conditional user property, passed to
 * IMeasurementService. Nothing here reads its fields.
 */
public final class ConditionalUserPropertyParcel {
}
