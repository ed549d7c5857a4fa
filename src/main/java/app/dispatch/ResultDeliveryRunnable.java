package app.dispatch;

/**
 * Delivers a result to the listener registered for its key, or stores it when no listener is
 * registered.
 */
public final class ResultDeliveryRunnable implements Runnable
{

    public final results.PendingCache cache;
    public final int index;
    public final load.ResultSource.LoadResult result;

    public ResultDeliveryRunnable(final results.PendingCache cache, final int index,
                                  final load.ResultSource.LoadResult result)
    {
        this.cache = cache;
        this.index = index;
        this.result = result;
    }

    @Override
    public final void run()
    {
        final Object data = result.value;

        final results.PendingCache pc = cache;

        final int index = this.index;

        // index is the request code that pc.keys maps to its key. A code with no key makes this run
        // do nothing.
        final String key = pc.keys.get(index);

        if (key != null) {

            // Look up the listener registered for this key, if any (null-tolerant).
            final results.PendingCache.PendingEntry entry = pc.entries.get(key);
            final results.ResultListener resultListener = (entry != null) ? entry.listener : null;

            if (resultListener != null) {

                // remove() succeeds only once per awaited key, so the listener gets at most one
                // result. If the key is not awaited, the result is dropped.
                if (pc.awaitingKeys.remove(key)) {
                    resultListener.onResult(data);
                }

            } else {
                // No listener: store the result under its key.
                pc.previousResults.remove(key);
                // Clearing previousResults first leaves only this result held for the key.
                pc.pendingResults.put(key, data);
            }
        }
    }
}
