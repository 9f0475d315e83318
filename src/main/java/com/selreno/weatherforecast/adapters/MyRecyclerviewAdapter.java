/*
 * Binds a WeatherForcastResult to a RecyclerView, where each row shows one slot's weather icon,
 * its dt_txt and its temperature. The adapter keeps the reply it was built with and reads its list
 * again on every count and bind, so that list must be non-null before the RecyclerView asks for
 * rows.
 */
package com.selreno.weatherforecast.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreno.weatherforecast.R;
import com.selreno.weatherforecast.model.WeatherForcastResult;
import com.squareup.picasso.Picasso;

/** One row per forecast slot, in list order, so a row's position indexes weatherForcastResult.list. */
public class MyRecyclerviewAdapter extends RecyclerView.Adapter<MyRecyclerviewAdapter.MyViewHolder> {

    private Context context;
    private WeatherForcastResult weatherForcastResult;

    public MyRecyclerviewAdapter(Context context, WeatherForcastResult weatherForcastResult) {
        this.context = context;
        this.weatherForcastResult = weatherForcastResult;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        WeatherForcastResult.Slot slot = weatherForcastResult.list.get(position);
        // The icon code goes between the service's image path and .png, so icon 01d loads the
        // image named 01d.png. Only the first weather entry is read, and Picasso fills the row's
        // ImageView once the image arrives.
        Picasso.get().load("https://openweathermap.org/img/w/" + slot.weather.get(0).getIcon() + ".png").into(holder.img_weather);
        holder.txt_date_time.setText(slot.dt_txt);
        // getTemp is a double, so 3.0 shows as "3.0 °C". The label says °C whatever units the
        // request used.
        holder.txt_temperature.setText(slot.main.getTemp() + " °C");
    }

    @Override
    public int getItemCount() {
        return weatherForcastResult.list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_date_time, txt_temperature;
        ImageView img_weather;

        MyViewHolder(View itemView) {
            super(itemView);
            txt_date_time = (TextView) itemView.findViewById(R.id.txt_date_time);
            txt_temperature = (TextView) itemView.findViewById(R.id.txt_temperature);
            img_weather = (ImageView) itemView.findViewById(R.id.img_weather);
        }
    }
}
