/*
 * Copies the entries of existing extras into a new instance, so changes to this instance's map
 * leave the source map untouched; the constructor with no arguments starts from
 * CreationExtras.Empty.
 */
package e1;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both constructors fill this map by putAll from another instance's entries.
 */
public final class MutableCreationExtras extends CreationExtras {

    public MutableCreationExtras() {
        Intrinsics.checkNotNullParameter(CreationExtras.Empty.INSTANCE, "initialExtras");
        this.map.putAll(CreationExtras.Empty.INSTANCE.map);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // putAll copies the entries, so both instances now hold the same value objects.
        this.map.putAll(initialExtras.map);
    }
}
