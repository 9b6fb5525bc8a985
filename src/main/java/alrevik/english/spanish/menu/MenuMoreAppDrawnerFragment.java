package alrevik.english.spanish.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import alrevik.english.spanish.R;
import alrevik.english.spanish.adapter.MoreAppAdapter;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.MoreAppInterator;
import alrevik.english.spanish.model.entity.MoreApp;

import java.util.ArrayList;

/**
 * Right drawer of the list screens: a grid of our other apps from the more-apps list; a tap opens
 * the app's store page (MoreAppAdapter).
 */
public class MenuMoreAppDrawnerFragment extends Fragment {

    private RecyclerView recyclerMoreApp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_more_app, container, false);
        recyclerMoreApp = rootView.findViewById(R.id.recyclerMoreApp);
        recyclerMoreApp.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = getActivity();
        // Without network the interator never calls back and the grid stays empty.
        MoreAppInterator.GetListMoreApp(context, "study", new LoadCallBackListenerOut<ArrayList<MoreApp>>() {
            @Override
            public void onSuccess(ArrayList<MoreApp> list) {
                recyclerMoreApp.setAdapter(new MoreAppAdapter(context, list));
            }

            @Override
            public void onErrorNoNetwork(ArrayList<MoreApp> list) {
            }
        });
    }

    /**
     * The host opens and closes the drawer itself (ivMore, Back) and the toolbar is always null,
     * so the list needs nothing from them.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
    }
}
