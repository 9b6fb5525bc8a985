/*
 * Shows the user's past word searches for the language direction stored in Session, fetched
 * through WordInterator.GetListHistory. When the callback returns a non-empty list, it sets up the
 * RecyclerView with a SearchWordAdapter, and tapping a row opens WordDetailActivity with the whole
 * list and the tapped index. An empty result hides the list and shows the no_result text instead.
 * The top bar and status bar take the Session theme color. ivClose finishes the screen, ivMore
 * opens the right-hand drawer, and Back closes that drawer before it leaves the screen.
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
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.utils.BaseSettup;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class HistorySearchWordActivity extends MyActivity implements View.OnClickListener{
    RelativeLayout rlWrapper,rlContent,rlTopBar;
    ImageView ivClose,ivMore;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    TextView tvNotification;
    ArrayList<Word> list = new ArrayList<>();
    WordInterator wordInterator;
    SearchWordAdapter searchWordAdapter;
    Toolbar toolbar;
    /**
     * Stays null until initID looks it up, so onClick, the drawer setup and the drawer fragment
     * all depend on initID having run first.
     */
    DrawerLayout drawerLayout = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_search_word);
        // Must come before SetColorStatusBar, which colors rlTopBar, and before the drawer setup,
        // which passes drawerLayout; otherwise both would see null views.
        initID();                                                                                   //Khai báo ID.
        SetColorStatusBar();
        wordInterator = new WordInterator(this);

        // The fragment is found by its id in the inflated layout, so this cast and the setUp call
        // need activity_history_search_word to contain fragment_navigation_drawer.
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        //================================================================================Lịch sử tìm từ
        wordInterator.GetListHistory(Session.getLangSwitch(HistorySearchWordActivity.this), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> words) {
                // The list size alone decides which of the two views is visible; the two branches
                // always set them to opposite states.
                if (words.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    //-------------------------------------------Cài đặt cho recyclerList
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HistorySearchWordActivity.this);
                    recyclerList.setLayoutManager(linearLayoutManager);
                    searchWordAdapter = new SearchWordAdapter(HistorySearchWordActivity.this, words, new SearchWordAdapter.WordAdapterListener() {
                        @Override
                        public void click_like(Word word,int position) {
                        }
                        @Override
                        public void click_phatam(Word word,int position) {
                        }
                        @Override
                        public void click_item(Word word,int position) {
                            Intent intent = new Intent(HistorySearchWordActivity.this, WordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The whole result list goes into the bundle along with the tapped
                            // position, so the detail screen receives every word, not just the
                            // tapped one; everything travels under the single extra key "WORD".
                            bundle.putSerializable("objects", words);
                            bundle.putInt("index", position);
                            bundle.putString("type","");
                            intent.putExtra("WORD", bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void check_filter(int total) {

                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);
                }
                else
                {
                    // With zero results, the no_result string replaces the list.
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText(getResources().getString(R.string.no_result));
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> dataLocal) {

            }
        });

        //===========================================================================
        BaseSettup baseSettup = new BaseSettup(this);
        // The banner setup runs last, after the layout and views exist, and receives the wrapper
        // and content layouts found in initID.
        baseSettup.SetAdsBannerFooter(this.getResources().getString(R.string.ads_1), rlWrapper,rlContent);
    }

    private void SetColorStatusBar()
    {
        // The stored theme must be a string that Color.parseColor accepts, such as "#3F51B5"; any
        // other value makes both parseColor calls below throw IllegalArgumentException.
        String colorTheme                               = Session.getColorTheme(this);
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar, but rlTopBar is still colored on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window                                   = getWindow();
            // setStatusBarColor has no visible effect unless the window draws system bar
            // backgrounds and the translucent-status flag is cleared, so these two flags come
            // first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));
    }

    private void initID()
    {
        rlWrapper                                       = findViewById(R.id.rlWrapper);
        rlContent                                       = findViewById(R.id.rlContent);
        ivClose                                         = findViewById(R.id.ivClose);
        progressBar                                     = findViewById(R.id.progressBar);
        recyclerList                                    = findViewById(R.id.recyclerList);
        tvNotification                                  = findViewById(R.id.tvNotification);
        ivMore                                          = findViewById(R.id.ivMore);
        drawerLayout                                    = findViewById(R.id.drawer_layout);
        rlTopBar                                        = findViewById(R.id.rlTopBar);
        // Both image views share this activity as their listener; onClick tells them apart by view
        // id.
        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }


    @Override
    public void onClick(View view)
    {
        // Views other than ivClose and ivMore fall through the switch and do nothing.
        switch (view.getId())
        {
            case R.id.ivClose:
                finish();
                break;

            case R.id.ivMore:
                // The drawer opens from the right edge, the same edge onBackPressed checks.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    //=======================================================================================
    @Override
    public void onBackPressed() {
        DrawerLayout drawer                         = findViewById(R.id.drawer_layout);
        // While the right drawer is open, Back only closes it, so a second press is needed to
        // leave the screen.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }

    }
}
