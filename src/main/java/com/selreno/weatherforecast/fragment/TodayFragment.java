/*
 * Shows current weather for a stored location. onCreateView inflates the layout and binds every
 * view in init. getWeatherInfo then reads latitude and longitude from the "MyPrefsFile"
 * preferences, falling back to Common, asks OpenWeatherMap for metric results on an io thread, and
 * fills the views on the main thread. The progress bar stays visible while the request runs;
 * success hides it and reveals the weather panel and card, while failure only reveals the
 * connection message. Every subscription goes into one CompositeDisposable, which onStop and
 * onDestroyView clear, and a static instance field lets other fragments start a refresh.
 */
package com.selreno.weatherforecast.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selreno.weatherforecast.R;
import com.selreno.weatherforecast.adds.AnalyticSingaltonClass;
import com.selreno.weatherforecast.common.Common;
import com.selreno.weatherforecast.model.weatherResult;
import com.selreno.weatherforecast.retrofit.OpenWeatherMap;
import com.selreno.weatherforecast.retrofit.RetrofitClient;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TodayFragment extends Fragment{

    private View PageOne;
    private TextView tv_address, tv_temp_upp, tv_temp_down, simpleTextView2_speed, t_humidity, t_pressure, connection, simpleTextView2_deg, grnd_lvl, sea_lvl;
    private ImageView img_icon1, img_icon, img;
    private TextView t3_date, t_cords, t1_city, t2_description,t4_sunset,t5_sunrise, t_temp;
    private CardView cardView;
    SharedPreferences prefs;
    private ProgressBar loading;
    private RelativeLayout weatherPanel;
    /**
     * Holds whichever instance ran onCreate last, until that instance runs onDestroy.
     */
    private static TodayFragment instance;

    /* Instantiate the CompositeDisposable & getInstance weatherMap  */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The service proxy is created from RetrofitClient.getInstance() when the fragment object is
     * constructed, so it exists before any lifecycle callback runs.
     */
    private  OpenWeatherMap weatherMap= RetrofitClient.getInstance().create(OpenWeatherMap.class);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the getInstance() lookup at the end of
        // onCreateView already sees this fragment here.
        instance = this;
    }

    @Override
    public void onDestroy() {
        // The identity check stops an older instance being destroyed from clearing a newer one
        // that has already run onCreate.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * Returns null while no TodayFragment is between onCreate and onDestroy, and callers
     * dereference the result directly.
     */
    public static TodayFragment getInstance()
    {
        return instance;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        PageOne= inflater.inflate(R.layout.fragment_today,container,false);
        // init must run before getWeatherInfo, since the result callback writes to the view fields
        // that init fills.
        init();
        getWeatherInfo();
        initializeAnalytics();
        // This resolves through the static field set in onCreate; with a single live instance that
        // is this fragment, so one more request is added to the same CompositeDisposable.
        TodayFragment.getInstance().getWeatherInfo();




        return PageOne;
    }

    private void initializeAnalytics() {
        AnalyticSingaltonClass.getInstance(getActivity()).sendScreenAnalytics("Today Fragment");
    }

    private void init(){
        tv_address = (TextView) PageOne.findViewById(R.id.tv_address);
        connection = (TextView) PageOne.findViewById(R.id.connection);
        cardView = (CardView) PageOne.findViewById(R.id.cv_sun_moon);
        img=(ImageView) PageOne.findViewById(R.id.imageView);
        img_icon1 = (ImageView) PageOne.findViewById(R.id.img_icon1);
        img_icon = (ImageView) PageOne.findViewById(R.id.img_icon);

        t_pressure=(TextView) PageOne.findViewById(R.id.Pressure_q);
        t_humidity=(TextView) PageOne.findViewById(R.id.humidity_q);
        t_temp=(TextView) PageOne.findViewById(R.id.tv_temp_up);
        t_cords=(TextView) PageOne.findViewById(R.id.geo_cord_q);

        t1_city=(TextView) PageOne.findViewById(R.id.textView3_city);
        // setSelected(true) is what a TextView needs before marquee scrolling will run.
        t1_city.setSelected(true);

        t2_description=(TextView) PageOne.findViewById(R.id.textView4_desc);

        t3_date=(TextView) PageOne.findViewById(R.id.textView2_date);
        t4_sunset=(TextView) PageOne.findViewById(R.id.sunset_q);
        t5_sunrise=(TextView) PageOne.findViewById(R.id.sunrise_q);

        simpleTextView2_speed = (TextView) PageOne.findViewById(R.id.simpleTextView2_speed);
        tv_temp_upp = (TextView) PageOne.findViewById(R.id.tv_temp_upp);
        tv_temp_down = (TextView) PageOne.findViewById(R.id.tv_temp_down);
        simpleTextView2_deg = (TextView) PageOne.findViewById(R.id.simpleTextView2_deg);
        grnd_lvl = (TextView) PageOne.findViewById(R.id.grnd_lvl);
        sea_lvl = (TextView) PageOne.findViewById(R.id.sea_lvl);


        weatherPanel = (RelativeLayout) PageOne.findViewById(R.id.weather_panel_id1);
        loading=(ProgressBar)PageOne.findViewById(R.id.loading);

    }
    public void getWeatherInfo(){
        // getContext() is non-null only while the fragment is attached, so any caller, including
        // fivedayfragment through getInstance(), must call this between attach and detach.
        prefs = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        // Stored strings win over Common.lat and Common.lon, which are used only when a key is
        // absent; both coordinates travel as strings, e.g. "51.5" and "-0.12".
        compositeDisposable.add(weatherMap.getWeatherByLatLng(
                prefs.getString("Lat", String.valueOf(Common.lat)),
                prefs.getString("Lang", String.valueOf(Common.lon)),
                "YOUR_OPENWEATHERMAP_API_KEY",
                "metric")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<weatherResult>() {
                    // This runs on the main thread because of observeOn, so views are set
                    // directly; only the first weather entry is read, so the response must hold at
                    // least one.
                    @Override
                    public void accept(weatherResult result) throws Exception {

                        t1_city.setVisibility(View.VISIBLE);

                        // The icon code of the first weather entry goes between the fixed image
                        // path and ".png", and the same image loads into three views.
                        Picasso.get().load("https://openweathermap.org/img/w/" + result.getWeather().get(0).getIcon() + ".png").into(img);

                        t1_city.setText("" + result.getName());

                        Picasso.get().load("https://openweathermap.org/img/w/" + result.getWeather().get(0).getIcon() + ".png").into(img_icon);

                        Picasso.get().load("https://openweathermap.org/img/w/" + result.getWeather().get(0).getIcon() + ".png").into(img_icon1);


                        // This tests the returned value, not the key: it is null only when "city"
                        // is not stored and Common.city is null too, and then the response's name
                        // and country fill both labels.
                        if (prefs.getString("city", Common.city) == null) {
                            tv_address.setText(String.format("%s,%s", result.getName(), result.getSys().getCountry()));

                            t1_city.setText(String.format("%s,%s", result.getName(), result.getSys().getCountry()));

                        } else {

                            // Otherwise the stored city is paired with the response's country
                            // code, and the city label shows the stored "address"; String.valueOf
                            // turns a null Common.address into the text "null".
                            tv_address.setText(String.format("%s,%s",
                                    prefs.getString("city", Common.city),
                                    result.getSys().getCountry()));
                            t1_city.setText(String.format("%s", prefs.getString("address", String.valueOf(Common.address))));


                        }


                        t2_description.setText(String.format(result.getWeather().get(0).getDescription()));

                        // The coordinates appear through the coord object's toString, wrapped in
                        // square brackets.
                        t_cords.setText("[" + result.getCoord().toString() + "]");

                        simpleTextView2_speed.setText(Double.toString(result.getWind().getSpeed()));


                        sea_lvl.setText(result.getMain().getSea_level()+"hpa");
                        grnd_lvl.setText(result.getMain().getGrnd_level()+"hpa");


                        simpleTextView2_deg.setText(Double.toString(result.getWind().getDeg()));
                        tv_temp_upp.setText(String.valueOf(result.getMain().getTemp_max()));
                        tv_temp_down.setText(String.valueOf(result.getMain().getTemp_min()));

                        t_temp.setText(result.getMain().getTemp() + " °C");


                        // The timestamp is the device's current time from Common.getDateNow, not a
                        // time taken from the response.
                        t3_date.setText(String.format("Last Updated : %s ", Common.getDateNow()));

                        // Sunrise and sunset arrive as Unix times, and Common.convertUnixToHours
                        // turns them into display text.
                        t5_sunrise.setText(Common.convertUnixToHours(result.getSys().getSunrise()));
                        t4_sunset.setText(Common.convertUnixToHours(result.getSys().getSunset()));

                        t_pressure.setText(result.getMain().getPressure() + " hpa");
                        t_humidity.setText(result.getMain().getHumidity() + " %");
                        // Only a successful response reveals the panel and card and hides the
                        // spinner.
                        weatherPanel.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any error only the connection message appears; the spinner keeps
                        // showing and the panel stays hidden.
                        connection.setVisibility(View.VISIBLE);

                    }
                })
        );

    }

        @Override
        public void onStop() {
            // Clearing disposes the pending request, so its callback no longer runs; unlike
            // dispose, clear leaves the composite usable for a later getWeatherInfo.
            compositeDisposable.clear();
            super.onStop();
        }
        @Override
         public void onDestroyView(){
            // The view fields go stale once the view is destroyed, so clearing here stops a late
            // callback from writing to them.
            compositeDisposable.clear();
            super.onDestroyView();

    }

}
