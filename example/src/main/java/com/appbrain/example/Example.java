package com.appbrain.example;

import com.appbrain.adserver.AdData;
import com.appbrain.adserver.AdServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the example app under Robolectric against the stand-in ad server: the one at the URL given
 * as argument, or else one started here on a free port. The app's manifest gets that URL as its
 * server setting.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        // With a URL argument, no server is started here. Port 0 picks a free port.
        AdServer server = args.length > 0 ? null : new AdServer(AdData.load());
        useServer(server != null ? server.start(0) : args[0]);
        // The run writes its screenshot under target.
        Files.createDirectories(Paths.get("target"));

        Result result = JUnitCore.runClasses(ExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is the run's result: 0 only if every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric reads the app's manifest, its server setting filled in, from a file of its own. */
    static void useServer(String url) throws IOException {
        String manifest = Files.readString(Paths.get("src/main/AndroidManifest.xml"));
        Path app = Files.createTempFile("example-manifest", ".xml");
        app.toFile().deleteOnExit();
        Files.writeString(app, manifest.replace("${appbrainServer}", url));
        // This must be set before the run, since SdkTestRunner reads this property.
        System.setProperty("appbrain.manifest", app.toString());
    }
}
