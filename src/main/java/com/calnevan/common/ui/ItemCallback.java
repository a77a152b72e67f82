/*
 * Two callbacks: performTakPic receives an item id, and stopWaiting takes no arguments.
 */
package com.calnevan.common.ui;

public interface ItemCallback {
    void performTakPic(int itemid);
    void stopWaiting();
}
