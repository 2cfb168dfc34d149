/*
 * Adapter for a list of clsItem entries, filtered once when it is built. If
 * ProjeTool.selectedFilterValue is non-empty, it is split on commas and only items whose borough
 * equals one of the parts are kept. The filtered list, not responseData.items, backs getCount,
 * getItem and getView, so a new filter needs a new adapter. lastIndex marks the final filtered row
 * so that row gets extra bottom padding.
 */
package com.obterex.eczane;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemListBaseAdapter extends BaseAdapter {
    clsItemList responseData;
    ArrayList<clsItem> list = new ArrayList<>();
    Activity activity;

    public ItemListBaseAdapter(clsItemList responseData, Activity activity) {
        if(responseData == null || responseData.items == null){
            this.responseData = new clsItemList();
            this.responseData.items = new clsItem[0];
            list = new ArrayList<>();
        }
        else {
            this.responseData = responseData;

            for (int i = 0; i < this.responseData.items.length; i++) {
                // Matching is exact and case-sensitive. Example: filter "X,Y" with item boroughs
                // X, Z, Y keeps the first and third items, and lastIndex becomes 1. A null borough
                // never matches, because split never yields null.
                if(!ProjeTool.isNullOrEmpty(ProjeTool.selectedFilterValue) ) {
                    List<String> boroughList = Arrays.asList(ProjeTool.selectedFilterValue.split(","));
                    if( boroughList.contains(this.responseData.items[i].borough) ) {
                        list.add(this.responseData.items[i]);
                        LogTool.d("filter_ecz", this.responseData.items[i].title);
                    }

                }else {
                    list.add(this.responseData.items[i]);
                }
            }

            // For an empty filtered list this is -1, so no row gets the large padding. In the
            // null-response branch it stays 0, but there are no rows there.
            lastIndex = list.size() - 1;
        }
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    int lastIndex = 0;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        clsItem item = (clsItem)getItem(i);

        if (view == null) {
            view = LayoutInflater.from(this.activity)
                    .inflate(R.layout.my_list_item, null);
            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.icon);
            holder.firstline = view.findViewById(R.id.firstline);
            holder.secondline = view.findViewById(R.id.secondline);
            holder.thirdline = view.findViewById(R.id.thirdline);
            holder.callButton = view.findViewById(R.id.callButton);
            holder.town = view.findViewById(R.id.town);
            holder.lastPadding = view.findViewById(R.id.lastPadding);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.firstline.setText(item.title);
        holder.secondline.setText(item.addr + " "+ item.desc);
        // The phone number is shown as returned by ProjeTool.fixPhoneNumber.
        holder.callButton.setText(ProjeTool.fixPhoneNumber(item.tel));
        holder.town.setText(item.town);
        // Both branches set visibility because row views are recycled; without the GONE branch, a
        // reused row would keep an earlier item's duty text.
        if (item.duty != null && !item.duty.trim().equals("")) {
            holder.thirdline.setText(item.duty);
            holder.thirdline.setVisibility(View.VISIBLE);
        } else {
            holder.thirdline.setVisibility(View.GONE);
        }

        // Padding is set in both branches so a recycled view that was once the last row loses its
        // 350. Example: with 5 rows, row 4 gets bottom padding 350 and rows 0 to 3 get 10. Left,
        // top and right are copied from the row view, and all values are pixels.
        if(lastIndex == i) {
            holder.lastPadding.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    350);
        }else {
            holder.lastPadding.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    10);
        }

        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView firstline;
        TextView secondline;
        TextView thirdline;
        TextView callButton;
        TextView town;
        LinearLayout lastPadding;
    }
}
