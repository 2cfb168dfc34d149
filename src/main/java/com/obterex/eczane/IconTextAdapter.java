/*
 * Adapter that lists apps: each clsKeyValue item's key is used as an installed package name, and
 * its row shows that package's icon and label as returned by the package manager. A null response,
 * or one with null items, becomes an empty array, so the list shows no rows instead of failing.
 * Row views are reused through a ViewHolder kept in the view tag.
 */
package com.obterex.eczane;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class IconTextAdapter extends BaseAdapter {
    clsBaseResponse responseData;
    Activity activity;

    public IconTextAdapter(clsBaseResponse responseData, Activity activity) {
        if(responseData == null || responseData.items == null){
            this.responseData = new clsBaseResponse();
            this.responseData.items = new clsKeyValue[0];
            LogTool.d("IconTextAdapter", "load2");
        }else{
            this.responseData = responseData;
            LogTool.d("IconTextAdapter", "load1-"+ this.responseData.items.length);
        }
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
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        clsKeyValue values = (clsKeyValue)getItem(i);

        if (view == null) {
            view = LayoutInflater.from(this.activity)
                    .inflate(R.layout.my_list_item2, null);
            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.icon);
            holder.firstline = view.findViewById(R.id.firstline);
            view.setTag(holder);
            LogTool.d("navi_item", values.value);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The item's value is set first as fallback text. If the label lookup below succeeds, it
        // is replaced by the app's label.
        holder.firstline.setText(values.value);

        try {
            // If the package is missing, the layout's icon is set back, so a recycled row does not
            // keep the previous row's icon.
            Drawable nativeIcon = ProjeTool.getContext().getPackageManager().getApplicationIcon(values.key);
            holder.icon.setImageDrawable(nativeIcon);
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(R.drawable.ic_pharmacy);
            e.printStackTrace();
        } catch (Exception e) { }
        try {
            // When the package is not found, the value text set above stays. Any other exception
            // is swallowed here, as in the icon block.
            String appName = (String) ProjeTool.getContext().getPackageManager().getApplicationLabel(ProjeTool.getContext().getPackageManager().getApplicationInfo(values.key, PackageManager.GET_META_DATA));
            holder.firstline.setText(appName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) { }
        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView firstline;
    }
}
