/*
 * Serves the main screen by sending version checks and word searches to a MainInterator built from
 * the Context, each with the caller's callback. ResultCheckVersion and ResultSearchWord forward
 * the outcomes to the MainView. Each request and its result method are independent calls, joined
 * only by that callback.
 */
package alrevik.english.spanish.presenter;

import android.content.Context;

import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.MainInterator;
import alrevik.english.spanish.model.entity.Word;
import alrevik.english.spanish.view.MainView;

import java.util.ArrayList;

public class MainPresenter {
    private MainView mainView;
    private Context context;
    private MainInterator mainInterator;

    public MainPresenter(MainView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        this.mainInterator = new MainInterator(context);
    }

    /**
     * The version string is passed through untouched; the view sees the answer only once
     * ResultCheckVersion is called.
     */
    public void CheckVersion(String  version, final LoadCallBackListenerOut<String> resulchange) {
        this.mainInterator.CheckVersion(version, resulchange);
    }

    public void SearchWord(String  word, String  searchtype, String  filter, final LoadCallBackListenerOut<ArrayList<Word>> resulchange){
        this.mainInterator.SearchWord(word,searchtype,filter,resulchange);
    }

    public void ResultSearchWord(ArrayList<Word> listWord){
        this.mainView.ResultSearchWord(listWord);
    }

    /**
     * Maps to MainView.CheckVersion, not to a Result-named view method.
     */
    public void ResultCheckVersion(String resultVersion) {
        this.mainView.CheckVersion(resultVersion);
    }
}
