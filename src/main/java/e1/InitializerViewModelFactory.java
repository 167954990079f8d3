/*
 * Builds ViewModels from a fixed list of class-to-function pairs. create with extras scans every
 * ViewModelInitializer whose clazz equals the requested class and calls its function with those
 * extras. The array given to the constructor is kept as it is, so its order decides which
 * duplicate wins.
 */
package e1;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerViewModelFactory implements ViewModelProvider.Factory {

    /**
     * The varargs array is held by reference, so if a caller passes its own array and changes it
     * later, create sees the change.
     */
    public final ViewModelInitializer<?>[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // This overload always throws, so callers must use the create overload that takes extras.
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    // lifecycle 2.3.1's Factory has no extras overload, so this one is called directly.
    public final <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        ViewModel viewModel = null;
        // The loop does not stop at a match, so the last initializer for modelClass wins. A
        // non-ViewModel result clears that choice.
        for (ViewModelInitializer<?> initializer : this.initializers) {
            // Compares Class objects for equality, so a subclass or supertype of modelClass does
            // not match.
            if (Intrinsics.areEqual(initializer.clazz, modelClass)) {
                // Runs for every match, so each duplicate initializer is called even though only
                // the last result is kept.
                Object created = initializer.initializer.invoke(extras);
                if (created instanceof ViewModel) {
                    viewModel = (ViewModel) created;
                } else {
                    viewModel = null;
                }
            }
        }
        if (viewModel != null) {
            return (T) viewModel;
        }
        // Reached when no initializer matches, or when the last match produced no ViewModel.
        throw new IllegalArgumentException(new StringBuilder("No initializer set for given class ").append(modelClass.getName()).toString());
    }
}
