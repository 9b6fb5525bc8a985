/*
 * Lists the saved favourite thesaurus entries in the shared favourite-word layout. onCreateView
 * inflates the layout, binds its views through InitId, then calls
 * ThesaurusInterator.GetListFavourite. Its onSuccess callback either builds a ThesaurusAdapter
 * list or shows a "No result" message when nothing comes back. A row tap opens
 * ThesaurusDetailActivity with the whole list and the tapped position.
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
import alrevik.english.spanish.adapter.ThesaurusAdapter;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.ThesaurusInterator;
import alrevik.english.spanish.model.entity.Thesaurus;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentFavouriteThesaurus extends Fragment {
    // Initiate variables
    ThesaurusAdapter thesaurusAdapter;
    ThesaurusInterator thesaurusInterator;

    public RecyclerView recyclerList;
    TextView tvNotification;
    ArrayList<Thesaurus> list = new ArrayList<>();
    ProgressBar progressBar;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The fragment_favourite_word layout must contain the progressBar, recyclerList and
        // tvNotification ids that InitId looks up in rootView.
        rootView = inflater.inflate(R.layout.fragment_favourite_word, null);
        // Views are bound before the request is made, so the callback never touches unset fields,
        // even if it fires straight away.
        InitId();

        thesaurusInterator = new ThesaurusInterator(getActivity());
        thesaurusInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Thesaurus>>() {
            @Override
            public void onSuccess(final ArrayList<Thesaurus> response) {

                // Visibility is switched in both branches, so exactly one of the list or the
                // message is visible afterwards.
                if (response.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);

                    LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
                    recyclerList.setLayoutManager(llManager);

                    // ThesaurusAdapter's listener only declares click_item, so a row tap is the
                    // single interaction handled here.
                    thesaurusAdapter = new ThesaurusAdapter(getActivity(), response, new ThesaurusAdapter.ThesaurusAdapterListener() {
                        @Override
                        public void click_item(Thesaurus item, int position) {
                            Intent i = new Intent(getActivity(), ThesaurusDetailActivity.class);
                            Bundle b = new Bundle();
                            // The full response travels under "objects" and the position under
                            // "index", nested in one Bundle stored as the "THESAURUS" extra.
                            b.putSerializable("objects", response);
                            b.putInt("index", position);
                            i.putExtra("THESAURUS", b);
                            startActivity(i);
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(thesaurusAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    // For an empty result the RecyclerView is hidden and no adapter is attached.
                    recyclerList.setVisibility(View.GONE);
                }

            }

            @Override
            public void onErrorNoNetwork(ArrayList<Thesaurus> response) {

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
