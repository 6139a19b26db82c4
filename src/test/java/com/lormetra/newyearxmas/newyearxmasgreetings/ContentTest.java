/*
 * An in-process HttpServer on a free local port serves files from stubs/content by request path,
 * and openList points Utils.BASE_URL at it, so the real screens, EXECUTOR jobs and file writes run
 * unchanged. Loads and downloads finish on pool threads and post back to the main looper, so
 * waitFor polls while idling that looper. Because storage dirs differ per test, FileProvider's
 * static root cache is cleared before each one.
 */
package com.lormetra.newyearxmas.newyearxmasgreetings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.lormetra.newyearxmas.util.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the list and preview jobs against stubs/content, served as the content server serves it. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * Relative to the working directory of the test run.
     */
    private static final Path CONTENT = Paths.get("stubs/content");
    /**
     * Shared by all tests; started once and stopped after the last.
     */
    private static HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        // Port 0 lets the OS pick a free port, read back later through getAddress(). A backlog of
        // 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The request path "/newyear/images.json" loses its leading slash and resolves to
            // stubs/content/newyear/images.json.
            Path file = CONTENT.resolve(exchange.getRequestURI().getPath().substring(1));
            boolean found = Files.isRegularFile(file);
            // A length of -1 sends no body for a 404. For a found file the exact size is announced
            // before the bytes are copied.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? Files.size(file) : -1);
            if (found) Files.copy(file, exchange.getResponseBody());
            // Closing the exchange completes the response.
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stop() {
        // stop(0) returns without waiting for open exchanges.
        server.stop(0);
    }

    /** FileProvider caches its roots statically, but each test here has its own storage dirs. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is private, so it is reached by reflection. Clearing it makes the provider
        // rebuild its roots from this test's dirs.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 seconds, idling the main looper each round so
        // callbacks posted by EXECUTOR jobs run. The final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Intent next() {
        // Drains the main looper, then takes the oldest recorded start, or null when none is left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Walks from the start screen, its permissions granted, through a category and a list button to the list screen. */
    private <T extends Activity> T openList(int category, int list, Class<T> screen) {
        // Set before the start screen is built so the category button hands out URLs on this
        // server's port.
        Utils.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        // Granted up front so neither permission request interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
        // Each step builds the next screen from the intent the previous click started.
        Robolectric.buildActivity(ChooseCategoryActivity.class).setup().get().findViewById(category).performClick();
        Robolectric.buildActivity(MainActivity.class, next()).setup().get().findViewById(list).performClick();
        return Robolectric.buildActivity(screen, next()).setup().get();
    }

    /** Taps the second item of the list screen's grid and opens the preview that it starts. */
    private <T extends AppCompatActivity> T openSecond(Activity list, Class<T> preview) {
        GridView grid = list.findViewById(R.id.grid);
        // Position 1 and id 1 with no view, so the grid's click listener receives position 1.
        grid.performItemClick(null, 1, 1);
        Intent intent = next();
        assertEquals(1, intent.getIntExtra("position", -1));
        // visible() attaches the window so the pager lays out its pages before the current item is
        // checked.
        T activity = Robolectric.buildActivity(preview, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        return activity;
    }

    private static Uri sharedStream(Intent intent) {
        // Unwraps the chooser, if there is one, to reach the ACTION_SEND intent inside.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        return intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void imagesListPreviewSaveShareAndStatus() throws Exception {
        TemplateActivity list = openList(R.id.new_year, R.id.images, TemplateActivity.class);
        // Polls because loadList completes on EXECUTOR; three is the number of entries the served
        // list holds.
        waitFor(() -> TemplateActivity.templateAdapter.list.size() == 3);
        String base = Utils.BASE_URL + "newyear/images/";
        // After resolveUrls the items are absolute and keep the list's order.
        assertEquals(Arrays.asList(base + "sparkle.png", base + "midnight.png", base + "confetti.png"),
                TemplateActivity.templateAdapter.list);

        // The second tile is midnight.png, so the preview's save writes that file.
        ImagePreviewActivity preview = openSecond(list, ImagePreviewActivity.class);
        assertEquals("Images", preview.getSupportActionBar().getTitle());
        preview.findViewById(R.id.save).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(),
                "Pictures/" + app.getString(R.string.app_name) + "/midnight.png");
        // Save downloads on EXECUTOR, so the test waits for its Toast before comparing bytes with
        // the served file.
        waitFor(() -> app.getString(R.string.imgSaved).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(Files.readAllBytes(CONTENT.resolve("newyear/images/midnight.png")), Files.readAllBytes(saved.toPath()));

        preview.findViewById(R.id.share).performClick();
        // Share also downloads first, so the test waits until the chooser has been started.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("content", sharedStream(next()).getScheme());
        preview.findViewById(R.id.setAsStatus).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The status action goes through a chooser whose inner intent is restricted to one
        // package.
        Intent status = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", status.getPackage());
        assertEquals("content", sharedStream(status).getScheme());
    }

    @Test
    public void gifListComesFromTheChosenCategory() throws Exception {
        // Christmas category plus GIF button: the first item must come from xmas/gif/, which shows
        // that both the category and the type chose the URL.
        openList(R.id.xms, R.id.gif, TemplateActivity.class);
        waitFor(() -> TemplateActivity.templateAdapter.list.size() == 3);
        assertEquals(Utils.BASE_URL + "xmas/gif/snow.gif", TemplateActivity.templateAdapter.list.get(0));
    }

    @Test
    public void listScreenSaysWhenTheServerIsDown() throws Exception {
        // TemplateActivity reads the static type, and no MainActivity click precedes this, so the
        // test sets it directly.
        MainActivity.type = MainActivity.SERVERGIF;
        // Port 1 on localhost is expected to refuse the connection, so loadList fails.
        Intent intent = new Intent(app, TemplateActivity.class).putExtra("gifurl", "http://localhost:1/gif.json");
        Robolectric.buildActivity(TemplateActivity.class, intent).setup();
        waitFor(() -> app.getString(R.string.loadFailed).equals(ShadowToast.getTextOfLatestToast()));
        // On failure the listener is never called, so the adapter stays empty.
        assertTrue(TemplateActivity.templateAdapter.list.isEmpty());
    }

    /** As after process death: the preview comes back while its list screen's static adapter is gone. */
    @Test
    public void previewsRestoredWithoutTheirListIgnoreTaps() {
        // Nulling both statics matches a fresh process in which the list screen never ran.
        TemplateActivity.templateAdapter = null;
        QuotesActivity.adapter = null;
        for (Class<? extends Activity> preview : Arrays.asList(ImagePreviewActivity.class, QuitesPreviewActivity.class)) {
            // Built without intent extras; all three buttons are tapped on both previews.
            Activity activity = Robolectric.buildActivity(preview).setup().get();
            for (int id : new int[]{R.id.setAsStatus, R.id.save, R.id.share}) activity.findViewById(id).performClick();
        }
        // No tap may have started an activity, and next() returns null when the queue is empty.
        assertNull(next());
    }

    @Test
    public void quotesListPreviewSaveShareAndStatus() throws Exception {
        QuotesActivity list = openList(R.id.xms, R.id.quotes, QuotesActivity.class);
        // Quotes load without URL resolution, so the items are the raw texts.
        waitFor(() -> QuotesActivity.adapter.arrayList.size() == 3);
        assertEquals("May your days be merry and bright.", QuotesActivity.adapter.arrayList.get(1));

        QuitesPreviewActivity preview = openSecond(list, QuitesPreviewActivity.class);
        assertEquals("Quotes", preview.getSupportActionBar().getTitle());
        File folder = new File(Environment.getExternalStorageDirectory(),
                "Pictures/" + app.getString(R.string.app_name) + "/Quotes");
        preview.findViewById(R.id.save).performClick();
        assertEquals(app.getString(R.string.qutSaved), ShadowToast.getTextOfLatestToast());
        // Advancing the clock one second between saves lets the second save land in its own file,
        // and two files are expected.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        preview.findViewById(R.id.save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(2, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        // Checks the PNG signature bytes, showing that the quote card was rendered to an image
        // file.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        // Quote sharing needs no download, so the intent is already queued right after the click.
        preview.findViewById(R.id.share).performClick();
        assertEquals("content", sharedStream(next()).getScheme());
        preview.findViewById(R.id.setAsStatus).performClick();
        assertEquals("content", sharedStream(next()).getScheme());
    }
}
