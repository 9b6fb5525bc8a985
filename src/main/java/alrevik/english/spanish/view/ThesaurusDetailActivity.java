/*
 * Shows the words of one thesaurus entry of a list (extra "THESAURUS" = {objects, index}) as one
 * page, with prev/next through the list and a like control.
 */
package alrevik.english.spanish.view;

import android.view.View;

import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.entity.Thesaurus;
import alrevik.english.spanish.model.entity.ThesaurusWord;
import alrevik.english.spanish.presenter.ThesaurusDetailPresenter;

import java.util.ArrayList;

/**
 * Supplies the Thesaurus-specific hooks of EntryDetailActivity. The presenter checks and sets the
 * like state and fetches the entry's words, and ResultThesaurusWordDetail turns those words into
 * the page. The presenter field stays null until InitPresenter runs, so the other hooks depend on
 * it having run first.
 */
public class ThesaurusDetailActivity extends EntryDetailActivity<Thesaurus> implements ThesaurusDetailView {

    ThesaurusDetailPresenter presenter;

    @Override
    String ExtraKey() {
        return "THESAURUS";
    }

    @Override
    String Word(Thesaurus thesaurus) {
        return thesaurus.getWord();
    }

    @Override
    void InitPresenter() {
        presenter = new ThesaurusDetailPresenter(this, this);
    }

    @Override
    void LoadItem(Thesaurus thesaurus) {
        // Starts both lookups for the same entry: the like state, keyed by id, and the word list.
        // Successful words go to the presenter rather than being rendered here.
        presenter.CheckFavourite(thesaurus.getId(), likeState);
        presenter.ThesaurusWordDetail(thesaurus, new LoadCallBackListenerOut<ArrayList<ThesaurusWord>>() {
            @Override
            public void onSuccess(ArrayList<ThesaurusWord> words) {
                presenter.ResultThesaurusWordDetail(words);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<ThesaurusWord> words) {
                // On a network error only the progress bar is hidden; no page is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    void SetFavourite(Thesaurus thesaurus, int is) {
        presenter.SetFavourite(thesaurus.getId(), is, likeState);
    }

    @Override
    void ResultFavourite(boolean status) {
        presenter.ResultCheckFavourite(status);
    }

    /**
     * Joins the words into one page: a heading when the group changes, then each title and its
     * HTML context.
     */
    @Override
    public void ResultThesaurusWordDetail(ArrayList<ThesaurusWord> thesaurusWords) {
        StringBuilder content = new StringBuilder();
        // Starts empty, so the first word gets a heading unless its group is also empty. Words of
        // one group must be adjacent: groups A, A, B give one A heading, two titles and then a B
        // heading, while A, B, A would repeat the A heading.
        String groups = "";
        for (ThesaurusWord thesaurusWord : thesaurusWords) {
            if (!thesaurusWord.getGroups().equals(groups)) {
                groups = thesaurusWord.getGroups();
                content.append("<h2 class=\"groups\">" + groups + "</h2>");
            }
            content.append("<h3 class=\"title\">" + thesaurusWord.getTitle() + "</h3>");
            // The context is appended unchanged, so it must already be HTML.
            content.append(thesaurusWord.getContext());
        }
        ShowPage(content.toString());
    }
}
