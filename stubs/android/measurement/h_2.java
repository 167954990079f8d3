package measurement;

/**
 * Stand-in for the delayed-task base of play-services-measurement (not on Maven Central): a task
 * of a host whose body is a(); running it runs a().
 */
public abstract class h_2 implements Runnable {
    public final b4_2 parent;

    public h_2(b4_2 parent) {
        this.parent = parent;
    }

    public abstract void a();

    @Override
    public final void run() {
        a();
    }
}
