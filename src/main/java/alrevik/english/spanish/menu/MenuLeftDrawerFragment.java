/*
 * Builds the drawer menu and sends each item tap to its screen. setUp must run before any tap,
 * because onClick closes the drawer through the DrawerLayout and container view that setUp stores.
 * One onClick serves all eight items and chooses the target by view id.
 */
package alrevik.english.spanish.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import alrevik.english.spanish.R;
import alrevik.english.spanish.view.FavouriteTabActivity;
import alrevik.english.spanish.view.FavouriteWordActivity;
import alrevik.english.spanish.view.HistorySearchWordActivity;
import alrevik.english.spanish.view.MainActivity;
import alrevik.english.spanish.view.QuizzesEnglishActivity;
import alrevik.english.spanish.view.RecordActivity;
import alrevik.english.spanish.view.SettingActivity;
import alrevik.english.spanish.view.TopicActivity;

/**
 * Left drawer of the main screens: one item per top-level screen that nothing else starts, and
 * Settings. Each item closes the drawer and starts its screen.
 */
public class MenuLeftDrawerFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only by setUp and null until then, so a tap before setUp throws in onClick.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer child that closeDrawer acts on, looked up by fragmentId in the host activity.
     */
    private View containerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_left_drawer, container, false);
        // This fragment listens to every item, and onClick tells them apart by id.
        rootView.findViewById(R.id.tvMenuDictionary).setOnClickListener(this);
        rootView.findViewById(R.id.tvMenuFavouriteWords).setOnClickListener(this);
        rootView.findViewById(R.id.tvMenuFavourites).setOnClickListener(this);
        rootView.findViewById(R.id.tvMenuHistory).setOnClickListener(this);
        rootView.findViewById(R.id.tvMenuTopics).setOnClickListener(this);
        rootView.findViewById(R.id.tvMenuRecords).setOnClickListener(this);
        rootView.findViewById(R.id.tvMenuQuizzes).setOnClickListener(this);
        rootView.findViewById(R.id.tvMenuSettings).setOnClickListener(this);
        return rootView;
    }

    /**
     * The toolbar is always null; only the drawer and this fragment's view are kept.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Needs the fragment attached to an activity whose layout already holds fragmentId.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    @Override
    public void onClick(View v) {
        // The drawer closes first for every item, including the one that may start nothing.
        mDrawerLayout.closeDrawer(containerView);
        int id = v.getId();
        if (id == R.id.tvMenuDictionary) {
            // On MainActivity itself the drawer only closes.
            if (!(getActivity() instanceof MainActivity)) {
                // From any other host, MainActivity is started with a plain Intent and no flags.
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        } else if (id == R.id.tvMenuFavouriteWords) {
            // Each remaining item starts its screen with a plain Intent, with no extras and no
            // result expected.
            startActivity(new Intent(getActivity(), FavouriteWordActivity.class));
        } else if (id == R.id.tvMenuFavourites) {
            startActivity(new Intent(getActivity(), FavouriteTabActivity.class));
        } else if (id == R.id.tvMenuHistory) {
            startActivity(new Intent(getActivity(), HistorySearchWordActivity.class));
        } else if (id == R.id.tvMenuTopics) {
            startActivity(new Intent(getActivity(), TopicActivity.class));
        } else if (id == R.id.tvMenuRecords) {
            startActivity(new Intent(getActivity(), RecordActivity.class));
        } else if (id == R.id.tvMenuQuizzes) {
            startActivity(new Intent(getActivity(), QuizzesEnglishActivity.class));
        } else if (id == R.id.tvMenuSettings) {
            // Started from the activity with the gear's request code, as the gear does.
            getActivity().startActivityForResult(new Intent(getActivity(), SettingActivity.class), 4567);
        }
    }
}
