package e1;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.x_2;

import z9.l_2;

public final class d_2<T extends ViewModel> {

    public final Class<T> a;
    public final l_2<a_2, T> b;

    public d_2(Class modelClass) {
        x_2 initializer = x_2.c;
        this.a = modelClass;
        // Every instance gets the same x_2.c initializer whatever modelClass is, and the cast is
        // unchecked.
        this.b = (l_2<a_2, T>) (l_2) initializer;
    }
}
