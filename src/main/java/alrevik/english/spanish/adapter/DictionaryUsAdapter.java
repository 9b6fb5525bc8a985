/*
 * Shows MoreApp entries as rows with an icon, a name and a themed install label, and opens each
 * entry's store page when tapped. Picasso loads each icon from the entry's image address. A tap
 * builds a Play Store details URL from the entry's package name. The install label's background is
 * a rectangle filled and outlined in the theme colour that Session stores.
 */
package alrevik.english.spanish.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.entity.MoreApp;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class DictionaryUsAdapter extends RecyclerView.Adapter<DictionaryUsAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<MoreApp> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlItem;
        public ImageView ivIcon;
        public TextView tvTitle2;
        public TextView tvInstall;

        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rlItem);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvTitle2 = view.findViewById(R.id.tvTitle2);
            tvInstall = view.findViewById(R.id.tvInstall);
        }
    }

    /**
     * Holds the caller's list by reference, so rows change only after a notify call.
     */
    public DictionaryUsAdapter(Context ct, ArrayList<MoreApp> list) {
        this.context = ct;
        this.list = list;
    }

    @Override
    public DictionaryUsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_dictionary_us, parent, false);

        return new DictionaryUsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final MoreApp moreApp = list.get(position);

        // Picasso loads the image in the background and, when loading into an ImageView, cancels
        // any earlier request for that same view. A recycled row therefore ends up with this
        // entry's icon, not the previous one.
        Picasso.with(context).load(moreApp.getImg()).into(holder.ivIcon);


        holder.tvTitle2.setText(moreApp.getName());

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The package name is appended as the id parameter: getPack "com.example.app"
                // gives "...details?id=com.example.app". ACTION_VIEW lets the system choose the
                // store app or a browser to open it.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + moreApp.getPack());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);

            }
        });

        // The theme string must be a colour that Color.parseColor accepts, such as "#3F51B5".
        // Otherwise parseColor throws IllegalArgumentException and the bind fails.
        String color_theme = Session.getColorTheme(context);

        // A new drawable is built on every bind so rows never share one mutable background. The
        // 2-pixel stroke and the fill use the same colour, so no separate border shows, and the
        // corners are rounded by 4 pixels.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(2, Color.parseColor(color_theme));
        gradientDrawable.setCornerRadius(4.0f);
        gradientDrawable.setColor(Color.parseColor(color_theme));
        holder.tvInstall.setBackgroundDrawable(gradientDrawable);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
