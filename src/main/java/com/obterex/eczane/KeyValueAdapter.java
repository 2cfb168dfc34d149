/*
 * Spinner and list adapter over clsBaseResponse key/value pairs, showing each pair's value as a
 * single text row. A null response, or one with null items, becomes an empty array. Drop-down rows
 * use BaseAdapter's default, which calls getView, so they share the same layout. getSelectedIndex
 * maps a key back to its position so a spinner can be preselected.
 */
package com.obterex.eczane;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class KeyValueAdapter extends BaseAdapter implements SpinnerAdapter {
    clsBaseResponse responseData;
    Context activity;

    public KeyValueAdapter(clsBaseResponse responseData, Context activity) {
        if(responseData == null || responseData.items == null){
            this.responseData = new clsBaseResponse();
            this.responseData.items = new clsKeyValue[0];
        }
        else
            this.responseData = responseData;

        this.activity = activity;
    }

    @Override
    public int getCount() {
        return responseData.items.length;
    }

    @Override
    public Object getItem(int i) {
        return responseData.items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the first matching position. Example: keys a, b, c give 1 for "b" and 0 for "z". It
     * also returns 0 when there are no items or no match, so callers cannot tell a miss from a
     * match at position 0. A null key argument never matches.
     */
    public int getSelectedIndex(String key) {
        if(responseData == null || responseData.items == null || responseData.items.length == 0)
            return 0;

        for (int i = 0; i < responseData.items.length; i++) {
            if(responseData.items[i] != null && responseData.items[i].key.equals(key))
                return i;
        }
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(this.activity)
                    .inflate(R.layout.my_list_item3, null);
            holder = new ViewHolder();

            holder.firstline = view.findViewById(R.id.firstline);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        clsKeyValue item = (clsKeyValue)getItem(i);
        holder.firstline.setText(item.value);

        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView firstline;
    }
}
