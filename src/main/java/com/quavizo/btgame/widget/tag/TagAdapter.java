/*
 * Adapter that inflates one tag view for each BiaoqianBean, setting its label text and a rounded
 * background. The background uses the bean's bgcolor string when it is set and parses. Otherwise
 * it falls back to a colour from the R.array.color_list palette, chosen by position and cycling
 * through the palette.
 */
package com.quavizo.btgame.widget.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.util.LayoutInflaterHelper;

import java.util.Arrays;
import java.util.List;

public class TagAdapter extends BaseAdapter {

    private Context context;
    private List<GameInfoBean.BiaoqianBean> tags;
    private List<String> colors;
    public TagAdapter(Context context,List<GameInfoBean.BiaoqianBean> tags) {
        this.context = context;
        this.tags = tags;
        // Loaded once per adapter; every entry must be a string that Color.parseColor accepts,
        // since the fallbacks parse it without a catch.
        colors = Arrays.asList(context.getResources().getStringArray(R.array.color_list));
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused.
        View view = LayoutInflaterHelper.getInflater(context).inflate(R.layout.layout_tagview, null);
        TextView tv = (TextView) view.findViewById(R.id.tag_btn);

        GameInfoBean.BiaoqianBean biaoqianBean = (GameInfoBean.BiaoqianBean) getItem(position);

        tv.setText(biaoqianBean.getBiaoqian());

        GradientDrawable gradientDrawable = new GradientDrawable();
        // A null or empty bgcolor goes straight to the palette.
        if(TextUtils.isEmpty(biaoqianBean.getBgcolor())){
            gradientDrawable.setColor(Color.parseColor(getColor(position)));
        }else{
            // parseColor throws for unrecognised strings, and the catch falls back to the palette
            // colour for this position.
            try {
                gradientDrawable.setColor(Color.parseColor(biaoqianBean.getBgcolor()));
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
                gradientDrawable.setColor(Color.parseColor(getColor(position)));
            }
        }
        // The radius is in pixels, not dp.
        gradientDrawable.setCornerRadius(6.0F);
        tv.setBackgroundDrawable(gradientDrawable);
        return view;
    }

    /**
     * Wraps the position around the palette; with 5 colours, position 7 gets entry 2. The first
     * branch gives the same result as the modulo for smaller positions.
     */
    public String getColor(int position){
        if(position<colors.size()){
            return colors.get(position);
        }else{
            return colors.get(position%colors.size());
        }
    }
}
