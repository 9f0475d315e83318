/*
 * Runs the real app under Robolectric against an OkHttp MockWebServer that stands in for the
 * weather service. startServer points the weather.url setting at that server once per class. The
 * server's dispatcher records every request path and answers with the current replyCode after
 * replyDelayMs: a fixed Paris body for weather and three slots for forecast. Each test sets those
 * statics, starts MainActivity and polls with waitFor, which idles the main looper between checks
 * so that work posted to it runs.
 */
package com.selreno.weatherforecast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selreno.weatherforecast.activities.MainActivity;
import com.selreno.weatherforecast.fragment.TodayFragment;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The app as the host starts it, against a local server in the weather service's place. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAppTest {
    /**
     * A CopyOnWriteArrayList, because the server thread adds paths while the test thread reads the
     * size and contents.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * These are static because the dispatcher is built once in startServer and reads whatever the
     * running test last set. Tests other than the stopping test rely on replyDelayMs being 0.
     */
    private static int replyCode;
    private static long replyDelayMs;

    /**
     * The JSON members both replies share. Only description and temp vary; icon 01d, pressure
     * 1012, humidity 81, grnd_level 1009 and wind speed 4.1 are fixed. sea_level is absent, so it
     * reads as 0.
     */
    private static String slot(String description, double temp) {
        return "\"weather\":[{\"description\":\"" + description + "\",\"icon\":\"01d\"}],\"main\":{\"temp\":" + temp
                + ",\"pressure\":1012,\"humidity\":81,\"grnd_level\":1009},\"wind\":{\"speed\":4.1}";
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // UTC makes sunrise 1765868400 format as 07:00 (25200 s into its day) and sunset
        // 1765895400 as 14:30 (52200 s), the times the first test expects.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath());
                // Weather paths get the current-conditions body and every other path gets the
                // forecast body. replyCode applies to both, so with 401 the bodies still arrive,
                // but Retrofit's Rx adapter reports them as errors.
                return new MockResponse().setResponseCode(replyCode).setBodyDelay(replyDelayMs, TimeUnit.MILLISECONDS).setBody(
                        request.getPath().startsWith("/weather") ? "{\"coord\":{\"lon\":2.35,\"lat\":48.85}," + slot("light rain", 6.5)
                                + ",\"sys\":{\"country\":\"FR\",\"sunrise\":1765868400,\"sunset\":1765895400},\"name\":\"Paris\"}"
                                : "{\"list\":[{" + slot("clear sky", 3.0) + ",\"dt_txt\":\"18:00\"},{" + slot("few clouds", 4.0)
                                + ",\"dt_txt\":\"21:00\"},{" + slot("snow", 5.0) + ",\"dt_txt\":\"00:00\"}],\"city\":{\"country\":\"FR\"}}");
            }
        });
        // server.url("/") ends with a slash, which Retrofit requires of a base URL. RetrofitClient
        // reads the setting only when it first builds its Retrofit, so the setting must be in
        // place before the app's first request.
        System.setProperty("weather.url", server.url("/").toString());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times at 20 ms each, about five seconds in all. It returns without
        // failing if the condition never holds, leaving the following asserts to report the
        // timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Under Robolectric, the main looper runs queued work only when idled, so each round
            // lets finished replies reach the views.
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Starts the launcher activity, with a place stored unless city is null, and waits for the four replies. */
    private MainActivity start(int code, String city) throws InterruptedException {
        replyCode = code;
        // Cleared before launch so that the count covers only this start.
        requests.clear();
        if (city != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                    .putString("Lat", "48.85").putString("Lang", "2.35").putString("city", city).putString("address", "Paris, France").commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four means the three weather requests counted in the first test plus the one forecast
        // request. Waiting on the views alone could return before the last request is made.
        waitFor(() -> requests.size() == 4 && answered(activity, 0) && answered(activity, 1));
        return activity;
    }

    static boolean answered(FragmentActivity activity, int screen) {
        // A screen has answered once its loading view is gone or its connection notice is shown; a
        // failure leaves loading visible, as the failure test checks.
        return view(activity, screen, R.id.loading).getVisibility() == View.GONE || view(activity, screen, R.id.connection).isShown();
    }

    static View view(FragmentActivity activity, int screen, int id) {
        // screen indexes the fragment manager's list, 0 for today and 1 for the forecast, in the
        // order the pager added them. getView is null until a fragment's view exists.
        return activity.getSupportFragmentManager().getFragments().get(screen).getView().findViewById(id);
    }

    private static String text(FragmentActivity activity, int screen, int id) {
        return ((TextView) view(activity, screen, id)).getText().toString();
    }

    @Test
    public void startShowsTodayThenTheForecastFilledForTheStoredPlace() throws Exception {
        MainActivity activity = start(200, "Paris");

        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof TodayFragment);
        // The whole path must match, parameter order included, so any change to the interface's
        // query order breaks this check.
        assertTrue(requests.contains("/forecast?lat=48.85&lon=2.35&appid=YOUR_OPENWEATHERMAP_API_KEY&units=metric&cnt=40"));
        // Today asks twice as it opens; the forecast screen asks once more as it opens.
        assertEquals(3, requests.stream().filter(path -> path.startsWith("/weather?lat=48.85&lon=2.35&")).count());
        assertEquals("Paris,FR", text(activity, 0, R.id.tv_address));
        assertEquals("Paris, France", text(activity, 0, R.id.textView3_city));
        // 6.5 °C is the double 6.5 as printed; [48.85, 2.35] is Coord.toString, latitude first;
        // 1009hpa is grnd_level; and 07:00 and 14:30 depend on the UTC default set in startServer.
        assertEquals("light rain 6.5 °C [48.85, 2.35] 1009hpa 07:00 14:30", text(activity, 0, R.id.textView4_desc) + " "
                + text(activity, 0, R.id.tv_temp_up) + " " + text(activity, 0, R.id.geo_cord_q) + " " + text(activity, 0, R.id.grnd_lvl)
                + " " + text(activity, 0, R.id.sunrise_q) + " " + text(activity, 0, R.id.sunset_q));
        assertTrue(view(activity, 0, R.id.cv_sun_moon).isShown() && text(activity, 0, R.id.textView2_date).startsWith("Last Updated : "));

        RecyclerView rv = (RecyclerView) view(activity, 1, R.id.rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Child 2 is the third row, the 00:00 slot, which shows that all three rows are attached.
        assertEquals("00:00", ((TextView) rv.getChildAt(2).findViewById(R.id.txt_date_time)).getText().toString());
        // Before any tap, the forecast screen's panel shows the first slot: clear sky at 18:00.
        assertEquals("Paris,FR clear sky 3.0 °C 18:00", text(activity, 1, R.id.tv_address) + " " + text(activity, 1, R.id.textView4_desc)
                + " " + text(activity, 1, R.id.tv_temp_up) + " " + text(activity, 1, R.id.textView2_date));
        assertTrue(view(activity, 1, R.id.weather_panel_id1).isShown() && !view(activity, 1, R.id.connection).isShown());

        // The screen_view events are checked through log lines under the AppEventsLogger tag.
        String analytics = ShadowLog.getLogsForTag("AppEventsLogger").toString();
        assertTrue(analytics.contains("Today Fragment") && analytics.contains("FiveDay Fragment"));
    }

    @Test
    public void withNoStoredPlaceTodayAsksForTheFallbackAndShowsTheRepliedPlace() throws Exception {
        MainActivity activity = start(200, null);

        // With nothing stored in MyPrefsFile, the first request uses Common's fallback position,
        // yet both labels show the place from the reply, Paris,FR.
        assertTrue(requests.get(0).startsWith("/weather?lat=51.5074&lon=-0.1278&"));
        assertEquals("Paris,FR", text(activity, 0, R.id.tv_address));
        assertEquals("Paris,FR", text(activity, 0, R.id.textView3_city));
    }

    @Test
    public void tappingASlotFillsThePanelAndEveryThirdTapShowsAnAd() throws Exception {
        MainActivity activity = start(200, "Paris");
        RecyclerView rv = (RecyclerView) view(activity, 1, R.id.rv);

        // Child 2 is the 00:00 slot, so the panel switches to its snow at 5.0 °C.
        rv.getChildAt(2).performClick();
        assertEquals("snow 5.0 °C 00:00", text(activity, 1, R.id.textView4_desc) + " " + text(activity, 1, R.id.tv_temp_up)
                + " " + text(activity, 1, R.id.textView2_date));
        rv.getChildAt(1).performClick();
        // Two taps and no ad yet; the third tap is the first to log one.
        assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
        rv.getChildAt(1).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void failedRequestsShowTheConnectionNoticeOnBothScreens() throws Exception {
        // With 401, every request fails, so both screens keep their loading view and also show the
        // connection notice.
        MainActivity activity = start(401, "Paris");

        for (int screen = 0; screen < 2; screen++) {
            assertTrue(view(activity, screen, R.id.connection).isShown() && view(activity, screen, R.id.loading).isShown());
        }
    }

    @Test
    public void stoppingTheScreensCancelsTheirPendingRequests() throws Exception {
        replyCode = 200;
        // A one-second body delay keeps the replies in flight while the activity is paused and
        // stopped.
        replyDelayMs = 1000;
        requests.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Only the requests are awaited here, because the screens must not have answered yet.
        waitFor(() -> requests.size() == 4);
        controller.pause().stop();
        // Sleeps past the delay so the replies have arrived, then idles the looper so anything
        // they posted would run.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        // Reset before asserting, so a failing assert does not leave later tests with delayed
        // replies.
        replyDelayMs = 0;
        assertTrue(!answered(controller.get(), 0) && !answered(controller.get(), 1));
    }
}
