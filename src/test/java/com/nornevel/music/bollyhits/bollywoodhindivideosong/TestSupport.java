/*
 * Shared helpers for the Robolectric tests: they launch the app through SplashActivity, send its
 * HTTPS traffic to a local stub, and run the main looper while background fetches finish. Requests
 * reach the stub because useStubApi and useFixedReply set the JVM-wide HTTPS proxy port and
 * default SSL socket factory, and these stay set until changed again. The ActivityMain controller
 * is kept in a static field so that rotate can recreate it. holdRequests and answer swap
 * Robolectric's AsyncTask executor so a test chooses when requests run.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import videoapi.TlsTunnel;
import videoapi.VideoApiServer;

/** Starts the app as its launcher does, against the stub API server, and drives it. */
final class TestSupport {

    /**
     * Started on the first useStubApi call and reused by every later test in the same JVM.
     */
    private static VideoApiServer api;
    /**
     * The controller from the latest startApp, which rotate acts on.
     */
    private static ActivityController<ActivityMain> main;

    private TestSupport() {
    }

    /** Points the JVM's HTTPS proxy, which every app request goes through, at the stub API server. */
    static void useStubApi() {
        if (api == null) {
            api = VideoApiServer.start(0);
        }
        useTls(api.tlsPort());
    }

    /** The device trusts the stub's certificate, as one would once it is installed; plain HTTP stays unanswered. */
    private static void useTls(int port) {
        HttpsURLConnection.setDefaultSSLSocketFactory(TlsTunnel.context().getSocketFactory());
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    /** Every app request is answered with body, whatever it asks. */
    static HttpServer useFixedReply(String body) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            // An empty body is sent as length -1, which HttpServer treats as a reply with no body
            // at all; otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The server speaks plain HTTP, so a TlsTunnel is started for its port and the HTTPS proxy
        // port is set to the tunnel.
        useTls(TlsTunnel.start(0, server.getAddress().getPort()).port());
        return server;
    }

    /** Launches the manifest's launcher, SplashActivity, and the ActivityMain it opens. */
    static ActivityMain startApp() {
        // The splash screen's start of ActivityMain is recorded rather than performed, and main is
        // built from that recorded Intent.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main = Robolectric.buildActivity(ActivityMain.class, next).setup();
        return main.get();
    }

    /** The device turns: the started ActivityMain is destroyed and a new one made from its state. */
    static ActivityMain rotate() {
        // recreate destroys the activity and returns a new instance built from its saved state.
        // The stored controller now holds that new instance.
        return main.recreate().get();
    }

    /** The app's requests wait in the returned list until answer sends them. */
    static List<Runnable> holdRequests() {
        List<Runnable> held = new ArrayList<>();
        // The executor stays replaced, so every later AsyncTask is added to held instead of
        // running.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Sends the held requests, and hands their results to the app; later ones are held again. */
    static void answer(List<Runnable> held) {
        // The list is copied and cleared before running, because a request's result can start new
        // requests. Those land in held for the next answer instead of being run in this pass.
        List<Runnable> now = new ArrayList<>(held);
        held.clear();
        now.forEach(Runnable::run);
        // The requests have run on this thread, and idling delivers their results to the UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shownFragment(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Runs the main looper, its clock included, until done holds; AsyncTasks fetch on their own threads. */
    static void waitFor(BooleanSupplier done) {
        // The limit is 20 s of real time. Each round moves the looper clock 100 ms and sleeps 10
        // ms so fetch threads get to run, so a 1.2 s delay passes in about 12 rounds.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The list of the tab page, of the given class, that shows the category with that id. */
    static RecyclerView pageList(ActivityMain main, Class<?> page, String categoryId) {
        // The page is matched by its "ID" argument. If no such page exists yet, get() throws.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> page.isInstance(f) && categoryId.equals(f.getArguments().getString("ID")))
                .findFirst().get().getView().findViewById(R.id.rv_video);
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A finger's tap on the item at position, as RecyclerItemClickListener sees it. */
    static void tap(RecyclerView list, int position) {
        // The item must be laid out before its centre can be found.
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the item's centre make a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the tap listener posted, such as a fragment change.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
