/*
 * Signals that a download has finished; carries no result or error.
 */
package com.pelvalix.mirroring.pro.tv.entity;

public interface BlogDownloadCallback {
    void onDownloadComplete();
}
