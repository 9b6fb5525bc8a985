/*
 * Declares one callback, Submit, that delivers a message string to the implementing view.
 */
package alrevik.english.spanish.view;

public interface LoginView {
    void Submit(String message);
}
