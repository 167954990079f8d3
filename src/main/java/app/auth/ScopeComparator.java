/*
 * Orders Scope objects by comparing their scope URI strings with String.compareTo; either argument
 * must be a Scope, or the cast throws.
 */
package app.auth;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Scope scope = (Scope) first;
        Scope otherScope = (Scope) second;
        return scope.getScopeUri().compareTo(otherScope.getScopeUri());
    }
}
