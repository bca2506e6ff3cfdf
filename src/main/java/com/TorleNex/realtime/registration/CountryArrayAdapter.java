/*
 * Feeds an array of country names to a list widget, inflating one row with the name's text for
 * each position.
 */
package com.TorleNex.realtime.registration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TorleNex.realtime.R;

public class CountryArrayAdapter extends BaseAdapter {
    Context context;
    String[] countries;

    /**
     * Returns the boxed position, not the country name, so callers index the array themselves.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    CountryArrayAdapter(Context context, String[] countries) {
        this.countries = null;
        this.context = context;
        this.countries = countries;
    }

    public int getCount() {
        return this.countries.length;
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int position, View child, ViewGroup parent) {
        // Inflates a new row on every call and ignores the recycled view passed in as child.
        View mView = LayoutInflater.from(this.context).inflate(R.layout.select_country_text, null);
        TextView textViewCountry = (TextView) mView.findViewById(R.id.textCountry);
        textViewCountry.setText(this.countries[position]);
        return mView;
    }
}
