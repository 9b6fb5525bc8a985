/*
 * Lists saved Record audio takes with their name and creation time, and lets the user play, share
 * or remove each one. Playback goes through a single MediaPlayer field shared by all rows, and
 * each play tap releases that player and replaces it. Removal is delegated: the remove icon hands
 * the record and its bound position to the Listener. remove(Record) then drops a record from the
 * list and animates its row out.
 */
package alrevik.english.spanish.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.entity.Record;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Record> list;
    private Listener listener;
    /**
     * One player for the whole adapter; it stays null until a tap finds an existing file.
     */
    private MediaPlayer mediaPlayer;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlItem;
        public TextView tvTitle;
        public TextView tvCreated;
        public ImageView ivRemove;
        public ImageView ivPlay;
        public ImageView ivShare;
        public TextView tvTimePlay;

        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rlItem);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvCreated = view.findViewById(R.id.tvCreated);
            ivRemove = view.findViewById(R.id.ivRemove);
            ivPlay = view.findViewById(R.id.ivPlay);
            ivShare = view.findViewById(R.id.ivShare);

            tvTimePlay = view.findViewById(R.id.tvTimePlay);
        }
    }

    /**
     * Holds the list by reference, so remove() also edits the caller's list.
     */
    public RecordAdapter(Context ct, ArrayList<Record> list,Listener listener) {
        this.context = ct;
        this.list = list;
        this.listener=listener;
    }

    @Override
    public RecordAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_record, parent, false);

        return new RecordAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Record record = list.get(position);

        holder.tvTitle.setText(record.getName());

        // The same pattern both parses getCreated and formats the result, so the stored string is
        // shown back in that pattern. On a ParseException the text view keeps whatever the holder
        // already showed.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:HH yyyy/MM/dd");
        Date date = null;
        try {
            date = formatter.parse(record.getCreated());
            String strDate = formatter.format(date);
            holder.tvCreated.setText(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Hidden on every bind, so a recycled row never shows it.
        holder.tvTimePlay.setVisibility(View.GONE);

        // Sends the file as a stream with an audio MIME type through the system chooser, titled
        // "Share to".
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(record.getPath());
                Intent intent = new Intent(Intent.ACTION_SEND)
                        .setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                context.startActivity(Intent.createChooser(intent, "Share to"));
            }
        });


        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time; remove(Record) finds the record by
                // itself and does not use this position.
                listener.click_remove(record,position);
            }
        });



        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(record.getPath());
                // A missing file skips the player entirely and shows a toast instead.
                boolean exists = file.exists();
                if (exists) {
                    // Each tap releases the previous tap's player, so takes do not overlap.
                    if (mediaPlayer != null) mediaPlayer.release();
                    // A fresh player is made on each tap. prepare() is the blocking variant, so
                    // start() runs only once the file is ready to play.
                    mediaPlayer = new MediaPlayer();

                    try {
                        mediaPlayer.setDataSource(record.getPath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "File does not exist", Toast.LENGTH_SHORT).show();
                    }
                } else Toast.makeText(context, "File does not exist", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * indexOf finds the first element equal to record, and notifyItemRemoved animates only that
     * row while later rows move up by one. Removing index 2 of 5, for example, turns rows 3 and 4
     * into 2 and 3. The record must be in the list; otherwise indexOf returns -1 and list.remove
     * throws.
     */
    public void remove(Record record) {

        int pos = list.indexOf(record);

        list.remove(pos);

        notifyItemRemoved(pos);
    }

    /**
     * Implemented by the owner to decide what a remove tap does.
     */
    public static abstract class Listener {
        public abstract void click_remove(Record record, int pos);
    }
}
