/*
 * Sets one shared click listener on each row view as the RecyclerView attaches it, and turns a
 * click into the row's adapter position for the listener given to setOnItemClickListener. A click
 * before any listener is set is dropped.
 */
package com.selreno.weatherforecast.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Tells a listener which row of a RecyclerView was tapped, by its adapter position. */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while an adapter change
                // is pending, and that value is passed on unchanged.
                mOnItemClickListener.onItemClicked(mRecyclerView, mRecyclerView.getChildViewHolder(v).getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Rows are attached and recycled as the list scrolls, so each one gets the listener then.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
