/*
 * Two callbacks with no arguments report that a load succeeded or failed, carrying no detail
 * either way.
 */
package com.braletor.engine_common.listener;

public interface IAdConfigLoadListener {

    void onSuccess();

    void onFail();

}
