/*
 * Lists the saved favourite culture entries, reusing the favourite-word layout. onCreateView
 * inflates that layout, binds its views through InitId and asks CultureInterator.GetListFavourite
 * for the favourites. The onSuccess callback either fills a list backed by CultureAdapter or, for
 * an empty result, hides the list and shows a "No result" message. Tapping a row opens
 * CultureDetailActivity with the full list and the tapped position.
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
import alrevik.english.spanish.adapter.CultureAdapter;
import alrevik.english.spanish.model.CultureInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Culture;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentFavouriteCulture extends Fragment {
    // Initiate variables
    CultureAdapter cultureAdapter;
    CultureInterator cultureInterator;

    public RecyclerView recyclerList;
    TextView tvNotification;
    ArrayList<Culture> list = new ArrayList<>();
    ProgressBar progressBar;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The shared fragment_favourite_word layout must contain the progressBar, recyclerList and
        // tvNotification ids, because InitId looks up all three in rootView. The null parent
        // leaves the root's layout parameters unresolved against the container.
        rootView = inflater.inflate(R.layout.fragment_favourite_word, null);
        // Must come before the request, because onSuccess writes to tvNotification and
        // recyclerList and may run before this method returns.
        InitId();

        cultureInterator = new CultureInterator(getActivity());
        cultureInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Culture>>() {
            @Override
            public void onSuccess(final ArrayList<Culture> response) {

                // A response with at least one entry shows the list, and zero entries fall through
                // to the message branch.
                if (response.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);

                    LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
                    // A fresh LinearLayoutManager gives the vertical, single-column arrangement
                    // the adapter's rows are drawn in.
                    recyclerList.setLayoutManager(llManager);

                    cultureAdapter = new CultureAdapter(getActivity(), response, new CultureAdapter.CultureAdapterListener() {
                        @Override
                        public void click_item(Culture item, int position) {
                            Intent i = new Intent(getActivity(), CultureDetailActivity.class);
                            Bundle b = new Bundle();
                            // The entire response is sent under "objects" with the tapped position
                            // under "index", rather than only the tapped item. Both are wrapped in
                            // one Bundle under the "CULTURE" extra.
                            b.putSerializable("objects", response);
                            b.putInt("index", position);
                            i.putExtra("CULTURE", b);
                            startActivity(i);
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
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    // With no entries the list is hidden and never receives an adapter.
                    recyclerList.setVisibility(View.GONE);
                }

            }

            @Override
            public void onErrorNoNetwork(ArrayList<Culture> response) {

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
