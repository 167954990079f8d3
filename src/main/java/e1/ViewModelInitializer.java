/*
 * Pairs a ViewModel class with the function that creates it; InitializerViewModelFactory matches
 * clazz against the requested class and calls initializer with the creation extras.
 */
package e1;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

public final class ViewModelInitializer<T extends ViewModel> {

    public final Class<T> clazz;
    public final Function1<CreationExtras, T> initializer;

    public ViewModelInitializer(Class<T> modelClass, Function1<CreationExtras, T> initializer) {
        this.clazz = modelClass;
        // Builds the ViewModel of modelClass from the factory's extras.
        this.initializer = initializer;
    }
}
