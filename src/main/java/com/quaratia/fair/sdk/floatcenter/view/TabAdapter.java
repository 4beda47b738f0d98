/*
 * Binds FloatReqDto entries to grid cells from the dt_tab_item layout: an icon passed to
 * ImageHelper.displayByBase64, a name, a second text line and two separator views. The list is
 * kept as passed in, not copied, and a null list counts as empty.
 */
package com.quaratia.fair.sdk.floatcenter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratia.fair.sdk.common.ImageHelper;
import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.floatcenter.service.FloatReqDto;

import java.util.List;

public class TabAdapter extends BaseAdapter {
    private Context context;
    private List<FloatReqDto> floatReqDtos;

    public TabAdapter(Context context, List<FloatReqDto> floatReqDtos) {
        this.context = context;
        this.floatReqDtos = floatReqDtos;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid shows nothing.
        if (floatReqDtos != null) {
            return floatReqDtos.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return floatReqDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        FloatReqDto tabBean = floatReqDtos.get(position);
        // The cell's views are looked up when it is first inflated; a recycled view brings them
        // via its tag, and either way the content is bound for this position.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutId(context, "dt_tab_item"), null);
            holder.iv = (ImageView) convertView.findViewById(ResourcesUtils.getId(context, "img"));
            holder.tv = (TextView) convertView.findViewById(ResourcesUtils.getId(context, "text"));
            holder.tvTwo = (TextView) convertView.findViewById(ResourcesUtils.getId(context, "text2"));
            holder.view = convertView.findViewById(ResourcesUtils.getId(context, "v_line_one"));
            holder.view_two = convertView.findViewById(ResourcesUtils.getId(context, "v_line_two"));
            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }
        // A new ImageHelper is built for each bound cell.
        ImageHelper imageHelper = new ImageHelper(context);
        imageHelper.displayByBase64(holder.iv, tabBean.getIcon());
        // Separators show only at positions 1, 4, 7 and so on, the second of each group of three;
        // visibility is set on every bind because recycled cells keep their old state.
        if ((position % 3) == 1) {
            holder.view.setVisibility(View.VISIBLE);
            holder.view_two.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
            holder.view_two.setVisibility(View.GONE);
        }
        holder.tv.setText(tabBean.getName());
        // The second line shows the entry's getContext() text whenever the adapter holds a
        // context, and the fixed placeholder only when it does not.
        if (context != null) {
            holder.tvTwo.setText(tabBean.getContext());
        } else {
            holder.tvTwo.setText("敬请期待");
        }
        return convertView;
    }

    class Holder {
        ImageView iv;
        TextView tv;
        TextView tvTwo;
        View view, view_two;
    }
}
