/*
 * Exercises the utility classes one at a time: request signing, Base64 and RC4, BasicThread with
 * BasicEvent and BasicSemaphore, the two HTTP clients against a local server, BasicLog's level
 * mask, BasicSystemInfoHelper's device queries, and BasicUtilHelper's ways of running work. Real
 * threads and real waits are used where the code under test owns its threads, while main-thread
 * posts are driven through Robolectric's main looper. BasicLog's level is global, so its test puts
 * it back to all levels when it ends.
 */
package com.basic.code.utility;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.basic.code.utility.event.BasicEvent;
import com.basic.code.utility.event.BasicSemaphore;
import com.basic.code.utility.exception.BasicException;
import com.basic.code.utility.util.BasicLog;
import com.basic.code.utility.util.BasicLogLevel;
import com.basic.code.utility.util.BasicSystemInfoHelper;
import com.basic.code.utility.util.BasicUtilHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void signIsMd5OfSortedPairsAndKeyAndCheckSignComparesIt() throws Exception {
        // The expected sign is the MD5 of the pairs sorted by key, joined by &, with key=K
        // appended, written as 32 hex digits. %032x keeps leading zeros that the BigInteger would
        // drop. The sign entry is in the map while signing, so basic_sign must skip the key it is
        // given or the digest would change.
        basicsign signer = new basicsign();
        signer.set_sign_key_value("K");
        Map<String, String> data = new HashMap<>();
        data.put("b", "2");
        data.put("a", "1");
        byte[] md5 = MessageDigest.getInstance("MD5").digest("a=1&b=2&key=K".getBytes());
        String expected = String.format("%032x", new BigInteger(1, md5));
        data.put("sign", expected);
        assertEquals("the sign entry is left out", expected, signer.basic_sign(data, "sign"));
        assertTrue(signer.check_sign(data, "sign"));
        // Changing any value breaks the match.
        data.put("b", "3");
        assertFalse(signer.check_sign(data, "sign"));
        data.remove("sign");
        assertFalse("no sign entry", signer.check_sign(data, "sign"));
    }

    @Test
    public void base64RoundTripsEveryPaddingAndRc4UndoesItself() {
        basicbase64 b64 = new basicbase64();
        // Lengths 1, 2, 3 and 5 give two, one, zero and one padding characters, and each result is
        // checked against java.util.Base64.
        for (String s : new String[] {"M", "Ma", "Man", "Many?"}) {
            String enc = b64.encode_base64(s);
            assertEquals(Base64.getEncoder().encodeToString(s.getBytes()), enc);
            assertEquals(s, b64.decode_base64(enc));
        }
        // An input whose length is not a multiple of four decodes to an empty string instead of
        // throwing.
        assertEquals("", b64.decode_base64("TWF"));
        basicrc4 rc4 = new basicrc4();
        // The same call both encrypts and decrypts: running it again on the output with the same
        // key gives the text back.
        String secret = rc4.basic_encrypt("key", "hello rc4");
        assertNotEquals("hello rc4", secret);
        assertEquals("hello rc4", rc4.basic_encrypt("key", secret));
    }

    @Test
    public void threadRunsUntilStoppedAndBasicExceptionNeverEscapesRun() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        // The loop runs while bThreadRun holds and waits on the thread's event for up to 10 s on
        // each turn.
        BasicThread worker = new BasicThread() {
            @Override
            public void thread_func() {
                started.countDown();
                while (bThreadRun) {
                    event.WaitForSingleObject(10000);
                }
            }
        };
        worker.StartThread();
        assertTrue(started.await(5, SECONDS));
        Thread thread = worker.thread;
        // A thread still inside its 10 s wait when StopThread's 5 s join ends would fail the check
        // below.
        worker.StopThread(5000);
        assertFalse("the event woke the waiting loop", thread.isAlive());

        AtomicReference<Throwable> escaped = new AtomicReference<>();
        BasicThread thrower = new BasicThread() {
            @Override
            public void thread_func() {
                // records the exception if run() lets it out
                Thread.currentThread().setUncaughtExceptionHandler((t, e) -> escaped.set(e));
                // The BasicException must be caught inside run() and not reach the handler set
                // just above.
                throw new BasicException(new IllegalStateException("boom"));
            }
        };
        thrower.StartThread();
        // join waits for the thread to end, so the handler would have run by now if the exception
        // had escaped.
        thrower.thread.join(5000);
        assertNull(escaped.get());
        assertFalse("finish_thread cleared the flag", thrower.bThreadRun);
    }

    @Test
    public void eventWakesAWaiterOrTimesOutAndSemaphoreCountsReleases() throws Exception {
        BasicEvent event = new BasicEvent();
        long t0 = System.nanoTime();
        // A 100 ms wait on an unsignalled event returns −1. The elapsed time must be near 100 ms,
        // with slack up to 3 s for a slow machine.
        assertEquals("timed out", -1, event.WaitForSingleObject(100));
        long ms = (System.nanoTime() - t0) / 1_000_000;
        assertTrue("waited " + ms, ms >= 90 && ms < 3000);

        CountDownLatch woke = new CountDownLatch(1);
        new Thread(() -> {
            // A timeout of 0 waits with no limit: the thread is still blocked after 50 ms and
            // wakes only on SetEvent.
            event.WaitForSingleObject(0);
            woke.countDown();
        }).start();
        assertFalse(woke.await(50, MILLISECONDS));
        event.SetEvent();
        assertTrue(woke.await(5, SECONDS));
        // A SetEvent with no waiter is kept, so the next wait returns 0 instead of timing out.
        event.SetEvent();
        assertEquals("signalled", 0, event.WaitForSingleObject(100));

        // With zero permits, acquire times out as false until a release adds one, and a single
        // acquire uses that permit up.
        BasicSemaphore sem = new BasicSemaphore(0);
        assertFalse(sem.acquireBasicSemaphore(20));
        sem.releaseBasicSemaphore();
        assertTrue(sem.acquireBasicSemaphore(20));
        assertFalse("the release was used up", sem.acquireBasicSemaphore(1));
    }

    @Test
    public void httpClientsReadTheBodyAndAnswerFailuresTheirOwnWay() throws Exception {
        AtomicInteger errorHits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // method, query and body (null if empty) as lines
        server.createContext("/echo", ex -> {
            // readLine gives null for an empty body, and it prints as null in the echo.
            String body = new BufferedReader(new InputStreamReader(ex.getRequestBody())).readLine();
            byte[] out = (ex.getRequestMethod() + "\n" + ex.getRequestURI().getQuery() + "\n" + body).getBytes();
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.createContext("/error", ex -> {
            errorHits.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        BasicHttpClient client = new BasicHttpClient();
        basichttp http = new basichttp();
        try {
            // do_request takes 0 for GET and 1 for POST and ends each line of the answer with a
            // newline. basic_request joins the lines with nothing between them and puts q=1 in the
            // query for GET and in the body for POST.
            assertEquals("GET\na=b\nnull\n", client.do_request(base + "/echo?a=b", 0, ""));
            assertEquals("POST\nnull\nx=1\n", client.do_request(base + "/echo", 1, "x=1"));
            assertEquals("GETq=1null", http.basic_request(base + "/echo", "q=1", false, 2000, 2));
            assertEquals("POSTnullq=1", http.basic_request(base + "/echo", "q=1", true, 2000, 2));
            // The last argument, 2, is the retry count: the error handler is hit three times
            // before basic_request gives up with null.
            assertNull(http.basic_request(base + "/error", "q=1", false, 2000, 2));
            assertEquals("first try and two retries", 3, errorHits.get());
            assertNull(client.do_request(base + "/error", 0, ""));
        } finally {
            server.stop(0);
        }
        // With the server stopped, basic_request still returns null while do_request throws
        // BasicException, so the two clients answer a failed connection differently.
        assertNull("a failed connection is no answer", http.basic_request(base + "/echo", "q=1", false, 2000, 2));
        assertThrows(BasicException.class, () -> client.do_request(base + "/echo", 0, ""));
    }

    @Test
    public void logPrintsOnlyTheLevelsInTheMask() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // BasicLog prints to standard output, so that is captured here, and the finally block
        // restores it.
        System.setOut(new PrintStream(buf, true));
        try {
            BasicLog.setLogLevel(BasicLogLevel.LOG_LEVEL_ERROR);
            BasicLog._BASIC_LOG_ERROR_("bad %d", 7);
            BasicLog._BASIC_LOG_INFO_("quiet");
            BasicLog._BASIC_LOG_ERROR_("%d", "not a number"); // must not reach the caller
            String out = buf.toString();
            // The prefix carries the level and the caller's file and line, so the location is this
            // test's file. Only the error line may appear.
            assertTrue(out, out.matches("\\[ERROR\\|[^\\n]*\\(UtilityTest\\.java:\\d+\\)\\] bad 7\\s*"));

            BasicLog.setLogLevel(BasicLogLevel.LOG_LEVEL_ALL);
            BasicLog._BASIC_LOG_INFO_("loud");
            assertTrue(buf.toString().matches("(?s).*\\[INFO\\|[^\n]*\\] loud.*"));

            BasicLog log = BasicLog.getInstance();
            // The mask is a bit set: ERROR | INFO leaves WARNING off, and WARNING alone turns it
            // on.
            BasicLog.setLogLevel(BasicLogLevel.LOG_LEVEL_ERROR | BasicLogLevel.LOG_LEVEL_INFO);
            assertFalse(log.isEnableLog(BasicLogLevel.LOG_LEVEL_WARNING));
            BasicLog.setLogLevel(BasicLogLevel.LOG_LEVEL_WARNING);
            assertTrue(log.isEnableLog(BasicLogLevel.LOG_LEVEL_WARNING));
        } finally {
            System.setOut(stdout);
            BasicLog.setLogLevel(BasicLogLevel.LOG_LEVEL_ALL);
        }
    }

    @Test
    public void systemInfoReadsPackagePathsWakeLockNetworkAndClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1, BasicSystemInfoHelper.getversion_code(activity));
        assertEquals("1.0", BasicSystemInfoHelper.getversion_name(activity));
        // The writable path is the app's files directory.
        assertEquals(activity.getFilesDir().getAbsolutePath(), BasicSystemInfoHelper.basic_get_writable_path(activity));

        // Release takes no context, so the helper keeps the wake lock it acquired between the two
        // calls.
        BasicSystemInfoHelper.acquire_wakeLock(activity);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        BasicSystemInfoHelper.release_wakeLock();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Robolectric's default network is mobile with subtype 2 (EDGE)
        assertEquals("2G", BasicSystemInfoHelper.get_net_status(activity));
        ShadowConnectivityManager net = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // A Wi-Fi network maps to WiFi, a mobile LTE network to 4G, and no active network to
        // Unknown.
        net.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("WiFi", BasicSystemInfoHelper.get_net_status(activity));
        net.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("4G", BasicSystemInfoHelper.get_net_status(activity));
        net.setActiveNetworkInfo(null);
        assertEquals("Unknown", BasicSystemInfoHelper.get_net_status(activity));

        List<String> got = new ArrayList<>();
        // Copying returns 0 on success and −1 for null text. The clipboard callback is posted to
        // the main thread, so it arrives only once the looper is idled, with code 1 and the copied
        // text.
        assertEquals(0, BasicSystemInfoHelper.copy_to_clipboard("copied", activity));
        BasicSystemInfoHelper.get_clipboard_data(activity, (code, ctx, data, extra) -> got.add(code + ":" + data));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1:copied]", got.toString());
        assertEquals(-1, BasicSystemInfoHelper.copy_to_clipboard(null, activity));
    }

    /**
     * A connected, available network of the given type and subtype.
     */
    private static NetworkInfo connected(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, true);
    }

    @Test
    public void helperRunsOnMainThreadAfterDelayOnNewThreadAndOnTimer() throws Exception {
        List<String> ran = new ArrayList<>();
        // basic_run_on_main_thread posts with a fixed delay between 40 and 60 ms, and the ext form
        // uses the given delay: the 100 ms task is still waiting at 60 ms and has run by 110 ms.
        BasicUtilHelper.basic_run_on_main_thread(() -> ran.add("fixed"));
        BasicUtilHelper.basic_run_on_main_thread_ext(() -> ran.add("ext"), 100);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMillis(40));
        assertTrue(ran.isEmpty());
        main.idleFor(Duration.ofMillis(20));
        assertEquals("[fixed]", ran.toString());
        main.idleFor(Duration.ofMillis(50));
        assertEquals("[fixed, ext]", ran.toString());

        Thread caller = Thread.currentThread();
        CountDownLatch elsewhere = new CountDownLatch(1);
        // The task counts down only when it runs off the calling thread, so the latch proves
        // basic_run_thread started a new thread.
        BasicUtilHelper.basic_run_thread(() -> {
            if (Thread.currentThread() != caller) {
                elsewhere.countDown();
            }
        });
        assertTrue(elsewhere.await(5, SECONDS));

        CountDownLatch ticks = new CountDownLatch(2);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ticks.countDown();
            }
        };
        // The task runs on a timer thread in real time, and two ticks within 5 s show that it
        // repeats. Cancelling it stops it before the test ends.
        BasicUtilHelper.basic_run_on_timer(task, 20);
        boolean ticked = ticks.await(5, SECONDS);
        task.cancel();
        assertTrue(ticked);
    }
}
