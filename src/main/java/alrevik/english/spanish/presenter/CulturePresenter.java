/*
 * Forwards culture searches from the fragment view to a CultureInterator created from the Context,
 * and hands the list that comes back to the view. When ResultSearchWord runs is decided by the
 * callback given to SearchWord.
 */
package alrevik.english.spanish.presenter;

import android.content.Context;

import alrevik.english.spanish.model.CultureInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Culture;
import alrevik.english.spanish.view.FragmentCultureView;

import java.util.ArrayList;

public class CulturePresenter {
    private FragmentCultureView fragmentCultureView;
    private Context context;
    private CultureInterator cultureInterator;

    public CulturePresenter(FragmentCultureView fragmentCultureView, Context context) {
        this.fragmentCultureView = fragmentCultureView;
        this.context = context;
        this.cultureInterator = new CultureInterator(context);
    }

    public void SearchWord(String  word, String  searchtype, String  filter, final LoadCallBackListenerOut<ArrayList<Culture>> resulchange){
        this.cultureInterator.SearchWord(word,searchtype,filter,resulchange);
    }

    /**
     * The list reference goes to the view unchanged, so presenter caller and view share the same
     * list.
     */
    public void ResultSearchWord(ArrayList<Culture> listCulture){
        this.fragmentCultureView.ResultSearchWord(listCulture);
    }
}
