/*
 * Runs the culture search tab. It follows the same path as the collocation tab: edits in
 * MainTabActivity's shared search field trigger a "top" or "search" request through
 * CulturePresenter. Results arrive in ResultSearchWord, the FragmentCultureView callback, which
 * rebuilds the list. This tab has no home panel, no keyboard handling and no premium check.
 * Tapping an entry always opens CultureDetailActivity with the whole result list.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.CultureAdapter;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Culture;
import alrevik.english.spanish.presenter.CulturePresenter;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentCulture extends Fragment implements TextWatcher, FragmentCultureView {

    View rootView;
    public RecyclerView recyclerList;
    public TextView tvNotification;
    RelativeLayout rlWrapper, rlBoxSearch, rlContent,rlResult;
    CulturePresenter culturePresenter = null;

    ProgressBar progressBar;

    /**
     * Stays null until the first non-empty result, which CloseEditSearch relies on before
     * filtering.
     */
    CultureAdapter cultureAdapter = null;

    ArrayList<Culture> list = new ArrayList<>();
    TextView tvTitleWord;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_culture, null);
        // InitId binds tvTitleWord and the result views, so it must come before setText and the
        // first search.
        InitId();

        culturePresenter = new CulturePresenter(this, getActivity());

        tvTitleWord.setText("Top culture");

        // Initial load: empty text with mode "top" fills the list with the top culture entries.
        culturePresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Culture>>() {
            @Override
            public void onSuccess(ArrayList<Culture> cultures) {
                culturePresenter.ResultSearchWord(cultures);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Culture> cultures) {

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

        // Hooks this fragment onto MainTabActivity's shared search field, which therefore has to
        // exist when the view is created.
        MainTabActivity.instance.etValueSearch.addTextChangedListener(this);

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

            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText("Results");
            culturePresenter.SearchWord(s.toString(), "search", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Culture>>() {
                @Override
                public void onSuccess(ArrayList<Culture> cultures) {
                    culturePresenter.ResultSearchWord(cultures);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Culture> cultures) {

                }
            });

        } else {

            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText("Top culture");
            culturePresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Culture>>() {
                @Override
                public void onSuccess(ArrayList<Culture> cultures) {
                    culturePresenter.ResultSearchWord(cultures);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Culture> cultures) {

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
    public void onResume() {
        super.onResume();


    }

    /**
     * Resets the adapter's filter to an empty string. It does nothing while no non-empty result
     * has created the adapter yet.
     */
    public void CloseEditSearch(){
        if(cultureAdapter!=null){
            cultureAdapter.getFilter().filter("");
        }
    }

    @Override
    public void ResultSearchWord(final ArrayList<Culture> cultures) {
        if (cultures.size() > 0) {
            list = cultures;
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);
            LinearLayoutManager mHomeMenuLayoutManager = new LinearLayoutManager(getActivity());
            recyclerList.setLayoutManager(mHomeMenuLayoutManager);
            cultureAdapter = new CultureAdapter(getActivity(), list, new CultureAdapter.CultureAdapterListener() {
                @Override
                public void click_item(Culture item, int position) {

                    Intent intent = new Intent(getActivity(), CultureDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The complete result list and the tapped index travel in one Bundle under the
                    // extra "CULTURE".
                    bundle.putSerializable("objects", cultures);
                    bundle.putInt("index", position);
                    intent.putExtra("CULTURE", bundle);
                    startActivity(intent);
                }

                @Override
                public void click_like(Culture item, int position) {

                }

                @Override
                public void click_phatam(Culture item, int position) {

                }

                @Override
                public void check_filter(int total) {

                }
            });

            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(cultureAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }


}
