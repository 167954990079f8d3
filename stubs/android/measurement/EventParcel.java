package measurement;

/**
 * Stand-in for a parcel of play-services-measurement (not on Maven Central): an event sent to the service, passed to
 * IMeasurementService. Nothing here reads its fields.
 */
public final class EventParcel {
}
