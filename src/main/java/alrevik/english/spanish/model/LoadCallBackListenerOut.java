/*
 * Callback used by the interactors: onSuccess carries the result, and onErrorNoNetwork hands back
 * a value of the same type when a request's result cannot be used.
 */
package alrevik.english.spanish.model;

public interface LoadCallBackListenerOut<T> {
    void onSuccess(T t);
    void onErrorNoNetwork(T t);
}
