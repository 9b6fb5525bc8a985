/*
 * Lists apps fetched through MoreAppInterator with the "study" argument in a themed screen. The
 * progress bar shows and the list stays hidden until the success callback builds a UsAppAdapter
 * and swaps their visibility. When the no-network callback fires, nothing changes, so the progress
 * bar keeps showing. The close button finishes the activity.
 */
package alrevik.english.spanish.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.UsAppAdapter;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.MoreAppInterator;
import alrevik.english.spanish.model.entity.MoreApp;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class UsAppActivity extends MyActivity implements View.OnClickListener {
    ImageView ivClose;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    RelativeLayout rlTopBar;
    UsAppAdapter usAppAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_app);
        // Runs before SetColorStatusBar, which paints rlTopBar, and before the visibility calls
        // below, which need the views bound.
        initID();
        SetColorStatusBar();
        progressBar.setVisibility(View.VISIBLE);
        recyclerList.setVisibility(View.GONE);
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        // The layout manager is attached before the fetch, so the success callback only has to set
        // the adapter.
        recyclerList.setLayoutManager(llm);
        MoreAppInterator.GetListMoreApp(UsAppActivity.this, "study", new LoadCallBackListenerOut<ArrayList<MoreApp>>() {
            @Override
            public void onSuccess(ArrayList<MoreApp> list) {
                // The list is shown and the spinner hidden even when the returned list is empty.
                recyclerList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                usAppAdapter=new UsAppAdapter(UsAppActivity.this, list);
                recyclerList.setItemAnimator(new DefaultItemAnimator());
                recyclerList.setAdapter(usAppAdapter);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<MoreApp> list) {
            }
        });
    }

    /**
     * The same theme colouring as the topic screen: the status bar is coloured from API 21, and
     * the top bar on every version. Color.parseColor throws on an unparseable theme string.
     */
    private void SetColorStatusBar(){
        String color_theme= Session.getColorTheme(UsAppActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color_theme));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color_theme));

    }

    private void initID(){
        ivClose = (ImageView) findViewById(R.id.ivClose);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivClose:
                finish();
                break;

        }
    }
}
