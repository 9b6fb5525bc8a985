/*
 * Drives a thesaurus detail view by delegating to a ThesaurusDetailInterator built from the
 * Context, with the caller's callback. Three requests go through it: loading the words for a
 * Thesaurus entry, checking whether the entry is a favourite, and changing that flag. Results
 * reach the view only through ResultThesaurusWordDetail and ResultCheckFavourite, which the
 * callback owner must call.
 */
package alrevik.english.spanish.presenter;

import android.content.Context;

import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.ThesaurusDetailInterator;
import alrevik.english.spanish.model.entity.Thesaurus;
import alrevik.english.spanish.model.entity.ThesaurusWord;
import alrevik.english.spanish.view.ThesaurusDetailView;

import java.util.ArrayList;

public class ThesaurusDetailPresenter {

    private ThesaurusDetailView thesaurusDetailView;
    private Context context;
    private ThesaurusDetailInterator thesaurusDetailInterator;

    public ThesaurusDetailPresenter(ThesaurusDetailView thesaurusDetailView, Context context) {
        this.thesaurusDetailView = thesaurusDetailView;
        this.context = context;
        this.thesaurusDetailInterator = new ThesaurusDetailInterator(context);
    }

    /**
     * Detail here is a list of ThesaurusWord for one Thesaurus, not the single entity the other
     * detail presenters load.
     */
    public void ThesaurusWordDetail(Thesaurus thesaurus, final LoadCallBackListenerOut<ArrayList<ThesaurusWord>> resulchange){
        this.thesaurusDetailInterator.ThesaurusWordDetail(thesaurus,resulchange);
    }

    public void ResultThesaurusWordDetail(ArrayList<ThesaurusWord> thesaurusWords){
        this.thesaurusDetailView.ResultThesaurusWordDetail(thesaurusWords);
    }

    public void CheckFavourite(int id, LoadCallBackListenerOut<Boolean> resulchange) {
        thesaurusDetailInterator.CheckFavourite(id, resulchange);
    }


    public void ResultCheckFavourite(Boolean isFavourite) {
        thesaurusDetailView.ResultCheckFavourite(isFavourite);
    }

    /**
     * Identifies the entry by its int id, not by the Thesaurus object used for the detail load.
     */
    public void SetFavourite(int thesaurusId, int Favourite, LoadCallBackListenerOut<Boolean> resulchange) {
        thesaurusDetailInterator.SetFavourite(thesaurusId, Favourite, resulchange);
    }
}
