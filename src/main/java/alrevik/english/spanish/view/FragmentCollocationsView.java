/*
 * Callback through which collocation search results reach the displaying view.
 */
package alrevik.english.spanish.view;

import alrevik.english.spanish.model.entity.Collocations;

import java.util.ArrayList;

public interface FragmentCollocationsView {

    void ResultSearchWord(ArrayList<Collocations> list);
}
