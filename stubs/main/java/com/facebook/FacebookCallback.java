// Stand-in for the Facebook SDK's FacebookCallback, not Facebook's code: the outcome of a login.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
