/*
 * Shows Collocations rows from a current list that starts as the caller's full list and is
 * replaced through getFilter. The filter hands back mArrayList itself and then reports the new row
 * count through check_filter. A row tap reports the tapped item and its position through
 * click_item.
 */
package alrevik.english.spanish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.entity.Collocations;

import java.util.ArrayList;

/**
 * Filterable list of collocations: each row shows the headword and its type; a row tap goes to the
 * listener. mArrayList is the full set and mFilteredList is what is displayed.
 */
public class SearchCollocationsAdapter extends RecyclerView.Adapter<SearchCollocationsAdapter.MyViewHolder> implements Filterable {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lnItem;
        public TextView tvWord;
        public TextView tvType;

        public MyViewHolder(View view) {
            super(view);
            lnItem = view.findViewById(R.id.lnItem);
            tvWord = view.findViewById(R.id.tvWord);
            tvType = view.findViewById(R.id.tvType);
        }
    }

    private ArrayList<Collocations> mArrayList;
    /**
     * Starts as the same list object as mArrayList; binding and counting read only this one.
     */
    private ArrayList<Collocations> mFilteredList;
    private CollocationsAdapterListener listener;

    public SearchCollocationsAdapter(Context ct, ArrayList<Collocations> arrayList, CollocationsAdapterListener listener) {
        this.mArrayList = arrayList;
        this.mFilteredList = arrayList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_collocations, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position indexes the displayed list, not the full one.
        final Collocations collocations = mFilteredList.get(position);
        holder.tvWord.setText(collocations.getWord());
        holder.tvType.setText(collocations.getType());

        holder.lnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler captures the position from this bind. It is refreshed after every
                // notifyDataSetChanged, which rebinds all rows.
                listener.click_item(collocations, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null-safe count that gives zero rows while no list is set.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The callers filter with "" alone, which restores the full list.
                FilterResults filterResults = new FilterResults();
                // The query text is ignored, and the full list object itself is returned.
                filterResults.values = mArrayList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This unchecked cast holds because values is always mArrayList, an
                // ArrayList<Collocations>.
                mFilteredList = (ArrayList<Collocations>) filterResults.values;
                notifyDataSetChanged();
                // Called after the refresh with the shown count, for example 0 for an empty list.
                // The listener must be non-null.
                listener.check_filter(mFilteredList.size());
            }
        };
    }

    /**
     * Callbacks for row actions and for the size of the filter result.
     */
    public static abstract class CollocationsAdapterListener {

        public abstract void click_item(Collocations collocations, int pos);

        /**
         * Not called by this adapter; click_item and check_filter are the only listener methods it
         * calls.
         */
        public abstract void click_like(Collocations collocations, int pos);

        public abstract void click_phatam(Collocations collocations, int pos);

        public abstract void check_filter(int total);
    }
}
