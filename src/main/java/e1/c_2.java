package e1;

/**
 * Both constructors fill this map by putAll from another instance's entries.
 */
public final class c_2 extends a_2 {

    public c_2() {
        y4.b_2.h(a_2.a_3.b, "initialExtras");
        this.a.putAll(a_2.a_3.b.a);
    }

    public c_2(a_2 initialExtras) {
        y4.b_2.h(initialExtras, "initialExtras");
        this.a.putAll(initialExtras.a);
    }
}
