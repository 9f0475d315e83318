/*
 * Declares the service's two GET calls for Retrofit. Each parameter becomes a query pair in
 * declaration order, for example weather?lat=48.85&lon=2.35&appid=…&units=…, and each reply
 * arrives through one RxJava Observable.
 */
package com.selreno.weatherforecast.retrofit;

import com.selreno.weatherforecast.model.WeatherForcastResult;
import com.selreno.weatherforecast.model.weatherResult;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The weather service's two calls: current conditions and the forecast, by position. */
public interface OpenWeatherMap {
    @GET("weather")
    Observable<weatherResult> getWeatherByLatLng(@Query("lat") String lat, @Query("lon") String lng, @Query("appid") String appid, @Query("units") String unit);

    @GET("forecast")
    Observable<WeatherForcastResult> getWeatherForcastByLatLng(@Query("lat") String lat, @Query("lon") String lng, @Query("appid") String appid, @Query("units") String unit, @Query("cnt") String cnt);
}
