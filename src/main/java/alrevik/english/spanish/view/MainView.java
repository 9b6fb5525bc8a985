/*
 * Declares callbacks that deliver a list of found words, or a version-check message, to a view.
 */
package alrevik.english.spanish.view;

import alrevik.english.spanish.model.entity.Word;

import java.util.ArrayList;

public interface MainView {
    void ResultSearchWord(ArrayList<Word> words);
    void CheckVersion(String msg);
}
