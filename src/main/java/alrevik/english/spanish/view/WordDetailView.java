/*
 * Callback contract through which a screen receives a word and its favourite state.
 */
package alrevik.english.spanish.view;

import alrevik.english.spanish.model.entity.Word;

public interface WordDetailView {
    void ResultDetail(Word word);
    void ResultCheckFavourite(boolean is_favourite);
}
