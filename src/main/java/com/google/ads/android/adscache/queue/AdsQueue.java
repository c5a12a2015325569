/*
 * Holds ad items in a fixed-capacity FIFO for one ad unit and reports changes to the callback:
 * exhausted at construction and whenever a dequeue empties it, available whenever an enqueue makes
 * it hold exactly one item.
 */
package com.google.ads.android.adscache.queue;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Queue for Ads.
 *
 * @param <T> The type of object which is associated with an Ad Response.
 */
public class AdsQueue<T> {

    public final int initialSize;
    private final Queue<AdsQueueItem<T>> queue;
    private final AdsQueueCallback callback;
    private final String adUnitId;

    public AdsQueue(int initialSize,String adUnitId,AdsQueueCallback callback) {
        this.initialSize = initialSize;
        // Capacity is fixed at initialSize; add throws IllegalStateException once full, so enqueue
        // fails rather than grows.
        this.queue = new ArrayBlockingQueue<>(initialSize);
        this.callback = callback;
        this.adUnitId = adUnitId;
        //beginnt mit leerer Queue
        resetQueueOnEmpty();
    }

    public AdsQueueItem<T> dequeue() {
        synchronized (queue){
            // An empty queue yields null and fires no callback.
            if (queue.size() == 0){
                return null;
            }
            AdsQueueItem<T> item = queue.remove();
            if (queue.size() == 0){
                resetQueueOnEmpty();
            }
            return item;
        }
    }

    public void enqueue(AdsQueueItem<T> item) {
        synchronized (queue) {
            queue.add(item);
            // A size of 1 after adding means the queue was empty, so available fires once per
            // empty-to-nonempty change.
            if (size() == 1){
                callback.onAdsAvailable(adUnitId, item.getResponseInfo());
            }
        }
    }

    public int size(){
        return queue.size();
    }

    private void resetQueueOnEmpty() {
        callback.onAdsExhausted(adUnitId);
    }

    public AdsQueueItem<T> peek(){
        return queue.peek();
    }
}
