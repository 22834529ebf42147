/*
 * Empty Retrofit callback base: subclasses override either handler and may call super, which does
 * nothing.
 */
package com.pelralix.services.ola.callback;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class UberCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {

    }

    @Override
    public void onFailure(Throwable t) {

    }


}
