package slim.women.exercise.workout;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, as a fresh start of the app's process: the app keeps its
 * state in singletons (preferences, step counter, reminders, EventBus subscribers) that Robolectric
 * would otherwise carry from one test to the next.
 */
public class FreshAppRunner extends RobolectricTestRunner {
    private static int process;

    public FreshAppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A configuration that differs per test keys a new sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("fresh.process.P" + process++)
                .build();
    }
}
