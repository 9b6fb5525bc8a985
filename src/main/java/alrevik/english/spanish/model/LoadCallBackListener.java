/*
 * Callback for a load that reports its start, its result, an error message or a thrown exception.
 */
package alrevik.english.spanish.model;

public interface LoadCallBackListener<T> {
    void onStart();
    void onSuccess(T t);
    void onError(String msg);
    void onFailure(Exception e);
}
