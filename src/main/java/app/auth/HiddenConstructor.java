/*
 * Finds a declared constructor by its exact parameter types, makes it accessible and invokes it
 * with the given arguments.
 */
package app.auth;

import java.lang.reflect.Constructor;

/**
 * Calls a constructor that play-services-auth keeps package-private (its field-by-field
 * constructors), so the creators here can build the same objects.
 */
final class HiddenConstructor {

    static <T> T newInstance(Class<T> type, Class<?>[] parameterTypes, Object... args) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(parameterTypes);
            // Without this, invoking a non-public constructor throws IllegalAccessException.
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            // Lookup and invocation failures become unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
