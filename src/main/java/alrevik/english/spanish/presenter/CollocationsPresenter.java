/*
 * Relays collocation searches from the list fragment view to a CollocationsInterator built on the
 * given Context. The resulting list goes back to the view through ResultSearchWord. Search and
 * result are separate calls, linked only through the callback the caller supplies.
 */
package alrevik.english.spanish.presenter;

import android.content.Context;

import alrevik.english.spanish.model.CollocationsInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Collocations;
import alrevik.english.spanish.view.FragmentCollocationsView;

import java.util.ArrayList;

public class CollocationsPresenter {
    private FragmentCollocationsView fragmentCollocationsView;
    private Context context;
    private CollocationsInterator collocationsInterator;

    public CollocationsPresenter(FragmentCollocationsView fragmentCollocationsView, Context context) {
        this.fragmentCollocationsView = fragmentCollocationsView;
        this.context = context;
        this.collocationsInterator = new CollocationsInterator(context);
    }

    /**
     * word, searchtype and filter reach the interator as given, with no null or empty check here.
     */
    public void SearchWord(String  word, String  searchtype, String  filter, final LoadCallBackListenerOut<ArrayList<Collocations>> resulchange){
        this.collocationsInterator.SearchWord(word,searchtype,filter,resulchange);
    }

    public void ResultSearchWord(ArrayList<Collocations> listCollocations){
        this.fragmentCollocationsView.ResultSearchWord(listCollocations);
    }
}
