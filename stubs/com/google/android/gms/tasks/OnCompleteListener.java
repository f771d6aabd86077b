// Stand-in for Play services' task listener (play-services-tasks, not in the registry).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
