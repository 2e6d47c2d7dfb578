package com.appbrain.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Runs each test as an app start in a new process, as Android would: the app is the SDK's
 * manifest (src/main/AndroidManifest.xml from the working directory, or the file the system
 * property "appbrain.manifest" names), its providers are created before Application.onCreate,
 * and the SDK's static state is new.
 */
public class SdkTestRunner extends RobolectricTestRunner {
    public SdkTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        // The path is relative to the working directory, so tests run from the module directory
        // unless the property names another file.
        Path manifest = Paths.get(System.getProperty("appbrain.manifest", "src/main/AndroidManifest.xml"));
        if (!Files.exists(manifest)) {
            throw new IllegalStateException("No SDK manifest at " + manifest.toAbsolutePath());
        }
        Properties properties = new Properties();
        // Robolectric takes the manifest and the resource APK from these two keys.
        properties.setProperty("android_merged_manifest", manifest.toString());
        try {
            properties.setProperty("android_resource_apk", ManifestApk.compile(manifest).toString());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot compile " + manifest, e);
        }
        return properties;
    }

    /** A key of its own per test gives each test a new sandbox, that is a new process. */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The named class never has to exist. It only makes each test method's configuration
        // differ, and the class name keeps equal method names in two test classes apart.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }

    /** Robolectric creates the manifest's providers at app start only when asked to. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
            throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // This must be set before super.beforeTest, which starts the app and so creates the
        // providers.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class)
                .invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
