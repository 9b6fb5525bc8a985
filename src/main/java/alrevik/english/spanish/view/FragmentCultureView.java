package alrevik.english.spanish.view;

import alrevik.english.spanish.model.entity.Culture;

import java.util.ArrayList;

/**
 * Callback through which culture search results are delivered to the view.
 */
public interface FragmentCultureView {

    void ResultSearchWord(ArrayList<Culture> list);
}
