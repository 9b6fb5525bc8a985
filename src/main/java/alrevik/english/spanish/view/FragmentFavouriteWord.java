/*
 * Lists the saved favourite words. onCreateView inflates the favourite-word layout, binds its
 * views through InitId and calls WordInterator.GetListFavourite. Its onSuccess callback either
 * builds a SearchWordAdapter list or shows a "No result" message when the response is empty.
 * Tapping a row opens WordDetailActivity with the full list, the tapped position and an empty
 * type.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.SearchWordAdapter;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.WordInterator;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentFavouriteWord extends Fragment {
    // Initiate variables
    SearchWordAdapter searchWordAdapter;
    WordInterator wordInterator;

    public RecyclerView recyclerList;
    TextView tvNotification;
    ArrayList<Word> list = new ArrayList<>();
    ProgressBar progressBar;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent leaves the root's layout parameters unresolved against the
        // container. rootView must be set first because InitId searches it.
        rootView = inflater.inflate(R.layout.fragment_favourite_word, null);
        // Binds progressBar, recyclerList and tvNotification before the request, so onSuccess can
        // use them even if it runs before this method returns.
        InitId();

        wordInterator = new WordInterator(getActivity());
        wordInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(final ArrayList<Word> response) {

                // Any non-empty response shows the list, and zero words switch to the message
                // branch.
                if (response.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);

                    LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
                    recyclerList.setLayoutManager(llManager);

                    searchWordAdapter = new SearchWordAdapter(getActivity(), response, new SearchWordAdapter.WordAdapterListener() {
                        @Override
                        public void click_item(Word item, int position) {
                            // Only item taps start an activity; the like, phatam and filter
                            // callbacks below do nothing.
                            Intent i = new Intent(getActivity(), WordDetailActivity.class);
                            Bundle b = new Bundle();
                            // The whole response is sent, not just the tapped word, together with
                            // its position under "index".
                            b.putSerializable("objects", response);
                            b.putInt("index", position);
                            // From this screen the "type" entry is always an empty string. All
                            // three entries travel in one Bundle under the "WORD" extra.
                            b.putString("type", "");
                            i.putExtra("WORD", b);
                            startActivity(i);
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
                    tvNotification.setText("No result");
                    // With no words the list stays hidden and never receives an adapter.
                    recyclerList.setVisibility(View.GONE);
                }

            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> response) {

            }
        });

        return rootView;
    }

    private void InitId(){
        progressBar = rootView.findViewById(R.id.progressBar);
        // Initiate recyclerView
        recyclerList = rootView.findViewById(R.id.recyclerList);
        tvNotification = rootView.findViewById(R.id.tvNotification);
    }
}
