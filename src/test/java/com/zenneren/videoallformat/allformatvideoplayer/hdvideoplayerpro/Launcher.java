/*
 * Runs the real app inside Robolectric, end to end. It points the app at a local config server and
 * a chosen storage folder, lets the splash make its decision, then builds whichever activity the
 * splash started, using that intent. The result is dumped twice: once as an indented list of
 * visible texts through print and texts, and once as a PNG rendered from the decor view.
 * AppConstants.ad_config_url, the storage shadows, the provider and the permissions must all be
 * set before the splash is built.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import standin.AdConfigServer;
import standin.MediaStoreProvider;

/**
 * Starts the app with Robolectric as the host (not part of the default test run):
 * mvn test -Dtest=Launcher -Dstorage=DIR
 * It serves stubs/ad_config.json on 127.0.0.1, makes DIR the external storage (default: an empty temp
 * folder) with the media-store stand-in over it, grants storage permission, starts the splash, lets its
 * 888 ms pass, then prints the screen that opens and saves it as target/launcher-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        AdConfigServer server = AdConfigServer.start(new File("stubs/ad_config.json"));
        // Set before the splash is built, so its config request goes to the local server.
        AppConstants.ad_config_url = server.baseUrl();
        String storage = System.getProperty("storage");
        // A missing or empty storage property falls back to a new empty temp folder.
        File dir = storage != null && !storage.isEmpty() ? new File(storage).getAbsoluteFile()
                : Files.createTempDirectory("storage").toFile();
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so the folder screen lists at once instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        Robolectric.buildActivity(Loding_Screen_AppCompact.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Moves the main looper clock past the splash's 888 ms delay.
        ShadowLooper.idleMainLooper(888, TimeUnit.MILLISECONDS);
        Intent next = null;
        // The config answer arrives on another thread, so this polls up to 100 times, 100 ms apart
        // (about 10 s), running posted work each time until a started activity appears.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
        }
        // The server is stopped before the check, so a run where no screen opens still shuts it
        // down.
        server.stop();
        if (next == null) {
            throw new AssertionError("the splash opened no screen");
        }
        // Robolectric only records started intents, so the target class is loaded from the
        // intent's component and set up with the intent itself, which keeps its extras.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "  (storage " + dir + ")");
        print(root, "  ");
        // 720x1280 px is the configured 360x640 dp at xhdpi (2x).
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launcher-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /** Prints the visible texts; the rows of a list each on one line. */
    private static void print(View view, String indent) {
        // Gone or invisible views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // The count is the adapter's, while the printed rows are only the attached children,
            // so there can be fewer rows than the count.
            System.out.println(indent + "list (" + list.getAdapter().getItemCount() + " rows):");
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println(indent + "  row: " + texts(list.getChildAt(i)).trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
    }

    /**
     * Flattens a row into its texts, each followed by two spaces; print trims the trailing ones.
     */
    private static String texts(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
            return all.toString();
        }
        // Leaves that are not TextViews add nothing.
        return view instanceof TextView ? ((TextView) view).getText() + "  " : "";
    }
}
