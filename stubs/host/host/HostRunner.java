/*
 * Host stand-in: Robolectric plays the Android host here. This runner starts the stand-in backend
 * once per JVM before any Android class of the program loads (so the `backend` setting is in place
 * when BaseConfig reads it), shares the stand-in's classes between the test and the sandbox, turns
 * ButterKnife's click switch on before each test (see beforeTest), and closes the screens and windows
 * a test leaves open after it (Host.closeAll), so that no test starts on another's leftovers.
 */
package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import standin.StandIn;

public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StandIn.start();
    }

    /**
     * A ButterKnife click listener takes one tap, then turns all of them off until a runnable it posts
     * to the main looper turns them on again (one static switch). Robolectric empties the main looper
     * after each test, so a test that ends right after such a tap would leave every later tap of the
     * JVM ignored; each test starts with the switch on, as a new process does.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        Field enabled = sandbox.getRobolectricClassLoader().loadClass("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        sandbox.getRobolectricClassLoader().loadClass("host.Host").getMethod("track").invoke(null);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass("host.Host").getMethod("closeAll").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin")
                .build();
    }
}
