/*
 * Tests the app's NativeAd on top of the static ADS map (position id to ad list) and LATENCY_MS of
 * com.oppo.mobad.api.ad.NativeAd. Each test fills ADS, loads through a new NativeAd with an
 * AdRequest, and advances the main looper's clock with idle(), so delayed answers and the timeout
 * fire without real waiting. Successful loads land in infos and failure messages in events. The
 * tests cover the tracking request, the mapping from interaction type to ad type, the timeout, and
 * the failure messages for bad or missing ads.
 */
package com.obvenix.cbxlib.ad;

import android.os.Looper;

import com.obvenix.cbxlib.ad.model.AdRequest;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.lanrilio.www.TestUtil.waitUntil;
import static com.oppo.mobad.api.ad.NativeAd.ADS;
import static com.oppo.mobad.api.ad.NativeAd.LATENCY_MS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private final List<String> events = new ArrayList<>();
    private final List<NativeInfo> infos = new ArrayList<>();
    private final HNativeListener listener = new HNativeListener() {
        public void onAdcomplete(NativeInfo info) { infos.add(info); }
        public void onAdFail(String msg) { events.add(msg); }
    };

    private static INativeAdData ad(boolean valid, int interactionType) {
        // Two image files by default; the tests expect the first one as the main image.
        return ad(valid, interactionType, Arrays.asList(() -> "http://img/1.png", () -> "http://img/2.png"));
    }

    private static INativeAdData ad(boolean valid, int interactionType, List<INativeAdFile> images) {
        return new INativeAdData() {
            public List<INativeAdFile> getImgFiles() { return images; }
            public String getTitle() { return "Title"; }
            public String getDesc() { return "Desc"; }
            public int getInteractionType() { return interactionType; }
            public boolean isAdValid() { return valid; }
        };
    }

    private void load(String posId, List<String> track) {
        new NativeAd(RuntimeEnvironment.getApplication(), listener).loadAd(new AdRequest(posId, track));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void setUp() {
        // Both are static, so they are reset before each test. A latency of 100 ms means idle(200)
        // is enough for an ad to arrive.
        ADS.clear();
        LATENCY_MS = 100;
    }

    @Test
    public void loadsAdSendsTrackingAndBuildsInfo() throws Exception {
        Loopback web = new Loopback();
        AtomicInteger hits = new AtomicInteger();
        web.server.createContext("/track", x -> {
            hits.incrementAndGet();
            x.sendResponseHeaders(204, -1);
            x.close();
        });
        ADS.put("pos1", Arrays.asList(ad(true, 1), ad(true, 0)));
        load("pos1", Collections.singletonList(web.url("/track")));
        // Advancing 200 ms delivers the ad. The tracking hit arrives on the server's own thread,
        // so it is polled rather than idled.
        idle(200);
        waitUntil(() -> hits.get() == 1);
        web.server.stop(0);
        NativeInfo info = infos.get(0);
        assertEquals("http://img/1.png", info.getMainImg());
        assertEquals("Title", info.getTitle());
        assertEquals("Desc", info.getAdInfo());
        // The first ad in the list has interaction type 1, and adType 1 is expected, so the first
        // ad is the one used.
        assertEquals(1, info.getAdType());
        // Running past TIMEOUT_MS after success checks that the timeout does not fire as well.
        idle(NativeAd.TIMEOUT_MS);
        assertTrue(events.isEmpty());
    }

    @Test
    public void timeoutFailsOnceAndLaterAdsAreDropped() {
        ADS.put("slow", Collections.singletonList(ad(true, 0)));
        // With latency at twice the timeout, the timeout fires first with "request time out".
        // Idling on until the ad would arrive must add neither an event nor an info.
        LATENCY_MS = NativeAd.TIMEOUT_MS * 2;
        load("slow", null);
        idle(NativeAd.TIMEOUT_MS);
        assertEquals(Collections.singletonList("request time out"), events);
        idle(NativeAd.TIMEOUT_MS * 2);
        assertEquals(1, events.size());
        assertTrue(infos.isEmpty());
    }

    @Test
    public void interactionTypesMapToAdTypes() {
        int[][] cases = {{0, 0}, {3, 1}, {2, 2}}; // 1 -> 1 in the first test
        // Pairs are {interactionType, expected adType}: 0 gives 0, 3 gives 1 and 2 gives 2.
        for (int[] c : cases) {
            ADS.put("t" + c[0], Collections.singletonList(ad(true, c[0])));
            load("t" + c[0], null);
            idle(200);
            assertEquals(c[1], infos.get(infos.size() - 1).getAdType());
        }
        assertEquals(cases.length, infos.size());
    }

    @Test
    public void emptyInvalidImagelessAndMissingAdsFail() {
        ADS.put("empty", Collections.emptyList());
        ADS.put("invalid", Collections.singletonList(ad(false, 0)));
        ADS.put("noimage", Collections.singletonList(ad(true, 0, Collections.emptyList())));
        // "none" has no ADS entry at all. Invalid and imageless ads both give "ad data invalid",
        // and the missing position gives "request ad failed:10003".
        for (String posId : new String[]{"empty", "invalid", "noimage", "none"}) {
            load(posId, null);
            idle(200);
        }
        // Idling past the timeout afterwards checks that no timeout message is added to the four
        // failures.
        idle(NativeAd.TIMEOUT_MS);
        assertEquals(Arrays.asList("ad data is empty", "ad data invalid", "ad data invalid", "request ad failed:10003"), events);
        assertTrue(infos.isEmpty());
    }
}
