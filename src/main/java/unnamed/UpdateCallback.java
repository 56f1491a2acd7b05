/*
 * Callbacks from ConfigUpdateHandler: onStarted when an auth step begins, onCompleted after
 * complete() resends the saved request.
 */
package unnamed;

public abstract interface UpdateCallback
{
    public abstract void onStarted();

    public abstract void onCompleted();
}
