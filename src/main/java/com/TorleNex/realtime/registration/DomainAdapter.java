/*
 * Feeds an array of domain names to a list widget, inflating one row with the domain's text for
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

public class DomainAdapter extends BaseAdapter {
    Context context;
    String[] domaines;

    /**
     * Returns the boxed position rather than the domain string.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public DomainAdapter(Context context, String[] domaines) {
        this.domaines = null;
        this.context = context;
        this.domaines = domaines;
    }

    public int getCount() {
        return this.domaines.length;
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int position, View child, ViewGroup parent) {
        // Inflates select_domain_text fresh each call, and the recycled view is not reused. The
        // text view inside it carries the id textCountry.
        View mView = LayoutInflater.from(this.context).inflate(R.layout.select_domain_text, null);
        TextView textViewCountry = (TextView) mView.findViewById(R.id.textCountry);
        textViewCountry.setText(this.domaines[position]);
        return mView;
    }
}
