/*
 * Binds each Category in the given list to one grid cell that shows its name. A tap on the cell
 * becomes an Intent that carries the whole Category to CategoryListActivity.
 */
package alrevik.english.spanish.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.entity.Category;
import alrevik.english.spanish.view.CategoryListActivity;

import java.util.ArrayList;

/**
 * Grid of guide categories; tapping one opens its list of contents.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    /**
     * Used to start the next screen. No new-task flag is added, so this should be an Activity
     * context.
     */
    private Context context;
    private ArrayList<Category> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlItem;
        public TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rlItem);
            tvName = view.findViewById(R.id.tvName);
        }
    }

    public CategoryAdapter(Context ct, ArrayList<Category> list) {
        this.context = ct;
        // The caller's list is kept by reference, so rows the caller adds show up once the caller
        // notifies this adapter.
        this.list = list;
    }

    @Override
    public CategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_category, parent, false);
        return new CategoryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The tap handler captures this Category object rather than the position, so it opens the
        // item bound here.
        final Category category = list.get(position);
        holder.tvName.setText(category.getName());

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CategoryListActivity reads the Serializable category under this key.
                Intent intent = new Intent(context, CategoryListActivity.class);
                intent.putExtra("CATEGORY", category);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list gives an empty grid.
        return list.size();
    }
}
