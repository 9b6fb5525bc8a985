/*
 * Lists the CategoryContent entries of one Category passed in the intent, in a vertical
 * RecyclerView. onCreate reads the category, sets the title and theme colours, loads the entries
 * through CategoryInterator and then asks BaseSettup for a footer ad banner. An empty result shows
 * tvNotification instead of the list, and the close icon finishes the activity.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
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
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.CategoryListAdapter;
import alrevik.english.spanish.model.CategoryInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Category;
import alrevik.english.spanish.model.entity.CategoryContent;
import alrevik.english.spanish.utils.BaseSettup;
import alrevik.english.spanish.utils.MyActivity;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class CategoryListActivity extends MyActivity implements View.OnClickListener{
    ImageView ivClose;
    ImageView ivMore;
    TextView tvTitle;
    RelativeLayout rlTopBar;
    CategoryInterator categoryInterator=null;
    CategoryListAdapter categoryListAdapter=null;
    public RecyclerView recyclerList;
    RelativeLayout rlContent;
    TextView tvNotification;
    RelativeLayout rlWrapper;
    ProgressBar progressBar;
    Category category=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        initID();
        SetColorStatusBar();

        //set title
        Intent intent = getIntent();
        // Requires a serializable "CATEGORY" extra; a missing one makes the next line throw.
        category=(Category) intent.getSerializableExtra("CATEGORY");

        tvTitle.setText(category.getName());
        categoryInterator=new CategoryInterator(this);
        LoadData();
        //set adsbanner footer
        BaseSettup base=new BaseSettup(this);
        // The ad unit id comes from the ads_1 string resource; both containers are handed to
        // BaseSettup, which places the banner.
        base.SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlWrapper,rlContent);

    }
    /**
     * The status bar is tinted only on API 21 and up, the top bar on every version, and an
     * unparseable theme colour throws from Color.parseColor.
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
    private void initID() {
        rlWrapper=(RelativeLayout)findViewById(R.id.rlWrapper);
        rlContent=(RelativeLayout)findViewById(R.id.rlContent);
        ivClose=(ImageView) findViewById(R.id.ivClose);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        recyclerList=(RecyclerView) findViewById(R.id.recyclerList);
        tvNotification=(TextView) findViewById(R.id.tvNotification);
        tvTitle=(TextView) findViewById(R.id.tvTitle);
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
     * Two requests run in sequence: the first success attaches the layout manager and issues the
     * same request for the same category again, and the adapter is built from that second result.
     * The layout manager is set before the adapter so the list can lay out as soon as the adapter
     * arrives.
     */
    private void LoadData() {
        //load category content
        categoryInterator.GetListCategoryContent(category, new LoadCallBackListenerOut<ArrayList<CategoryContent>>() {
            @Override
            public void onSuccess(ArrayList<CategoryContent> list_category_content) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(CategoryListActivity.this);
                recyclerList.setLayoutManager(mLayoutManager);
                categoryInterator.GetListCategoryContent(category, new LoadCallBackListenerOut<ArrayList<CategoryContent>>() {
                    @Override
                    public void onSuccess(ArrayList<CategoryContent> list) {
                        // A non-empty list gets a CategoryListAdapter and hides the notice; an
                        // empty list leaves the RecyclerView without an adapter and shows
                        // tvNotification. Example: 0 entries shows only the notice, 3 entries show
                        // three rows and no notice.
                        if(list.size()>0){
                            categoryListAdapter=new CategoryListAdapter(CategoryListActivity.this,list,category);
                            recyclerList.setItemAnimator(new DefaultItemAnimator());
                            recyclerList.setAdapter(categoryListAdapter);
                            tvNotification.setVisibility(View.GONE);
                        }else{
                            tvNotification.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onErrorNoNetwork(ArrayList<CategoryContent> list) {
                    }
                });
            }
            // A network error does nothing at either level, so neither the list nor the notice
            // changes from the layout's initial state.
            @Override
            public void onErrorNoNetwork(ArrayList<CategoryContent> list) {
            }
        });
    }

}
