/*
 * Shows a list of CategoryContent items as rows with their name, and opens CategoryContentActivity
 * for the tapped item. Each row is inflated from adapter_item_category_list and bound by position
 * from the list handed to the constructor. Its click listener passes that row's item to the new
 * activity as an intent extra.
 */
package alrevik.english.spanish.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.entity.Category;
import alrevik.english.spanish.model.entity.CategoryContent;
import alrevik.english.spanish.view.CategoryContentActivity;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<CategoryContent> list;

    /**
     * Caches the row's views when it is inflated, so each later bind reuses them instead of
     * searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlItem;
        public ImageView ivIcon;
        public TextView tvName;


        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rlItem);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvName = view.findViewById(R.id.tvName);
        }
    }
    /**
     * Kept from the constructor but never read.
     */
    private Category category;

    /**
     * Keeps the caller's list by reference, so the caller must call a notify method after changing
     * it for the rows to update.
     */
    public CategoryListAdapter(Context ct, ArrayList<CategoryContent> list, Category category) {
        this.context = ct;
        this.list = list;
        this.category=category;
    }

    @Override
    public CategoryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_category_list, parent, false);

        return new CategoryListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Final so the anonymous click listener below can capture the item bound at this position.
        final CategoryContent categoryContent=list.get(position);

        // Renders the name as HTML, so markup such as <b> becomes styling and entities such as
        // &amp; are decoded.
        holder.tvName.setText(Html.fromHtml(categoryContent.getName()));


        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CategoryContentActivity.class);
                // The item travels under the key "CATEGORY_CONTENT", and the started activity must
                // read it back with that same key.
                intent.putExtra("CATEGORY_CONTENT",categoryContent);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
