/*
 * Wraps one RecyclerView row and caches its child views by id, so repeated binding skips
 * findViewById. The setters look a view up through that cache, apply a value and return the holder
 * for chaining; the two image setters that take a context hand loading to GlideUtil.
 */
package com.mitano.lancareweb.base.recycler;

import android.content.Context;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.util.GlideUtil;

public class BaseHolder extends RecyclerView.ViewHolder {

   private SparseArray<View> mViews=new SparseArray<>();

    public BaseHolder(View itemView) {
        super(itemView);

    }

    public <T extends View> T getView(  int id) {
        View view=mViews.get(id);
        // A miss is stored as null, so an id absent from the row is searched again on every call.
        if (view==null){
            view=itemView.findViewById(id);
            mViews.put(id,view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T)view;

    }
    public View getRootView(){
        return itemView;
    }
    public BaseHolder setText(int id,SpannableString string){
        TextView tv=(TextView) getView(id);
        tv.setText(string);
        return this;
    }

    public BaseHolder setText(int id, String string){
        TextView tv=(TextView) getView(id);
        tv.setText(string);
        return this;
    }
     public BaseHolder setImageResource(int id,int res){
        ImageView iv=(ImageView) getView(id);
        iv.setImageResource(res);
        return this;
     }
     public BaseHolder setImageResource(Context context,int id,int res){
        ImageView iv=(ImageView) getView(id);
        GlideUtil.getInstance().loadImageViewByResId(context,res,iv);
        return this;
     }
     public BaseHolder setImageURI(Context context,int id,String url){
        ImageView iv=(ImageView) getView(id);

        GlideUtil.getInstance().loadImageView(context,url,iv);
        return this;
     }
}
