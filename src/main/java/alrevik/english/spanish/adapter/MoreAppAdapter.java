/*
 * Shows MoreApp entries as icon-only tiles and opens the tapped entry's Play Store page. Picasso
 * loads each icon from the entry's image address. Each tap builds a store details URL from the
 * entry's package name and hands it to the system with ACTION_VIEW.
 */
package alrevik.english.spanish.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.entity.MoreApp;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<MoreApp> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlIcon;
        public ImageView ivIcon;

        public MyViewHolder(View view) {
            super(view);
            rlIcon = view.findViewById(R.id.rlIcon);
            ivIcon = view.findViewById(R.id.ivIcon);
        }
    }

    /**
     * Holds the caller's list by reference, so the caller's later changes appear only after a
     * notify call.
     */
    public MoreAppAdapter(Context ct, ArrayList<MoreApp> list) {
        this.context = ct;
        this.list = list;
    }

    @Override
    public MoreAppAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_moreapp, parent, false);

        return new MoreAppAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MoreAppAdapter.MyViewHolder holder, int position) {

        // Final so the click listener can capture this entry. Each bind replaces the listener, so
        // a recycled tile always opens the entry it currently shows.
        final MoreApp moreApp = list.get(position);

        Picasso.with(context).load(moreApp.getImg()).into(holder.ivIcon);


        holder.rlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For a package name such as "com.example.app", the URL points at the store
                // details page for that id. Whichever app or browser handles the link opens it.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + moreApp.getPack());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);


            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
