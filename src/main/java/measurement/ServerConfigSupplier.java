package measurement;

import c5.ServerConfigFlag;
import c5.ServerConfigFlagSupplier;

import measurement.FlagRegistry;
import measurement.ValueSupplier;

import java.util.List;

/**
 * Singleton supplier. Each get() call reads ServerConfigFlagSupplier.instance afresh and returns
 * its flag's get().
 */
public final class ServerConfigSupplier implements ValueSupplier {
    public static final ServerConfigSupplier INSTANCE = new ServerConfigSupplier();

    @Override
    public final Object get() {
        // ensures FlagRegistry is initialized
        List list = FlagRegistry.flags;
        return ((ServerConfigFlag) ServerConfigFlagSupplier.instance.get()).get();
    }
}
