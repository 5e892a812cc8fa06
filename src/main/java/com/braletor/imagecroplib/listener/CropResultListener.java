/*
 * Receives how a crop session ended, through one of three calls.
 */
package com.braletor.imagecroplib.listener;

/**
 * Outcome of a crop: the saved file's path, the reason it failed, or the user's cancel.
 */
public interface CropResultListener {

    void onSuccess(String filePath);

    void onFail(String errMsg);

    void onCancel();
}
