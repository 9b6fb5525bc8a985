/*
 * Lists the saved records and lets the user delete them one at a time. onCreate binds the views,
 * tints the bars, creates the two interactors, calls DeleteGhiAmByStatus with 0, wires the side
 * drawer fragment, then asks WordInterator for the record list through a callback. The callback
 * either fills the RecyclerView with a RecordAdapter or shows a "No result" notice. The adapter's
 * remove callback deletes a record through WordDetailInterator and from the list. Back first
 * closes an open right-hand drawer.
 */
package alrevik.english.spanish.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.RecordAdapter;
import alrevik.english.spanish.menu.MenuMoreAppDrawnerFragment;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.WordDetailInterator;
import alrevik.english.spanish.model.WordInterator;
import alrevik.english.spanish.model.entity.Record;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class RecordActivity extends MyActivity implements View.OnClickListener {
    ImageView ivClose, ivMore;
    RelativeLayout rlTopBar;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    TextView tvNotification;
    RecordAdapter recordAdapter;
    WordInterator wordInterator;
    DrawerLayout drawerLayout= null;
    WordDetailInterator wordDetailInterator;
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // initID must come before SetColorStatusBar and the drawer setup, which use rlTopBar and
        // drawerLayout as assigned there.
        initID();
        SetColorStatusBar();
        wordInterator = new WordInterator(this);
        wordDetailInterator=new WordDetailInterator(RecordActivity.this);
        wordDetailInterator.DeleteGhiAmByStatus(0);
        // The fragment is the one declared in the layout under fragment_navigation_drawer. setUp
        // receives the same drawerLayout that ivMore opens and onBackPressed closes.
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        wordInterator.GetListRecord(new LoadCallBackListenerOut<ArrayList<Record>>() {
            @Override
            public void onSuccess(final ArrayList<Record> records) {
                // The notice and the list are toggled as a pair, so exactly one of them is visible
                // after loading.
                if (records.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager= new LinearLayoutManager(RecordActivity.this);
                    recyclerList.setLayoutManager(linearLayoutManager);
                    // The adapter is kept in a field because the remove callback runs later, on a
                    // user tap, and needs it to drop the row.
                    recordAdapter = new RecordAdapter(RecordActivity.this, records, new RecordAdapter.Listener() {
                        @Override
                        public void click_remove(Record record, int position) {
                            // Removes the record through WordDetailInterator and then through the
                            // adapter, which drops the tapped row. The toast text is fixed.
                            wordDetailInterator.DeleteGhiAmById(record);
                            recordAdapter.remove(record);
                            Toast.makeText(RecordActivity.this, "Remove file record success", Toast.LENGTH_SHORT).show();
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(recordAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Record> records) {

            }
        });

    }

    private void SetColorStatusBar() {
        String colortheme= Session.getColorTheme(RecordActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colortheme));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(colortheme));
    }

    private void initID() {
        ivClose = (ImageView) findViewById(R.id.ivClose);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.ivMore) {
            // Gravity.RIGHT here matches the side that onBackPressed checks and closes.
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onBackPressed() {
        // Looks up the same drawer_layout view that initID stored in the field.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open right drawer and stays on this screen. Only when the drawer is
        // closed does the default back behaviour finish the activity.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
