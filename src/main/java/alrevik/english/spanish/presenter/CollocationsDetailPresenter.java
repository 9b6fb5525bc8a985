/*
 * Sits between a collocation detail view and a CollocationsDetailInterator created from the given
 * Context. Requests for detail, favourite status and favourite changes go to the interator
 * together with the caller's callback. ResultWordDetail and ResultCheckFavourite pass finished
 * data on to the view. The presenter never calls its own Result methods; whoever owns the
 * callbacks has to.
 */
package alrevik.english.spanish.presenter;

import android.content.Context;

import alrevik.english.spanish.model.CollocationsDetailInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Collocations;
import alrevik.english.spanish.view.CollocationsDetailView;

public class CollocationsDetailPresenter {

    private CollocationsDetailView collocationsDetailView;
    private Context context;
    private CollocationsDetailInterator collocationsDetailInterator;

    public CollocationsDetailPresenter(CollocationsDetailView collocationsDetailView, Context context) {
        this.collocationsDetailView = collocationsDetailView;
        this.context = context;
        this.collocationsDetailInterator = new CollocationsDetailInterator(context);
    }

    /**
     * The callback reaches the interator unchanged; the view updates only if that callback later
     * calls ResultWordDetail.
     */
    public void WordDetail(Collocations collocations, final LoadCallBackListenerOut<Collocations> resulchange){
        this.collocationsDetailInterator.WordDetail(collocations,resulchange);
    }

    public void ResultWordDetail(Collocations collocations){
        this.collocationsDetailView.ResultDetail(collocations);
    }

    public void CheckFavourite(int id, LoadCallBackListenerOut<Boolean> resulchange) {
        collocationsDetailInterator.CheckFavourite(id, resulchange);
    }


    public void ResultCheckFavourite(Boolean isFavourite) {
        collocationsDetailView.ResultCheckFavourite(isFavourite);
    }

    /**
     * There is no matching Result method, so the outcome of the update reaches only the supplied
     * callback.
     */
    public void SetFavourite(int mCollocationId, int Favourite, LoadCallBackListenerOut<Boolean> resulchange) {
        collocationsDetailInterator.SetFavourite(mCollocationId, Favourite, resulchange);
    }
}
