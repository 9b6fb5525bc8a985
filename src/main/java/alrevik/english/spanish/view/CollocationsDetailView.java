/*
 * Callbacks a view implements to receive one loaded Collocations entry and its favourite status.
 */
package alrevik.english.spanish.view;

import alrevik.english.spanish.model.entity.Collocations;

public interface CollocationsDetailView {
    void ResultDetail(Collocations collocation);
    void ResultCheckFavourite(boolean isResultFavourite);
}
