// Replacement for SimpleCropView (not served here): told when CropImageView.startLoad ends.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
