/*
 * Binds a list of Sitemonitor records to rows of the video_item layout for a list view. The
 * constructor captures a LayoutInflater from the context. getView inflates a row only when no
 * recycled view is supplied, caches the row's child views in a Holder stored as the view tag, and
 * reuses that Holder on later calls. Text is filled only for records whose video value is
 * non-empty, and the fourth line is styled as a blue underlined play prompt.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.entity.Sitemonitor;
import com.tortadex.R;

import java.util.List;

public class VideoAdapter  extends ArrayAdapter<Sitemonitor > {

	/**
	 * Passes 0 as the layout resource because getView is overridden and inflates rows itself, so
	 * ArrayAdapter's default row creation is never used.
	 */
	public VideoAdapter(Context context, List<Sitemonitor > goodsBooks) {
        super(context, 0, goodsBooks);
        inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;

    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
    @Override  
    public Sitemonitor getItem(int position) { 
        return super.getItem(position);  
    }  
  
    @Override  
    public int getPosition(Sitemonitor item) {  
        return super.getPosition(item);  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
    	final  Sitemonitor sd = getItem(position);
        Holder holder;  
        // A null convertView means no row is available for reuse, so the views are looked up once
        // and kept in the tag for later binds.
        if (convertView == null) {  
            convertView = inflater.inflate(R.layout.video_item, null);  
            holder = new Holder();  
            holder.ImageV = (ImageView) convertView.findViewById(R.id.imagev);  
            holder.Txt1 = (TextView) convertView.findViewById(R.id.txt1);  
            holder.Txt2 = (TextView) convertView.findViewById(R.id.txt2);  
            holder.Txt3 = (TextView) convertView.findViewById(R.id.txt3); 
            holder.Txt4 = (TextView) convertView.findViewById(R.id.txt4); 
            convertView.setTag(holder);  
        } else {  
            holder = (Holder) convertView.getTag();  
        }  
       final String video=sd.getVideo();
       // TextUtils.isEmpty treats null and "" alike, so neither kind of record gets text set here.
       if(!TextUtils.isEmpty(video)){
           holder.Txt1.setText(sd.getEmpName());
           holder.Txt2.setText(sd.getCreateTime());
           holder.Txt3.setText("描 述: "+sd.getPhotoDesc());
           holder.Txt4.setText("点击播放视频");

           // setFlags replaces the paint's existing flags instead of adding to them, so this text
           // is drawn with only the underline flag set.
           holder.Txt4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
           holder.Txt4.setTextColor(Color.BLUE); 
       }
        
        return convertView;  
    }  
    /**
     * Holds a row's child views so that a recycled row can be refilled without searching its view
     * hierarchy again.
     */
    static class Holder {  
        ImageView ImageV;  
        TextView Txt1;  
        TextView Txt2;
        TextView Txt3;
        TextView Txt4;

    }  
}
