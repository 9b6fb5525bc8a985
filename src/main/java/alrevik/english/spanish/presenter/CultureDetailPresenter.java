/*
 * Connects a culture detail view to a CultureDetailInterator made from the Context. Detail loads,
 * favourite checks and favourite updates are forwarded to the interator with the caller's
 * callback. ResultWordDetail and ResultCheckFavourite push finished values into the view.
 * SetFavourite has no matching Result method, so its outcome reaches only the supplied callback.
 */
package alrevik.english.spanish.presenter;

import android.content.Context;

import alrevik.english.spanish.model.CultureDetailInterator;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Culture;
import alrevik.english.spanish.view.CultureDetailView;

public class CultureDetailPresenter {

    private CultureDetailView cultureDetailView;
    private Context context;
    private CultureDetailInterator cultureDetailInterator;

    public CultureDetailPresenter(CultureDetailView cultureDetailView, Context context) {
        this.cultureDetailView = cultureDetailView;
        this.context = context;
        this.cultureDetailInterator = new CultureDetailInterator(context);
    }

    public void WordDetail(Culture culture, final LoadCallBackListenerOut<Culture> resulchange){
        this.cultureDetailInterator.WordDetail(culture,resulchange);
    }

    public void ResultWordDetail(Culture culture){
        this.cultureDetailView.ResultDetail(culture);
    }

    public void CheckFavourite(int id, LoadCallBackListenerOut<Boolean> resulchange) {
        cultureDetailInterator.CheckFavourite(id, resulchange);
    }


    /**
     * The Boolean is handed to the view as is, including null if the callback passes null.
     */
    public void ResultCheckFavourite(Boolean isFavourite) {
        cultureDetailView.ResultCheckFavourite(isFavourite);
    }

    public void SetFavourite(int mCultureId, int Favourite, LoadCallBackListenerOut<Boolean> resulchange) {
        cultureDetailInterator.SetFavourite(mCultureId, Favourite, resulchange);
    }
}
