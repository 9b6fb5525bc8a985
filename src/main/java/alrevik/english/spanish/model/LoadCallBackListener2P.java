/*
 * Same as LoadCallBackListener, except that the success callback carries two results of separate
 * types.
 */
package alrevik.english.spanish.model;

public interface LoadCallBackListener2P<T,E>{
    void onStart();
    void onSuccess(T t, E e);
    void onError(String msg);
    void onFailure(Exception e);
}
