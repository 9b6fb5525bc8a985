/*
 * Links a word detail view to a WordDetailInterator built from the Context. The word load, the
 * favourite check and the favourite update are forwarded with the caller's callback, and the
 * Result methods pass answers to the view. The detail load also carries the lang direction
 * alongside the Word.
 */
package alrevik.english.spanish.presenter;

import android.content.Context;

import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.WordDetailInterator;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.view.WordDetailView;

public class WordDetailPresenter {

    private WordDetailView wordDetailView;
    private Context context;
    private WordDetailInterator wordDetailInterator;

    public WordDetailPresenter(WordDetailView wordDetailView, Context context) {
        this.wordDetailView = wordDetailView;
        this.context = context;
        this.wordDetailInterator = new WordDetailInterator(context);
    }

    /**
     * Both lang and the Word go to the interator; the loaded Word arrives through the
     * callback, not as a return value.
     */
    public void WordDetail(String lang,Word word, final LoadCallBackListenerOut<Word> resulchange){
        this.wordDetailInterator.WordDetail(lang,word,resulchange);
    }

    public void ResultWordDetail(Word word){
        this.wordDetailView.ResultDetail(word);
    }

    public void CheckFavourite(int id, LoadCallBackListenerOut<Boolean> resulchange) {
        wordDetailInterator.CheckFavourite(id, resulchange);
    }


    public void ResultCheckFavourite(Boolean isFavourite) {
        wordDetailView.ResultCheckFavourite(isFavourite);
    }

    /**
     * No Result method follows this update, so its outcome is seen only by the supplied callback.
     */
    public void SetFavourite(String lang, int wordId, int Favourite, LoadCallBackListenerOut<Boolean> resulchange) {
        wordDetailInterator.SetFavourite(lang, wordId, Favourite, resulchange);
    }
}
