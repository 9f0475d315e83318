/*
 * A Robolectric run that prints what both screens show for a chosen place. It copies each place
 * property that is set into MyPrefsFile before MainActivity starts, then waits until both screens
 * have answered. It prints each screen's visible text views, then taps up to three forecast rows
 * and prints the detail panel after each tap.
 */
package com.selreno.weatherforecast;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selreno.weatherforecast.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start, out of the test run: the place given as -Dlat -Dlon -Dcity -Daddress is stored first. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        // Pairs of property name and preference key: lat is stored as Lat and lon as Lang, the
        // keys WeatherAppTest also writes. An unset property leaves any stored value as it was.
        String[] keys = {"lat", "Lat", "lon", "Lang", "city", "city", "address", "address"};
        for (int i = 0; i < keys.length; i += 2) {
            if (System.getProperty(keys[i]) != null) prefs.putString(keys[i + 1], System.getProperty(keys[i]));
        }
        prefs.commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WeatherAppTest.waitFor(() -> WeatherAppTest.answered(activity, 0) && WeatherAppTest.answered(activity, 1));
        for (Fragment screen : activity.getSupportFragmentManager().getFragments()) print(screen.getClass().getSimpleName(), screen.getView());
        RecyclerView rv = (RecyclerView) WeatherAppTest.view(activity, 1, R.id.rv);
        // Starts at row 1 and stops when the attached children run out, so a list showing three
        // rows gets two taps. Rows here are views on screen, not slots.
        for (int row = 1; row <= 3 && row < rv.getChildCount(); row++) {
            System.out.println("== fivedayfragment, a tap on slot " + row);
            rv.getChildAt(row).performClick();
            print(null, WeatherAppTest.view(activity, 1, R.id.weather_panel_id1));
        }
    }

    private static void print(String title, View view) {
        if (title != null) System.out.println("== " + title);
        if (view instanceof TextView && view.isShown()) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) System.out.println("rv: " + ((RecyclerView) view).getAdapter().getItemCount() + " slots, the first rows:");
        // Walks the view tree depth first, so text views print in layout order; a hidden one is
        // skipped, but its siblings are still visited.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(null, ((ViewGroup) view).getChildAt(i));
    }
}
