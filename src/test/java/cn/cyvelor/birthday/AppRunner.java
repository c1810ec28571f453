package cn.cyvelor.birthday;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.BackendServer;

/**
 * Robolectric with the backend stand-in: the server starts once, outside the Android sandbox and
 * before any application is created, and the birthday.backend.url / birthday.image.url settings
 * point MyApplication at it. The sandbox shares this class and the server's, so tests reach the
 * same instance.
 */
public class AppRunner extends RobolectricTestRunner {

    public static final BackendServer server = BackendServer.start();

    static {
        System.setProperty("birthday.backend.url", server.baseUrl());
        System.setProperty("birthday.image.url", server.imageUrl());
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppRunner.class.getName())
                .doNotAcquirePackage("backend")
                .build();
    }
}
