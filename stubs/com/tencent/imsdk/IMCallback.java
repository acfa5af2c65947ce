// Stand-in for the IMSDK core's IMCallback (outside SDK, not available here).
package com.tencent.imsdk;

public interface IMCallback<T> {
    void onSuccess(T result);

    void onError(IMException exception);
}
