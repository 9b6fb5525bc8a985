/*
 * Shows Thesaurus headwords from a current list that starts as the caller's full list and is
 * replaced through getFilter. A row tap reports the item and its bind-time position through
 * click_item. Unlike the word and collocation adapters, this one tells no one the row count after
 * a filter.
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
import alrevik.english.spanish.model.entity.Thesaurus;

import java.util.ArrayList;

/**
 * Filterable list of thesaurus entries: each row shows the headword; a row tap goes to the
 * listener. mArrayList is the full set and mFilteredList is what is displayed.
 */
public class ThesaurusAdapter extends RecyclerView.Adapter<ThesaurusAdapter.MyViewHolder> implements Filterable {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lnItem;
        public TextView tvWord;

        public MyViewHolder(View view) {
            super(view);
            lnItem = view.findViewById(R.id.lnItem);
            tvWord = view.findViewById(R.id.tvWord);
        }
    }

    private ArrayList<Thesaurus> mArrayList;
    /**
     * Starts as the same list object as mArrayList; binding and counting read only this one.
     */
    private ArrayList<Thesaurus> mFilteredList;
    private ThesaurusAdapterListener listener;

    public ThesaurusAdapter(Context ct, ArrayList<Thesaurus> arrayList, ThesaurusAdapterListener listener) {
        this.mArrayList = arrayList;
        this.mFilteredList = arrayList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_thesaurus, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position indexes the displayed list, not the full one.
        final Thesaurus thesaurus = mFilteredList.get(position);
        holder.tvWord.setText(thesaurus.getWord());

        holder.lnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler captures the position from this bind, so a stale position lasts only
                // until the next rebind.
                listener.click_item(thesaurus, position);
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
                // The query text is ignored, and the full list object itself is returned
                // unchanged.
                filterResults.values = mArrayList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The listener has no filter callback, so only the list is refreshed.
                mFilteredList = (ArrayList<Thesaurus>) filterResults.values;
                // Rebinds every row, so each tap handler picks up its current position.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Row tap callback; the only one that callers implement.
     */
    public static abstract class ThesaurusAdapterListener {

        /**
         * The single callback; this adapter calls nothing else on the listener.
         */
        public abstract void click_item(Thesaurus thesaurus, int pos);
    }
}
