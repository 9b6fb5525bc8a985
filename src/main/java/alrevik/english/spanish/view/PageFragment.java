/*
 * Builds one page of a test list. newInstance stores the category in the arguments bundle, and
 * onCreateView reads it back and asks BaiTestInterator for that category's tests. The success
 * callback then adds one text row per test to lnList. The "No result" notice is hidden when at
 * least one test comes back and shown when the list is empty. On a network error the page is left
 * as inflated.
 */
package alrevik.english.spanish.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.BaiTestInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.TestCategory;
import alrevik.english.spanish.model.entity.TestUnit;

import java.util.ArrayList;

/**
 * One page of BaiTestTabActivity: the tests of one level (title and score of each), or "No result".
 */
public class PageFragment extends Fragment {

    /**
     * The page argument is not stored; only the category goes into the bundle. Two pages built
     * with the same category therefore show the same tests. The category must be Serializable to
     * travel in the arguments, which survive the fragment being recreated.
     */
    public static PageFragment newInstance(int page, TestCategory category) {
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_page, container, false);
        final LinearLayout lnList = rootView.findViewById(R.id.lnList);
        final TextView tvNotification = rootView.findViewById(R.id.tvNotification);
        TestCategory category = (TestCategory) getArguments().getSerializable("category");

        // Rows are added inside the callback, which can run after onCreateView has returned
        // rootView; the method returns the view without waiting for the list.
        new BaiTestInterator(getActivity()).GetListTest(category, new LoadCallBackListenerOut<ArrayList<TestUnit>>() {
            @Override
            public void onSuccess(ArrayList<TestUnit> list) {
                tvNotification.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                // 12 dp of padding, for example 36 px at density 3.0.
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                for (TestUnit unit : list) {
                    TextView tvTest = new TextView(getActivity());
                    // Each row shows two lines: the title, then "Score: " followed by the score,
                    // for example "Unit 1\nScore: 8".
                    tvTest.setText(unit.getTitle() + "\nScore: " + unit.getScore());
                    tvTest.setTextColor(Color.parseColor("#212121"));
                    tvTest.setTextSize(16);
                    tvTest.setPadding(padding, padding, padding, padding);
                    lnList.addView(tvTest);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<TestUnit> list) {
            }
        });
        return rootView;
    }
}
