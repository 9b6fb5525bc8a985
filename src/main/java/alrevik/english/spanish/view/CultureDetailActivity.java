/*
 * Shows one culture note of a list (extra "CULTURE" = {objects, index}) with prev/next through the
 * list and a like control. The culture list sends its taps to PremiumActivity, so only a direct
 * start reaches this screen.
 */
package alrevik.english.spanish.view;

import android.view.View;

import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Culture;
import alrevik.english.spanish.presenter.CultureDetailPresenter;

public class CultureDetailActivity extends EntryDetailActivity<Culture> implements CultureDetailView {

    CultureDetailPresenter presenter;

    @Override
    String ExtraKey() {
        return "CULTURE";
    }

    @Override
    String Word(Culture culture) {
        return culture.getWord();
    }

    @Override
    void InitPresenter() {
        presenter = new CultureDetailPresenter(this, this);
    }

    @Override
    void LoadItem(Culture culture) {
        presenter.CheckFavourite(culture.getId(), likeState);
        presenter.WordDetail(culture, new LoadCallBackListenerOut<Culture>() {
            @Override
            public void onSuccess(Culture c) {
                presenter.ResultWordDetail(c);
            }

            @Override
            public void onErrorNoNetwork(Culture c) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    void SetFavourite(Culture culture, int is) {
        presenter.SetFavourite(culture.getId(), is, likeState);
    }

    @Override
    void ResultFavourite(boolean status) {
        presenter.ResultCheckFavourite(status);
    }

    @Override
    public void ResultDetail(Culture culture) {
        ShowPage(culture.getContext());
    }
}
