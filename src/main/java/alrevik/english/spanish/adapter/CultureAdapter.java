/*
 * Lists Culture entries with their word and type, supports live prefix filtering by word, and
 * routes row taps to PremiumActivity. The constructor makes the full list and the filtered list
 * the same object. getFilter builds a filter whose result replaces mFilteredList, which drives
 * getItemCount and binding. Each bind asks CultureDetailInterator whether the entry is a favourite
 * and sets the like icon from the answer. Taps on the row, the pronunciation button and the like
 * button all start PremiumActivity, and a like tap first reports the entry to the listener.
 */
package alrevik.english.spanish.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.CultureDetailInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Culture;
import alrevik.english.spanish.view.PremiumActivity;

import java.util.ArrayList;

public class CultureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Holds one row's views, found once when the row is inflated and reused across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlPhatAm;
        public TextView tvWord;
        public TextView tvType;
        public TextView tvPhienam;
        public LinearLayout lnItem;
        public ImageView ivPhatAm;
        public ImageView ivLike;
        public RelativeLayout rlLike;
        public ProgressBar progressBarPhatAm;

        public MyViewHolder(View view) {
            super(view);
            rlPhatAm = (RelativeLayout) view.findViewById(R.id.rlPhatAm);
            tvWord = (TextView) view.findViewById(R.id.tvWord);
            tvType = (TextView) view.findViewById(R.id.tvType);
            tvPhienam = (TextView) view.findViewById(R.id.tvPhienam);
            lnItem = (LinearLayout) view.findViewById(R.id.lnItem);
            ivPhatAm = (ImageView) view.findViewById(R.id.ivPhatAm);
            ivLike = view.findViewById(R.id.ivLike);

            rlLike=view.findViewById(R.id.rlLike);
            progressBarPhatAm=view.findViewById(R.id.progressBarPhatAm);
        }
    }

    /**
     * mArrayList is the unfiltered source that every filter pass searches. mFilteredList is what
     * is shown, and it is public so callers can read the current result.
     */
    private ArrayList<Culture> mArrayList = new ArrayList<>();
    public ArrayList<Culture> mFilteredList = new ArrayList<>();
    private Context context;
    private CultureAdapterListener listener;
    /**
     * Created from the constructor's context and used on every bind for the favourite lookup.
     */
    private CultureDetailInterator cultureDetailInterator;

    /**
     * Both list fields start as the caller's list, so until a filter runs the rows reflect that
     * list and any change the caller makes to it, once a notify call follows.
     */
    public CultureAdapter(Context ct, ArrayList<Culture> arrayList, CultureAdapterListener listener) {
        this.context = ct;
        this.mArrayList = arrayList;
        this.mFilteredList = arrayList;
        this.listener = listener;
        cultureDetailInterator = new CultureDetailInterator(ct);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_culture, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Declared but not used.
     */
    AnimationDrawable waveAnimation = null;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates MyViewHolder, so this check passes for every holder
        // this adapter made.
        if (holder instanceof MyViewHolder) {

            final MyViewHolder holder1 = (MyViewHolder) holder;

            // Reads from the filtered list, so position indexes the current filter result, not the
            // full list.
            final Culture culture = mFilteredList.get(position);

            holder1.tvWord.setText(culture.getWord());

            holder1.tvType.setText(culture.getType());

            // Hides the pronunciation row when getBre is empty and shows it otherwise, since a
            // recycled holder may come from a row that hid it; a null value would throw here.
            if (culture.getBre().length() == 0 || culture.getBre().equals("")) {
                holder1.rlPhatAm.setVisibility(View.GONE);
            } else holder1.rlPhatAm.setVisibility(View.VISIBLE);


            // The callback sets the like icon's selected state on the captured holder to the
            // Boolean it receives.
            cultureDetailInterator.CheckFavourite(culture.getId(), new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean o) {

                    holder1.ivLike.setSelected(o);
                }

                @Override
                public void onErrorNoNetwork(Boolean o) {

                }
            });

            // Resets the icon and clears the phonetic text on every bind, so a recycled row keeps
            // no value from the entry it showed before.
            holder1.ivPhatAm.setVisibility(View.VISIBLE);
            holder1.tvPhienam.setText("");
            holder1.lnItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PremiumActivity.class);
                    context.startActivity(intent);
                }
            });


            holder1.rlPhatAm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                            Intent intent = new Intent(context, PremiumActivity.class);
                            context.startActivity(intent);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder1.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position reported here is the index within the filtered list, not the
                    // full list.
                    listener.click_like(culture, position);
                    Intent intent = new Intent(context, PremiumActivity.class);
                    context.startActivity(intent);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // Reports zero rows when the list is null, for example when the constructor was given
        // null.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Upper-casing both the query and each word makes the prefix test ignore case. The
                // query "ca" becomes "CA" and matches "Casa", because "CASA" starts with "CA".
                String charString = charSequence.toString().toUpperCase();
                ArrayList<Culture> result;
                // An empty query returns the full source list itself, which brings back every
                // entry.
                if (charString.isEmpty()) {
                    result = mArrayList;

                } else {
                    ArrayList<Culture> filteredList = new ArrayList<>();
                    filteredList.clear();
                    for (Culture culture : mArrayList) {
                        // Only words that start with the query match; a query found inside a word,
                        // such as "AS" in "CASA", does not match. A null word would throw here.
                        if (culture.getWord().toUpperCase().startsWith(charString)) {
                            filteredList.add(culture);
                        }
                    }

                    // Only publishResults, on the UI thread, replaces the list shown.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result and redraws all rows, because a filter can change any
                // position.
                mFilteredList = (ArrayList<Culture>) filterResults.values;
                notifyDataSetChanged();

                // Reports the new row count, which is zero when nothing matched.
                listener.check_filter(mFilteredList.size());
            }
        };
    }

    /**
     * Callbacks that the adapter's owner implements; the adapter invokes click_like on a like tap
     * and check_filter after each filter pass.
     */
    public static abstract class CultureAdapterListener {

        public abstract void click_phatam(Culture culture, int pos);

        public abstract void click_like(Culture culture, int pos);

        public abstract void click_item(Culture culture, int pos);

        public abstract void check_filter(int total);

    }


}
