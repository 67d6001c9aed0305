/*
 * Keeps the OrderActionListener objects that callers attach and detach.
 */
package com.zenberel.delivery.model;

import com.zenberel.delivery.ui.orders.OrderActionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners that hear the outcomes of order actions. */
public class OrderActionBase {
    /**
     * Copy-on-write, so iterating the listeners while one attaches or detaches never throws
     * ConcurrentModificationException.
     */
    private final List<OrderActionListener> listeners = new CopyOnWriteArrayList<>();

    public void attach(OrderActionListener listener) {
        // Attaching a listener that is already present leaves a single entry.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void detach(OrderActionListener listener) {
        listeners.remove(listener);
    }

    protected List getListeners() {
        return listeners;
    }
}
