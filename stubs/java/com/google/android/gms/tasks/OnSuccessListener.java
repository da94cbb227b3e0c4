// Stand-in for Google Play services' task listener (com.google.android.gms.tasks.OnSuccessListener,
// not served here): called with the result once a Task succeeds.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
