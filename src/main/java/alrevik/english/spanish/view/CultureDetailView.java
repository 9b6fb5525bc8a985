/*
 * Callbacks a view implements to receive one loaded Culture entry and its favourite status.
 */
package alrevik.english.spanish.view;

import alrevik.english.spanish.model.entity.Culture;

public interface CultureDetailView {
    void ResultDetail(Culture culture);
    void ResultCheckFavourite(boolean isResultFavourite);
}
