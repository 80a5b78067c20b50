package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.Filter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import standin.AdConfigServer;
import standin.MediaStoreProvider;

/** Sets up the host as the launcher does: storage with the media-store stand-in, permission, ad config. */
final class TestSupport {

    /** One ad-config stand-in per sandbox: AppConstants builds its client once, on the first call. */
    static File adConfig;
    private static AdConfigServer server;

    private TestSupport() {
    }

    /** A fresh external storage folder, mounted, listed by the media-store stand-in. */
    static File storage(boolean granted) throws IOException {
        File dir = Files.createTempDirectory("storage").toFile();
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        if (granted) {
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return dir;
    }

    /** Copies the test clip (3 s, one video and two audio tracks) to dir/relativePath. */
    static File clip(File dir, String relativePath) throws IOException {
        File file = new File(dir, relativePath);
        file.getParentFile().mkdirs();
        try (InputStream in = TestSupport.class.getResourceAsStream("/clip.mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Serves a copy of stubs/ad_config.json (tests may rewrite adConfig) and points the app at it. */
    static void adServer() throws IOException {
        if (server == null) {
            adConfig = File.createTempFile("ad_config", ".json");
            server = AdConfigServer.start(adConfig);
            AppConstants.ad_config_url = server.baseUrl();
        }
        Files.copy(new File("stubs/ad_config.json").toPath(), adConfig.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Filters, AsyncTasks and Glide run on real threads: wait for them, idling the main looper. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Runs a filter's background half, as its thread does on a device (the host runs filters inline). */
    static void performFiltering(Filter filter, String query) throws Exception {
        Method m = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        m.setAccessible(true);
        m.invoke(filter, query);
    }

    /** The next activity the app asked to start, or null. */
    static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts (create, start, resume, visible) the activity an intent names. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
