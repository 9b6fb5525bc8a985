/*
 * Shows the saved favourite collocations in a vertical list. onCreateView inflates the layout,
 * finds its views through InitId, then asks CollocationsInterator.GetListFavourite for the
 * favourites and builds the list inside the onSuccess callback. An empty result hides the list and
 * shows a "No result" message instead. Tapping a row opens the collocation details with the whole
 * list and the tapped position, or opens the premium screen once the stored collocation limit is
 * above six.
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
import alrevik.english.spanish.adapter.SearchCollocationsAdapter;
import alrevik.english.spanish.model.CollocationsInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Collocations;
import alrevik.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentFavouriteCollocations extends Fragment {
    // Initiate variables
    SearchCollocationsAdapter searchCollocationsAdapter = null;
    public RecyclerView recyclerList;
    TextView tvNotification;

    CollocationsInterator collocationsInterator = null;
    String type = null;
    ProgressBar progressBar;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container. rootView must be assigned here because InitId searches inside it.
        rootView = inflater.inflate(R.layout.fragment_favourite_collocations, null);
        // Runs before the request so that tvNotification and recyclerList already exist even if
        // the callback fires before onCreateView returns.
        InitId();
        collocationsInterator = new CollocationsInterator(getActivity());

        collocationsInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
            @Override
            public void onSuccess(final ArrayList<Collocations> response) {
                // Visibility is set in both branches, so exactly one of the list or the message
                // ends up shown whatever state the layout started in.
                if (response.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    // Initiate Variables
                    LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
                    recyclerList.setLayoutManager(llManager);
                    // Initiate Adapter
                    searchCollocationsAdapter = new SearchCollocationsAdapter(getActivity(), response, new SearchCollocationsAdapter.CollocationsAdapterListener() {
                        @Override
                        public void click_item(Collocations item, int position) {
                            // Past the free limit, open the premium screen instead of the details
                            if (Session.getLimitCollocations(getActivity()) > 6){
                                Intent ii = new Intent(getActivity(), PremiumActivity.class);
                                startActivity(ii);
                            } else {
                                Intent i = new Intent(getActivity(), CollocationsDetailActivity.class);
                                Bundle b = new Bundle();
                                // The whole response list goes under "objects" and the tapped
                                // position under "index", so the detail screen gets every
                                // favourite and the place to start. The list's elements must be
                                // serializable for putSerializable to succeed.
                                b.putSerializable("objects", response);
                                b.putInt("index", position);
                                // Both entries are nested in one Bundle under the "COLLOCATIONS"
                                // extra, and the receiving activity has to read them back with
                                // that same key.
                                i.putExtra("COLLOCATIONS", b);
                                startActivity(i);
                            }

                        }

                        @Override
                        public void click_like(Collocations item, int position) {

                        }

                        @Override
                        public void click_phatam(Collocations item, int position) {

                        }

                        @Override
                        public void check_filter(int total) {

                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchCollocationsAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    // For an empty result the RecyclerView never gets an adapter and stays hidden.
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Collocations> response) {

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
