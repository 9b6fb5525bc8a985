/*
 * Shows a list of MoreApp entries requested from MoreAppInterator under the "study" key. The
 * spinner is shown and the list hidden until the request succeeds; then the two swap and a
 * DictionaryUsAdapter fills the list. On a network error nothing changes, so the spinner stays up.
 * The close icon finishes the activity, and the status and top bars take the Session theme colour.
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
import alrevik.english.spanish.adapter.DictionaryUsAdapter;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.MoreAppInterator;
import alrevik.english.spanish.model.entity.MoreApp;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class DictionaryUsActivity extends MyActivity implements View.OnClickListener {
    ImageView ivClose;
    RelativeLayout rlTopBar;
    ProgressBar progressBar;
    RecyclerView recyclerList;
    DictionaryUsAdapter dictionaryUsAdapter=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_us);
        InitId();
        SetColorStatusBar();
        progressBar.setVisibility(View.VISIBLE);
        recyclerList.setVisibility(View.GONE);
        // The layout manager is attached before the request starts, so the list can lay out
        // whenever the adapter is set.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(DictionaryUsActivity.this);
        recyclerList.setLayoutManager(mLayoutManager);
        MoreAppInterator.GetListMoreApp(this, "study", new LoadCallBackListenerOut<ArrayList<MoreApp>>() {
            @Override
            public void onSuccess(ArrayList<MoreApp> list) {
                // The list is shown and the spinner hidden before binding; the adapter gets the
                // list exactly as delivered, so an empty list leaves a visible but blank list.
                recyclerList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                dictionaryUsAdapter=new DictionaryUsAdapter(DictionaryUsActivity.this,list);
                recyclerList.setItemAnimator(new DefaultItemAnimator());
                recyclerList.setAdapter(dictionaryUsAdapter);
            }
            @Override
            public void onErrorNoNetwork(ArrayList<MoreApp> list) {
            }
        });
    }
    private void InitId() {
        ivClose=(ImageView) findViewById(R.id.ivClose);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        recyclerList=(RecyclerView) findViewById(R.id.recyclerList);
        rlTopBar=(RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
        }
    }
    /**
     * Tints the status bar only on API 21 and up and the top bar on every version; an unparseable
     * theme colour throws from Color.parseColor.
     */
    private void SetColorStatusBar(){
        String color= Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }

        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }
}
