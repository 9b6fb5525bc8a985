/*
 * Binds each VocabularyGroup to a row with its drawable icon, its name and its word count. A tap
 * hands the group and its bind-time position to a listener that must be given to the constructor.
 */
package alrevik.english.spanish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.entity.VocabularyGroup;

import java.util.ArrayList;

/**
 * Vocabulary groups to pick from (icon, name, word count); a row tap goes to the listener.
 */
public class VocabularyGroup2Adapter extends RecyclerView.Adapter<VocabularyGroup2Adapter.MyViewHolder> {
    /**
     * Needed to resolve the icon name into a drawable id of this package.
     */
    private Context context;
    private ArrayList<VocabularyGroup> list;
    /**
     * Must be non-null, because a row tap calls it without a check.
     */
    private VocabularyGroup2AdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlItem;
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvWords;

        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rlItem);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvName = view.findViewById(R.id.tvName);
            tvWords = view.findViewById(R.id.tvWords);
        }
    }

    public VocabularyGroup2Adapter(Context ct, ArrayList<VocabularyGroup> list, VocabularyGroup2AdapterListener listener) {
        this.context = ct;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public VocabularyGroup2Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_vocabulary_group, parent, false);
        return new VocabularyGroup2Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The list is the caller's own and must not be null; position indexes it directly.
        final VocabularyGroup group = list.get(position);

        // The icon is a drawable name such as "voca_29"; an unknown name gives 0 and no image.
        int icon = context.getResources().getIdentifier(group.getIcon(), "drawable", context.getPackageName());
        holder.ivIcon.setImageResource(icon);
        holder.tvName.setText(group.getName());
        // The count is joined to a fixed suffix; for example, a group with 12 words shows "12
        // words".
        holder.tvWords.setText(group.getWords() + " words");

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler captures both the group and the position from this bind.
                listener.click_item(group, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list gives no rows.
        return list.size();
    }

    /**
     * Implemented by the host to act on the chosen group.
     */
    public interface VocabularyGroup2AdapterListener {
        void click_item(VocabularyGroup group, int position);
    }
}
