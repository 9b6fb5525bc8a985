/*
 * Passes thesaurus searches from the fragment view to a ThesaurusInterator created from the
 * Context, and passes the returned list back to the view. No search state is kept here, so
 * overlapping searches reach the view in whatever order their callbacks call ResultSearchWord.
 */
package alrevik.english.spanish.presenter;

import android.content.Context;

import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.ThesaurusInterator;
import alrevik.english.spanish.model.entity.Thesaurus;
import alrevik.english.spanish.view.FragmentThesaurusView;

import java.util.ArrayList;

public class ThesaurusPresenter {
    private FragmentThesaurusView fragmentThesaurusView;
    private Context context;
    private ThesaurusInterator thesaurusInterator;

    public ThesaurusPresenter(FragmentThesaurusView fragmentThesaurusView, Context context) {
        this.fragmentThesaurusView = fragmentThesaurusView;
        this.context = context;
        this.thesaurusInterator = new ThesaurusInterator(context);
    }

    public void SearchWord(String  word, String  searchtype, String  filter, final LoadCallBackListenerOut<ArrayList<Thesaurus>> resulchange){
        this.thesaurusInterator.SearchWord(word,searchtype,filter,resulchange);
    }

    /**
     * Whatever list arrives, empty or null, goes straight to the view.
     */
    public void ResultSearchWord(ArrayList<Thesaurus> listThesaurus){
        this.fragmentThesaurusView.ResultSearchWord(listThesaurus);
    }
}
