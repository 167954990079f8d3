package measurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the flag registry of play-services-measurement (not on Maven Central): the list
 * that the suppliers touch so this class is loaded before they read a flag.
 */
public final class FlagRegistry {
    public static final List flags = Collections.synchronizedList(new ArrayList());
}
