/*
 * Shows one collocation entry of a list (extra "COLLOCATIONS" = {objects, index}) with prev/next
 * through the list and a like control. Every collocation shown is counted in
 * Session.setLimitCollocations; past six the lists and the steps send the user to PremiumActivity.
 */
package alrevik.english.spanish.view;

import android.content.Intent;
import android.view.View;

import alrevik.english.spanish.R;
import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Collocations;
import alrevik.english.spanish.presenter.CollocationsDetailPresenter;
import alrevik.english.spanish.utils.Session;

public class CollocationsDetailActivity extends EntryDetailActivity<Collocations> implements CollocationsDetailView {

    CollocationsDetailPresenter presenter;

    @Override
    String ExtraKey() {
        return "COLLOCATIONS";
    }

    @Override
    String Word(Collocations collocations) {
        return collocations.getWord();
    }

    @Override
    void InitPresenter() {
        presenter = new CollocationsDetailPresenter(this, this);
    }

    /**
     * A step to the previous or next collocation past the trial opens PremiumActivity instead, as a list tap does.
     */
    @Override
    public void onClick(View v) {
        if ((v.getId() == R.id.rlPrev || v.getId() == R.id.rlNext) && Session.getLimitCollocations(this) > 6) {
            startActivity(new Intent(this, PremiumActivity.class));
        } else {
            super.onClick(v);
        }
    }

    /**
     * Counts the collocation for the trial, then loads its favourite state and content.
     */
    @Override
    void LoadItem(Collocations collocations) {
        Session.setLimitCollocations(this, Session.getLimitCollocations(this) + 1);
        presenter.CheckFavourite(collocations.getId(), likeState);
        presenter.WordDetail(collocations, new LoadCallBackListenerOut<Collocations>() {
            @Override
            public void onSuccess(Collocations c) {
                presenter.ResultWordDetail(c);
            }

            @Override
            public void onErrorNoNetwork(Collocations c) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    void SetFavourite(Collocations collocations, int is) {
        presenter.SetFavourite(collocations.getId(), is, likeState);
    }

    @Override
    void ResultFavourite(boolean status) {
        presenter.ResultCheckFavourite(status);
    }

    @Override
    public void ResultDetail(Collocations collocation) {
        ShowPage(collocation.getContext());
    }
}
