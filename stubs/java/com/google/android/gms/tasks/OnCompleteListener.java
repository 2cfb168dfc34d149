// Stand-in for Google Play services' OnCompleteListener: the real library is not available here; called once its Task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
