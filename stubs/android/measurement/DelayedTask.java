package measurement;

/**
 * Stand-in for the delayed-task base of play-services-measurement (not on Maven Central): a task
 * of a host whose body is runTask(); running it runs runTask().
 */
public abstract class DelayedTask implements Runnable {
    public final MeasurementHost parent;

    public DelayedTask(MeasurementHost parent) {
        this.parent = parent;
    }

    public abstract void runTask();

    @Override
    public final void run() {
        runTask();
    }
}
