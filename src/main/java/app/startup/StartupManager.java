/*
 * Runs androidx.startup Initializer components named in manifest metadata through one lazily
 * created instance. discoverAndInitialize collects the matching classes, and doInitialize builds
 * each one depth first, creating its dependencies before calling its create method. Results are
 * cached in initializedComponents so a class already created is not created again, and a set of
 * classes still in progress detects dependency cycles. Only creation of the instance takes the
 * lock.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.fenleto.expertplus.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StartupManager {
    public final Context appContext;
    public final HashSet<Class<? extends Initializer<?>>> discoveredClasses;
    public final HashMap<Class<?>, Object> initializedComponents;
    public static final Object LOCK = new Object();
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    public static volatile StartupManager instance;

    public StartupManager(Context context) {
        // Keeps the application context, so a passed-in Activity is not held.
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet<>();
        this.initializedComponents = new HashMap<>();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static StartupManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StartupManager(context);
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public final <T> T doInitialize(Class<? extends Initializer<?>> cls, Set<Class<?>> set) {
        T t;
        boolean tracingEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (tracingEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // set holds the classes on the current dependency path: if A depends on B and B on A,
            // the nested call for A finds it here, and the enclosing call rethrows the error
            // wrapped in StartupException.
            if (set.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            if (!this.initializedComponents.containsKey(cls)) {
                set.add(cls);
                try {
                    // Needs a no-argument constructor reachable by reflection; failures are
                    // wrapped below.
                    Initializer<?> newInstance = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List<Class<? extends Initializer<?>>> dependencies = newInstance.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> cls2 : dependencies) {
                            if (!this.initializedComponents.containsKey(cls2)) {
                                doInitialize(cls2, set);
                            }
                        }
                    }
                    t = (T) newInstance.create(this.appContext);
                    // Leaving the path only after create succeeds lets a later class depend on
                    // this one without a false cycle.
                    set.remove(cls);
                    this.initializedComponents.put(cls, t);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            } else {
                t = (T) this.initializedComponents.get(cls);
            }
        } finally {
            Trace.endSection();
        }
        return t;
    }

    /**
     * Initializes every component whose manifest metadata value equals the startup marker string.
     */
    @SuppressWarnings("unchecked")
    public final void discoverAndInitialize(Bundle metadata) {
        // Does nothing when metadata is null. Keys are class names. A key whose class is not an
        // Initializer is skipped, and an unknown class name throws StartupException.
        String startupValue = this.appContext.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                HashSet<Class<?>> initializing = new HashSet<>();
                for (String key : metadata.keySet()) {
                    // Values that are absent or not strings read as null and never match.
                    if (startupValue.equals(metadata.getString(key, null))) {
                        Class<?> componentClass = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(componentClass)) {
                            this.discoveredClasses.add((Class<? extends Initializer<?>>) componentClass);
                        }
                    }
                }
                // discoveredClasses is a field, so repeated calls revisit earlier classes, which
                // come back from the cache; HashSet order is unspecified, so only dependencies fix
                // the order.
                for (Class<? extends Initializer<?>> cls : this.discoveredClasses) {
                    doInitialize(cls, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }
}
