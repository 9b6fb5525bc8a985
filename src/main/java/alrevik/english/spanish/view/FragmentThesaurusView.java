/*
 * Declares the callback that delivers thesaurus search results to the screen.
 */
package alrevik.english.spanish.view;

import alrevik.english.spanish.model.entity.Thesaurus;

import java.util.ArrayList;

public interface FragmentThesaurusView {

    void ResultSearchWord(ArrayList<Thesaurus> list);
}
