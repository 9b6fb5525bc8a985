/*
 * Shows the saved favourite words for the current language direction as a tappable list, and opens
 * the detail screen for a tapped word. onCreate binds the views, colours the bars, wires the
 * navigation drawer and then asks WordInterator for the favourites. The result arrives through a
 * callback, which either builds the list adapter or shows the no-result message. The close and
 * more buttons and the back key act on the activity and on the drawer, which opens from the right.
 * A footer banner ad is attached at the end of onCreate.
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

public class FavouriteWordActivity extends MyActivity implements View.OnClickListener {

    ImageView ivClose, ivMore;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    TextView tvNotification;
    DrawerLayout drawerLayout = null;

    ArrayList<Word> list = new ArrayList<>();
    WordInterator wordInterator;
    RelativeLayout rlWrapper, rlTopBar,rlContent;
    Toolbar toolbar;
    SearchWordAdapter searchWordAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_word);
        // initID has to run before SetColorStatusBar and drawerFragment.setUp, because both use
        // views bound here (rlTopBar and drawerLayout); calling them earlier would dereference
        // null fields.
        initID();
        SetColorStatusBar();
        wordInterator = new WordInterator(this);
        // The drawer fragment is looked up by its ID in the inflated layout, so setContentView
        // must already have run; setUp links it to the drawerLayout and toolbar that initID bound.
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        // The language switch stored in Session decides which favourites list is loaded. The
        // answer comes back in onSuccess rather than as a return value.
        wordInterator.GetListFavourite(Session.getLangSwitch(FavouriteWordActivity.this), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(final ArrayList<Word> list) {
                // A non-empty result hides the notification and shows the recycler; an empty one
                // does the reverse and sets the no_result text.
                if (list.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager mHomeMenuLayoutManager = new LinearLayoutManager(FavouriteWordActivity.this);
                    recyclerList.setLayoutManager(mHomeMenuLayoutManager);
                    searchWordAdapter = new SearchWordAdapter(FavouriteWordActivity.this, list, new SearchWordAdapter.WordAdapterListener() {
                        @Override
                        public void click_item(Word item, int position) {
                            Intent intent = new Intent(FavouriteWordActivity.this, WordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // ArrayList is Serializable, but writing the bundle also needs every
                            // Word inside it to be serializable.
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", position);
                            bundle.putString("type", "");
                            intent.putExtra("WORD", bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void click_like(Word item, int position) {

                        }

                        @Override
                        public void click_phatam(Word item, int position) {

                        }

                        @Override
                        public void check_filter(int total) {



                        }
                    });

                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);

                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText(getResources().getString(R.string.no_result));
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> list) {

            }
        });

        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(this.getResources().getString(R.string.ads_1), rlWrapper,rlContent);
    }

    /**
     * Colours the top bar, and on API 21 and above also the status bar, from the theme colour
     * string in Session. Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse, such as one without a leading '#'.
     */
    private void SetColorStatusBar() {
        String colorTheme = Session.getColorTheme(FavouriteWordActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the window draws its own system bar
            // backgrounds and the translucent status flag is cleared, hence these two calls first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }

        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));
    }

    /**
     * Binds every view this screen uses and registers the activity as the click listener for close
     * and more, which onClick tells apart by view ID.
     */
    private void initID() {
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        ivClose = findViewById(R.id.ivClose);
        progressBar = findViewById(R.id.progressBar);
        recyclerList = findViewById(R.id.recyclerList);
        tvNotification = findViewById(R.id.tvNotification);
        ivMore = findViewById(R.id.ivMore);
        drawerLayout = findViewById(R.id.drawer_layout);
        rlTopBar = findViewById(R.id.rlTopBar);
        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.ivMore) {
            // The drawer is opened from Gravity.RIGHT, so the drawer view in the layout must use
            // that gravity; otherwise DrawerLayout throws because no drawer is found.
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
