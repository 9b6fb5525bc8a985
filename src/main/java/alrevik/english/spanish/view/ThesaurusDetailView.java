/*
 * Callback contract through which thesaurus detail results and the favourite check result are
 * delivered to a view.
 */
package alrevik.english.spanish.view;

import alrevik.english.spanish.model.entity.ThesaurusWord;

import java.util.ArrayList;

public interface ThesaurusDetailView {
    void ResultThesaurusWordDetail(ArrayList<ThesaurusWord> thesaurusWords);
    void ResultCheckFavourite(boolean isCheck);
}
