/*
 * Fills a grid of icon-and-label cells from two parallel arrays, drawable resource ids and label
 * strings, with the cell count taken from the id array. Each getView call decodes the icon afresh
 * and remembers the view it returns, which getChild exposes.
 */
package com.drarotor.fashion.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.drarotor.fashion.R;

public class GridViewAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private Integer[] ids;

    private String[] names;
    
    /**
     * -1 as an ARGB int is opaque white; it is applied to a label only when its cell is inflated.
     */
    private int color = -1;

    public GridViewAdapter(Context c,int width, Integer[] ids, String[] names) {
        this.ids = ids;
        this.names = names;
        mContext = c;
        mInflater = LayoutInflater.from(mContext);

    }
    
    /**
     * Returns the view from the most recent getView call, or null before any cell has been drawn.
     */
    public View getChild(){
    	return childView;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Unlike setNames, this requests no redraw, so calling it before setNames lets the single
     * refresh pick up both arrays.
     */
    public void setIds(Integer[] ids){
    	this.ids = ids;
    }
    
    public void setNames(String[] names){
    	this.names = names;
    	notifyDataSetChanged();
    }
    
    /**
     * Affects only cells inflated afterwards; recycled cells keep the colour they were created
     * with.
     */
    public void setColor(int color){
    	this.color = color;
    }

    private View childView;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder hlder;

        // Decoded on every call, including for recycled cells.
        Bitmap img = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(), ids[position]);
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.gridview_ele, null);
            hlder = new Holder();
            hlder.icon = (ImageView)convertView.findViewById(R.id.gridview_ele_img);
            hlder.text = (TextView)convertView.findViewById(R.id.gridview_ele_tx);
            hlder.text.setTextColor(color);

            convertView.setTag(hlder);
        } else {
            hlder = (Holder)convertView.getTag();
        }
        childView = convertView;
        hlder.icon.setImageBitmap(img);
        // names must be at least as long as ids, because positions run up to ids.length - 1.
        hlder.text.setText(names[position]);
        return convertView;
    }

    class Holder {
        ImageView icon;
        TextView text;
    }
}
