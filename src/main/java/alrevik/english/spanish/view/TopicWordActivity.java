/*
 * Shows the words of one topic in a list, with a right-side menu drawer and a banner ad. onCreate
 * binds the views, colours the bars from the saved theme colour and reads the Topic from the
 * launching intent. It then asks WordInterator for that topic's words and fills the RecyclerView
 * through a SearchWordAdapter in the success callback. Tapping a word opens WordDetailActivity,
 * which is handed the whole list and the tapped position. Back and the close button first close an
 * open drawer, then leave the screen.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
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

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.SearchWordAdapter;
import alrevik.english.spanish.menu.MenuMoreAppDrawnerFragment;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.WordInterator;
import alrevik.english.spanish.model.entity.Topic;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.utils.BaseSettup;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class TopicWordActivity extends MyActivity implements View.OnClickListener {
    WordInterator wordInterator;
    DrawerLayout drawerLayout = null;
    Toolbar toolbar;

    RelativeLayout rlWrapper;
    RelativeLayout rlContent;
    ImageView ivClose;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    TextView tvNotification;
    ImageView ivMore;
    RelativeLayout rlTopBar;
    TextView tvTitle;
    /*ADAPTER*/
    ArrayList<Word> list=new ArrayList<>();
    SearchWordAdapter searchWordAdapter;
    /**
     * Set only in onCreate from the "TOPIC" extra; the title and the word query both read it.
     */
    Topic topic=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_word);
        // Must run first: SetColorStatusBar paints rlTopBar, and the drawer setup below needs
        // drawerLayout, both found here.
        initID();
        SetColorStatusBar();
        wordInterator=new WordInterator(this);
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        // The caller must put a serialized Topic under "TOPIC"; without it topic is null and the
        // next line throws.
        topic=(Topic) getIntent().getSerializableExtra("TOPIC");
        tvTitle.setText("Topic "+topic.getName());
        wordInterator.GetListWordTopic(topic, new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(final ArrayList<Word> list) {
                // A non-empty result hides the notice and builds the adapter; an empty one shows
                // "No result" and hides the list instead.
                if(list.size()>0){
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    final LinearLayoutManager llm = new LinearLayoutManager(TopicWordActivity.this);
                    recyclerList.setLayoutManager(llm);
                    // The adapter gets the callback's list, not the empty list field; only
                    // click_item has behaviour, and like, pronunciation and filter events are
                    // ignored.
                    searchWordAdapter=new SearchWordAdapter(TopicWordActivity.this, list, new SearchWordAdapter.WordAdapterListener() {
                        @Override
                        public void click_item(Word word, int position) {//show word detail
                            Intent i = new Intent(TopicWordActivity.this, WordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The full result list goes under "objects" and the tapped position
                            // under "index", so the detail screen can locate the word within the
                            // list; "type" is left empty.
                            bundle.putSerializable("objects",  list);
                            bundle.putInt("index", position);
                            bundle.putString("type", "");
                            i.putExtra("WORD",bundle);
                            startActivity(i);
                        }

                        @Override
                        public void click_like(Word word, int position) {
                        }

                        @Override
                        public void click_phatam(Word word, int position) {
                        }

                        @Override
                        public void check_filter(int total) {
                        }


                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);
                }else{
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> list) {

            }
        });
        BaseSettup baseSettup=new BaseSettup(TopicWordActivity.this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the stored theme string is not a colour
     * it can parse.
     */
    private void SetColorStatusBar(){
        String color_theme= Session.getColorTheme(TopicWordActivity.this);
        // Status bar colouring exists only from API 21; drawing system bar backgrounds must be on
        // and translucency off, or setStatusBarColor has no visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color_theme));
        }
        // The top bar is tinted on every API level, so older devices still show the theme colour
        // there.
        rlTopBar.setBackgroundColor(Color.parseColor(color_theme));
    }

    private void initID(){
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivClose:
                finish();
                break;
            case R.id.ivMore:
                // The drawer is attached at the right edge, so it opens with Gravity.RIGHT;
                // onBackPressed checks the same side.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
