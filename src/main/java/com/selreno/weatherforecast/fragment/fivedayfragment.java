/*
 * Shows a forecast list for the stored location. onCreateView binds the views and a horizontal
 * RecyclerView, asks TodayFragment to refresh, and then getForecastWeatherInfo fetches a metric
 * forecast from OpenWeatherMap for the coordinates in "MyPrefsFile". displayForcastWeather hands
 * the whole result to MyRecyclerviewAdapter and fills the detail panel from the first entry. It
 * also installs a click listener that refills the same panel from whichever entry is tapped,
 * counts taps on the application object, and shows an interstitial ad on some taps. Pending
 * requests live in a CompositeDisposable that onStop and onDestroyView clear.
 */
package com.selreno.weatherforecast.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.selreno.weatherforecast.R;
import com.selreno.weatherforecast.activities.AppController;
import com.selreno.weatherforecast.adapters.MyRecyclerviewAdapter;
import com.selreno.weatherforecast.adds.AnalyticSingaltonClass;
import com.selreno.weatherforecast.adds.InterstitialAdSingleton;
import com.selreno.weatherforecast.common.Common;
import com.selreno.weatherforecast.model.WeatherForcastResult;
import com.selreno.weatherforecast.retrofit.OpenWeatherMap;
import com.selreno.weatherforecast.retrofit.RetrofitClient;
import com.selreno.weatherforecast.utils.ItemClickSupport;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class fivedayfragment extends Fragment {

    private View PageTwo;
    private TextView tv_address, tv_temp_upp, tv_temp_down ,connection ,t1_city,t2_description,t3_date,t_pressure,t_humidity,t_temp;
    private ImageView img_icon1,img_icon, img;
    private TextView simpleTextView2_speed,simpleTextView2_deg,sea_lvl,grnd_lvl;
    private RecyclerView recyclerView;
    private ProgressBar loading;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private SharedPreferences prefs;
    /**
     * This proxy is made when the object is constructed, from RetrofitClient.getInstance(), and is
     * separate from the one TodayFragment creates.
     */
    private OpenWeatherMap mService = RetrofitClient.getInstance().create(OpenWeatherMap.class);
    private TodayFragment todayFragment;
      private RelativeLayout weatherPanel;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageTwo= inflater.inflate(R.layout.fragment_fivedayfragment,container,false);


                // init must come first, because the forecast callback writes into the views it
                // binds.
                init();
                // getInstance() is used without a null check, so a TodayFragment must have run
                // onCreate and not yet onDestroy before this view is created; that refresh fills
                // TodayFragment's views, not these.
                TodayFragment.getInstance().getWeatherInfo();
                getForecastWeatherInfo();
        initializeAnalytics();
                return PageTwo;

    }

    private void initializeAnalytics() {
        AnalyticSingaltonClass.getInstance(getActivity()).sendScreenAnalytics("FiveDay Fragment");
    }

    private void init() {
        tv_address = (TextView) PageTwo.findViewById(R.id.tv_address);
        connection = (TextView) PageTwo.findViewById(R.id.connection);
        img = (ImageView) PageTwo.findViewById(R.id.imageView);
        t3_date = (TextView) PageTwo.findViewById(R.id.textView2_date);
        t_pressure = (TextView) PageTwo.findViewById(R.id.Pressure_q);
        t_humidity = (TextView) PageTwo.findViewById(R.id.humidity_q);
        t_temp = (TextView) PageTwo.findViewById(R.id.tv_temp_up);
        img_icon1 = (ImageView) PageTwo.findViewById(R.id.img_icon1);
        img_icon = (ImageView) PageTwo.findViewById(R.id.img_icon);

        simpleTextView2_speed = (TextView) PageTwo.findViewById(R.id.simpleTextView2_speed);
        tv_temp_upp = (TextView) PageTwo.findViewById(R.id.tv_temp_upp);
        tv_temp_down = (TextView) PageTwo.findViewById(R.id.tv_temp_down);
        simpleTextView2_deg = (TextView) PageTwo.findViewById(R.id.simpleTextView2_deg);
        grnd_lvl = (TextView) PageTwo.findViewById(R.id.grnd_lvl);
        sea_lvl = (TextView) PageTwo.findViewById(R.id.sea_lvl);


        t1_city = (TextView) PageTwo.findViewById(R.id.textView3_city);
        t1_city.setSelected(true);

        t2_description = (TextView) PageTwo.findViewById(R.id.textView4_desc);

        weatherPanel = (RelativeLayout) PageTwo.findViewById(R.id.weather_panel_id1);

        loading=(ProgressBar)PageTwo.findViewById(R.id.loading);



        // HORIZONTAL with reverseLayout false lays out the forecast rows left to right in list
        // order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView = (RecyclerView)PageTwo.findViewById(R.id.rv);

        // setHasFixedSize tells the RecyclerView that adapter content changes do not change its
        // own size, so it can skip measuring itself again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);



    }
    private void getForecastWeatherInfo() {
        // prefs is assigned here and read again by displayForcastWeather and the click listener,
        // so those depend on this call having run first.
        prefs = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        // The request uses the same stored coordinates and Common defaults as TodayFragment, with
        // metric units.
        compositeDisposable.add(mService.getWeatherForcastByLatLng(
                prefs.getString("Lat", String.valueOf(Common.lat)), prefs.getString("Lang", String.valueOf(Common.lon)),
                "YOUR_OPENWEATHERMAP_API_KEY", "metric", "40")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeatherForcastResult>() {
                    // observeOn puts this on the main thread, so the result can go straight to
                    // displayForcastWeather, which touches views.
                    @Override
                    public void accept(WeatherForcastResult weatherForcastResult) throws Exception {

                        displayForcastWeather(weatherForcastResult);
                    }

                }, new Consumer<Throwable>() {
                    // On failure only the connection message shows; the spinner stays visible and
                    // the panel stays hidden.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        connection.setVisibility(View.VISIBLE);

                    }
                })
        );

    }

    /**
     * Fills the panel from list.get(0), so the response must hold at least one forecast entry,
     * each with at least one weather entry. forecast is final so the click listener can read
     * it later.
     */
    private void displayForcastWeather(final WeatherForcastResult forecast) {

        // The adapter receives the whole result and builds its rows from it.
        MyRecyclerviewAdapter adapter = new MyRecyclerviewAdapter(getContext(), forecast);

        recyclerView.setAdapter(adapter);
        t1_city.setVisibility(View.VISIBLE);

        // The first entry's icon code goes between the fixed image path and ".png", and the same
        // image loads into three views.
        Picasso.get().load("https://openweathermap.org/img/w/" + forecast.list.get(0).weather.get(0).getIcon() + ".png").into(img);

        Picasso.get().load("https://openweathermap.org/img/w/" + forecast.list.get(0).weather.get(0).getIcon() + ".png").into(img_icon);

        Picasso.get().load("https://openweathermap.org/img/w/" + forecast.list.get(0).weather.get(0).getIcon() + ".png").into(img_icon1);


        simpleTextView2_speed.setText(Double.toString(forecast.list.get(0).wind.getSpeed()));

        sea_lvl.setText(forecast.list.get(0).main.getSea_level()+"hpa");
        grnd_lvl.setText(forecast.list.get(0).main.getGrnd_level()+"hpa");

        simpleTextView2_deg.setText(Double.toString(forecast.list.get(0).wind.getDeg()));

        tv_temp_upp.setText(String.valueOf(forecast.list.get(0).main.getTemp_max()));
        tv_temp_down.setText(String.valueOf(forecast.list.get(0).main.getTemp_min()));


        // The city label shows the stored "address" or, when it is absent, Common.address, never a
        // name from the response.
        t1_city.setText(prefs.getString("address", Common.address));

        // The stored city is combined with forecast.city.country from the response, e.g.
        // "Paris,FR".
        tv_address.setText(String.format("%s,%s", prefs.getString("city", Common.city),forecast.city.country));

        t2_description.setText(String.format(forecast.list.get(0).weather.get(0).getDescription()));


        t_temp.setText(forecast.list.get(0).main.getTemp() + " °C");


        // The header shows the entry's own dt_txt, so it names the forecast time of that entry,
        // not the time of fetching.
        t3_date.setText(forecast.list.get(0).dt_txt);

        t_pressure.setText(forecast.list.get(0).main.getPressure() + " hpa");
        t_humidity.setText(forecast.list.get(0).main.getHumidity() + " %");
        weatherPanel.setVisibility(View.VISIBLE);
        // The panel is revealed and the spinner hidden only here, after a successful response.
        loading.setVisibility(View.GONE);


        // The listener captures this forecast object and reads from it on every tap.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Show an interstitial ad on every third item click
                AppController context = (AppController) FacebookSdk.getApplicationContext();
                // The counter lives on the AppController application object, so it outlives this
                // view. Taps 1 and 2 raise it to 1 and 2; tap 3 raises it to 3, resets it to 0 and
                // shows the ad. The cast needs FacebookSdk's application context to be an
                // AppController.
                context.adPos++;
                if (context.adPos>=3){
                    context.adPos=0;
                    InterstitialAdSingleton.getInstance(getContext()).showInterstitial();
                }

                // position indexes forecast.list directly, so the adapter rows must map
                // one-to-one, in order, onto that list.
                Picasso.get().load("https://openweathermap.org/img/w/" + forecast.list.get(position).weather.get(0).getIcon() + ".png").into(img);
                Picasso.get().load("https://openweathermap.org/img/w/" + forecast.list.get(position).weather.get(0).getIcon() + ".png").into(img_icon);
                Picasso.get().load("https://openweathermap.org/img/w/" + forecast.list.get(position).weather.get(0).getIcon() + ".png").into(img_icon1);

                // Each field set below mirrors the first-entry fill in displayForcastWeather, with
                // position in place of index 0, so the two paths must be changed together to keep
                // the panel consistent.
                simpleTextView2_speed.setText(Double.toString(forecast.list.get(position).wind.getSpeed()));
                sea_lvl.setText(forecast.list.get(position).main.getSea_level()+"hpa");
                grnd_lvl.setText(forecast.list.get(position).main.getGrnd_level()+"hpa");
                simpleTextView2_deg.setText(Double.toString(forecast.list.get(position).wind.getDeg()));
                tv_temp_upp.setText(String.valueOf(forecast.list.get(position).main.getTemp_max()));
                tv_temp_down.setText(String.valueOf(forecast.list.get(position).main.getTemp_min()));

                t1_city.setText(prefs.getString("address", Common.address));

                tv_address.setText(String.format("%s,%s", prefs.getString("city", Common.city),forecast.city.country));

                t2_description.setText(String.format(forecast.list.get(position).weather.get(0).getDescription()));


                t_temp.setText(forecast.list.get(position).main.getTemp() + " °C");


                t3_date.setText(forecast.list.get(position).dt_txt);

                t_pressure.setText(forecast.list.get(position).main.getPressure() + " hpa");
                t_humidity.setText(forecast.list.get(position).main.getHumidity() + " %");
                weatherPanel.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onStop() {
        // Stopping cancels a pending forecast request; clear keeps the composite reusable for a
        // later request.
        compositeDisposable.clear();
        super.onStop();
    }
    @Override
    public void onDestroyView(){
        // Clearing here stops a late response from writing into views of a destroyed layout.
        compositeDisposable.clear();
        super.onDestroyView();

    }

}
