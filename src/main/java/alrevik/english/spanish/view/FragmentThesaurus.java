/*
 * Shows thesaurus entries tied to the host activity's shared search field, with no home page.
 * onCreateView binds views, registers the fragment as a TextWatcher on
 * MainTabActivity.instance.etValueSearch, creates ThesaurusPresenter and asks for the top entries.
 * Each edit asks for a "search" list when there is text or a "top" list when the field is empty,
 * and passes each success to the presenter. ResultSearchWord, the FragmentThesaurusView entry
 * point, draws a list into a new ThesaurusAdapter, and a tapped entry opens
 * ThesaurusDetailActivity.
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
import alrevik.english.spanish.adapter.ThesaurusAdapter;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Thesaurus;
import alrevik.english.spanish.presenter.ThesaurusPresenter;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

/**
 * The fragment is both the watcher of the activity's search field and the view passed to
 * ThesaurusPresenter.
 */
public class FragmentThesaurus extends Fragment implements TextWatcher , FragmentThesaurusView {

    View rootView;
    RelativeLayout rlWrapper;
    RelativeLayout rlContent;
    RelativeLayout rlBoxSearch;
    public TextView tvNotification;
    public RecyclerView recyclerList;
    RelativeLayout rlResult;
    TextView tvTitleWord;
    ProgressBar progressBar;

    /**
     * Stays null until onCreateView, and afterTextChanged calls it without checking, so text
     * changes must not come in before then.
     */
    ThesaurusPresenter thesaurusPresenter = null;
    /**
     * Null until the first non-empty result, which is why CloseEditSearch checks it.
     */
    ThesaurusAdapter thesaurusAdapter = null;
    /**
     * Holds the last non-empty result. An empty result leaves it as it was.
     */
    ArrayList<Thesaurus> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_thesaurus, null);

        // InitId registers the watcher before the presenter below is created. The first "top"
        // request follows right after.
        InitId();

        thesaurusPresenter = new ThesaurusPresenter(this, getActivity());
        tvTitleWord.setText("Top thesaurus");
        thesaurusPresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Thesaurus>>() {
            @Override
            public void onSuccess(ArrayList<Thesaurus> data) {
                thesaurusPresenter.ResultSearchWord(data);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Thesaurus> data) {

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

        // The field belongs to the activity, so onDestroyView removes this listener again.
        MainTabActivity.instance.etValueSearch.addTextChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers again for the next view, so this view's registration ends with it.
        MainTabActivity.instance.etValueSearch.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Typing "bi" searches "bi" in "search" mode and shows the close icon. Clearing the field
        // hides the icon and reloads the top entries.
        if (editable.length() > 0) {
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText("Results");
            thesaurusPresenter.SearchWord(editable.toString(), "search", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Thesaurus>>() {
                @Override
                public void onSuccess(ArrayList<Thesaurus> data) {
                    thesaurusPresenter.ResultSearchWord(data);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Thesaurus> data) {

                }
            });
        } else {
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText("Top thesaurus");
            thesaurusPresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Thesaurus>>() {
                @Override
                public void onSuccess(ArrayList<Thesaurus> data) {
                    thesaurusPresenter.ResultSearchWord(data);
                }
                @Override
                public void onErrorNoNetwork(ArrayList<Thesaurus> data) {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Filtering with "" clears the current adapter's filter. It does nothing before the first
     * non-empty result.
     */
    public void CloseEditSearch() {
        if (thesaurusAdapter != null){
        thesaurusAdapter.getFilter().filter("");}
    }

    @Override
    public void ResultSearchWord(ArrayList<Thesaurus> list) {
        // An empty result hides the result area and shows "No results", and keeps the previous
        // list and adapter.
        if (list.size() > 0) {
            this.list = list;
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerList.setLayoutManager(llm);

            // A new adapter is built for each result, so the filter CloseEditSearch clears is
            // always the one on screen.
            thesaurusAdapter = new ThesaurusAdapter(getActivity(), this.list, new ThesaurusAdapter.ThesaurusAdapterListener() {
                @Override
                public void click_item(Thesaurus th, int pos) {
                    Intent intent = new Intent(getActivity(), ThesaurusDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole result list and the tapped position go to the detail screen in a
                    // Bundle under the extra "THESAURUS".
                    bundle.putSerializable("objects", list);
                    bundle.putInt("index", pos);
                    intent.putExtra("THESAURUS", bundle);
                    startActivity(intent);
                    // The slide animation is set right after startActivity so that it applies to
                    // this transition.
                    getActivity().overridePendingTransition(R.anim.slide_show_left, R.anim.slide_hide_left);
                }
            });

            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(thesaurusAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }
}
