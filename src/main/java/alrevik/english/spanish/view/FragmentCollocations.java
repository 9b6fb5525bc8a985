/*
 * Runs the collocation search tab: it listens to the shared search field on MainTabActivity and,
 * on every edit, asks CollocationsPresenter for either the top list (empty text) or matching
 * results (any text). Each request passes the search type stored in Session. Results come back
 * through ResultSearchWord, the FragmentCollocationsView callback, which rebuilds the list adapter
 * each time. Tapping an item either leads to PremiumActivity once the Session collocation counter
 * passes 6, or records a recent search and opens the detail screen. MainTabActivity.instance must
 * already exist when the view is created, because InitId uses its search field and clear button.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.SearchCollocationsAdapter;
import alrevik.english.spanish.model.CollocationsInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Collocations;
import alrevik.english.spanish.presenter.CollocationsPresenter;
import alrevik.english.spanish.utils.Helper;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentCollocations extends Fragment implements TextWatcher, FragmentCollocationsView {

    View rootView;
    public RecyclerView recyclerList;
    public TextView tvNotification;
    RelativeLayout rlWrapper, rlBoxSearch, rlContent,rlResult;
    /**
     * Runs every search, both the top list and the typed queries.
     */
    CollocationsPresenter collocationsPresenter = null;
    /**
     * Used here only to record a tapped collocation as a recent search.
     */
    CollocationsInterator collocationsInterator = null;

    ProgressBar progressBar;



    SearchCollocationsAdapter searchCollocationsAdapter = null;

    /**
     * Holds the last non-empty result and is replaced, not appended to, on each new result.
     */
    ArrayList<Collocations> list = new ArrayList<>();

    public static MainActivity instance;
    RelativeLayout rlSwitchLang,rlHome,rlWrapSearch,rlBoxTypeType1,rlBoxTypeType2,rlBoxTypeType3,rlThayDoiNN;
    TextView tvBoxType1,tvBoxType2,tvBoxType3;
    WebView webviewHome;
    ProgressBar progressBarHome;
    ImageView ivMenu,ivBoxType1,ivBoxType2,ivBoxType3;
    TextView tvTitleWord;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collocations, null);
        // InitId must run before the first search and the title call, since ResultSearchWord and
        // setText use the views it binds.
        InitId();
        collocationsPresenter = new CollocationsPresenter(this, getActivity());
        collocationsInterator = new CollocationsInterator(getActivity());

        tvTitleWord.setText("Top collocations");
        // Initial load: an empty query with mode "top" fetches the top collocations before the
        // user types anything.
        collocationsPresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
            @Override
            public void onSuccess(ArrayList<Collocations> collocations) {
                collocationsPresenter.ResultSearchWord(collocations);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Collocations> collocations) {

            }
        });
        return rootView;
    }

    private void InitId() {
        rlWrapper = rootView.findViewById(R.id.rlWrapper);
        rlContent = rootView.findViewById(R.id.rlContent);
        rlBoxSearch = rootView.findViewById(R.id.rlBoxSearch);
        tvNotification = rootView.findViewById(R.id.tvNotification);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        rlResult = rootView.findViewById(R.id.rlResult);
        tvTitleWord = rootView.findViewById(R.id.tvTitleWord);

        rlHome = rootView.findViewById(R.id.rlHome);
        webviewHome = rootView.findViewById(R.id.webviewHome);
        progressBarHome = rootView.findViewById(R.id.progressBarHome);

        // Registers this fragment on the search EditText owned by MainTabActivity, so every edit
        // in that shared field reaches afterTextChanged here.
        MainTabActivity.instance.etValueSearch.addTextChangedListener(this);

        // requestFocus returns true only when the field actually takes focus, and only then is the
        // soft keyboard asked to show.
        if(MainTabActivity.instance.etValueSearch.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers again for the next view, so this view's registration ends with it.
        MainTabActivity.instance.etValueSearch.removeTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            rlHome.setVisibility(View.GONE);
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText("Results");
            collocationsPresenter.SearchWord(s.toString(), "search", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
                @Override
                public void onSuccess(ArrayList<Collocations> collocations) {
                    collocationsPresenter.ResultSearchWord(collocations);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Collocations> collocations) {

                }
            });

        } else {
            // The home panel returns only when the Session home-screen setting is exactly
            // "wordday"; any other value keeps it hidden.
            if(Session.getScreenHome(getActivity()).equals("wordday")) {
                rlHome.setVisibility(View.VISIBLE);
            }else {
                rlHome.setVisibility(View.GONE);
            }

            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.GONE);

            tvTitleWord.setText("Top collocations");
            collocationsPresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
                @Override
                public void onSuccess(ArrayList<Collocations> collocations) {
                    collocationsPresenter.ResultSearchWord(collocations);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Collocations> collocations) {

                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }



    @Override
    public void ResultSearchWord(final ArrayList<Collocations> collocations) {
        if (collocations.size() > 0) {
            list = collocations;
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);
            LinearLayoutManager mHomeMenuLayoutManager = new LinearLayoutManager(getActivity());
            recyclerList.setLayoutManager(mHomeMenuLayoutManager);
            searchCollocationsAdapter = new SearchCollocationsAdapter(getActivity(), list, new SearchCollocationsAdapter.CollocationsAdapterListener() {
                @Override
                public void click_item(Collocations item, int position) {
                    // A collocation counter from Session above 6 sends a tap to PremiumActivity
                    // instead of the detail screen: a value of 7 goes to premium, while 6 still
                    // opens the detail.
                    if(Session.getLimitCollocations(getActivity()) > 6){
                        Intent intent = new Intent(getActivity(), PremiumActivity.class);
                        startActivity(intent);
                    }else {
                        // Records the tapped item by its ID with an empty word string before the
                        // detail screen opens.
                        collocationsInterator.SaveRecentSearchWord("", item.getId());

                        Intent intent = new Intent(getActivity(), CollocationsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // collocations, the full result list captured through the final parameter, is sent
                        // with the tapped position under the extra "COLLOCATIONS".
                        bundle.putSerializable("objects", collocations);
                        bundle.putInt("index", position);
                        intent.putExtra("COLLOCATIONS", bundle);
                        startActivity(intent);
                    }

                }

                @Override
                public void click_like(Collocations item, int position) {

                }

                @Override
                public void click_phatam(Collocations item, int position) {
                    // This handler's only effect is to hide the keyboard for the shared search
                    // field.
                    Helper.hideKeyboard(getActivity(),  MainTabActivity.instance.etValueSearch);

                }

                @Override
                public void check_filter(int total) {
                    if (total == 0) {

                        recyclerList.setVisibility(View.GONE);
                        tvNotification.setGravity(Gravity.CENTER_HORIZONTAL);
                        tvNotification.setText(getResources().getString(R.string.no_result));
                        tvNotification.setVisibility(View.VISIBLE);

                    } else {
                        recyclerList.setVisibility(View.VISIBLE);
                        tvNotification.setVisibility(View.GONE);
                    }
                }
            });

            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(searchCollocationsAdapter);

        } else {

            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }

    /**
     * Clears the adapter's filter with an empty string. Before the first non-empty result the
     * adapter is still null and nothing happens.
     */
    public void CloseEditSearch(){
        if(searchCollocationsAdapter!=null){
            searchCollocationsAdapter.getFilter().filter("");
        }
    }
}
