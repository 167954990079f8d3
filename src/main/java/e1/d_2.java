package e1;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

public final class d_2<T extends ViewModel> {

    public final Class<T> a;
    public final Function1<CreationExtras, T> b;

    public d_2(Class<T> modelClass, Function1<CreationExtras, T> initializer) {
        this.a = modelClass;
        // Builds the ViewModel of modelClass from the factory's extras.
        this.b = initializer;
    }
}
