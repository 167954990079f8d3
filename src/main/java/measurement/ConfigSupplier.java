package measurement;

import c5.ConfigFlag;
import c5.ConfigFlagSupplier;

import measurement.FlagRegistry;
import measurement.ValueSupplier;

import java.util.List;

/**
 * Singleton supplier. Each get() call reads ConfigFlagSupplier.instance afresh.
 */
public final class ConfigSupplier implements ValueSupplier {
    public static final ConfigSupplier INSTANCE = new ConfigSupplier();

    @Override
    public final Object get() {
        // ensures FlagRegistry is initialized
        List list = FlagRegistry.flags;
        return ((ConfigFlag) ConfigFlagSupplier.instance.get()).get();
    }
}
