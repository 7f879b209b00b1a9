/*
 * Builds a RecyclerView in code from a Builder holding a context, a layout manager, a data list,
 * an item view or layout resource, and a bind callback. build() creates the list with an inner
 * adapter that reads the builder's fields each time it is called. The adapter uses the data only
 * for its size. Binding is left entirely to the callback, which receives each item view and its
 * position.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewFactory {
    private Builder builder;
    private RecyclerView recyclerView;

    private RecyclerViewFactory(Builder builder) {
        this.builder = builder;
        recyclerView = new RecyclerView(builder.context);
        recyclerView.setLayoutManager(builder.layoutManager);
        recyclerView.setAdapter(new Adapter());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    /**
     * A non-static inner class, so it reads the outer factory's builder directly.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        private boolean contentViewUsed;

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A view passed to view(View) takes precedence over layoutRes for the first holder
            // created; later holders inflate layoutRes, since one view can have only one parent.
            View itemView = contentViewUsed ? null : builder.contentView;
            // Once the single supplied view has been handed out, this flag stays true, so that
            // view is never given to a second holder.
            contentViewUsed |= itemView != null;
            if (itemView == null) {
                // Any holder after the first needs view(int) to have been set, because layoutRes
                // otherwise stays 0.
                itemView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, parent, false);
            }
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Without a callback, rows show the layout exactly as inflated.
            if (builder.bindDataCallBack != null) {
                builder.bindDataCallBack.viewBindData(holder.itemView, position);
            }
        }

        @Override
        public int getItemCount() {
            // Data must be set before the list is laid out, because size() is called on it here.
            return builder.data.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface CallBack {
        void viewBindData(View view, int position);
    }

    /**
     * The raw List bound fixes no element type; only size() is used.
     */
    public static class Builder<T extends List> {
        private Context context;
        private RecyclerView.LayoutManager layoutManager;
        private View contentView;
        private int layoutRes;
        private CallBack bindDataCallBack;
        private T data;


        public Builder(Context context, RecyclerView.LayoutManager layoutManager) {
            this.context = context;
            this.layoutManager = layoutManager;
        }

        public Builder data(T data) {
            this.data = data;
            return this;
        }

        /**
         * This overload and view(int) set separate fields, so both can be used together: the view
         * serves the first holder and the layout serves every later one.
         */
        public Builder view(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder view(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder bindDataCallBack(CallBack callBack) {
            this.bindDataCallBack = callBack;
            return this;
        }

        public RecyclerViewFactory build() {
            return new RecyclerViewFactory(this);
        }
    }
}
