package measurement;

import c5.ra_2;
import c5.ua_2;

import measurement.q_2;
import measurement.x1;

import java.util.List;

/**
 * Singleton supplier. Each a() call reads ra_2.d afresh.
 */
public final class ConfigSupplier implements x1 {
    public static final ConfigSupplier INSTANCE = new ConfigSupplier();

    @Override
    public final Object a() {
        // ensures q_2 is initialized
        List list = q_2.a;
        return ((ua_2) ra_2.d.a()).a();
    }
}
