package measurement;

/**
 * Stand-in for a parcel of play-services-measurement (not on Maven Central): the app metadata sent with each call, passed to
 * IMeasurementService. Nothing here reads its fields.
 */
public final class AppMetadataParcel {
}
