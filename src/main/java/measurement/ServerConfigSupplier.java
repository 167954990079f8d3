package measurement;

import c5.h8_2;
import c5.i8_2;

import measurement.q_2;
import measurement.x1;

import java.util.List;

/**
 * Singleton supplier. Each a() call reads i8_2.d afresh and returns its b().
 */
public final class ServerConfigSupplier implements x1 {
    public static final ServerConfigSupplier INSTANCE = new ServerConfigSupplier();

    @Override
    public final Object a() {
        // ensures q_2 is initialized
        List list = q_2.a;
        return ((h8_2) i8_2.d.a()).b();
    }
}
