package com.velvatra.occupancy;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.Comparator;

/**
 * Builds the size tree of a folder on a worker thread: one FileTreeNode per entry, each folder's
 * size the sum of what it holds. When the walk ends the handler gets message 526 with the root
 * node; a stopped scan sends nothing.
 */
public class FolderScanner implements Runnable {

    /** Biggest first. */
    public static class SizeComparator implements Comparator<FileTreeNode<String>> {
        @Override
        public int compare(FileTreeNode<String> a, FileTreeNode<String> b) {
            return Long.compare(b.size, a.size);
        }
    }

    private final File root;
    private Handler handler;
    private volatile boolean stopped;
    private volatile int scannedCount;

    public FolderScanner(File root, Context context, Handler handler) {
        this.root = root;
        this.handler = handler;
    }

    public void start() {
        new Thread(this, "FolderScanner").start();
    }

    @Override
    public void run() {
        FileTreeNode<String> node = new FileTreeNode<String>(root);
        scan(node, root);
        Handler h = handler;
        if (!stopped && h != null) h.obtainMessage(526, node).sendToTarget();
    }

    private void scan(FileTreeNode<String> node, File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (stopped) return;
            FileTreeNode<String> child = node.addChild(f);
            scannedCount++;
            if (f.isDirectory()) scan(child, f);
        }
        node.recalculateSize();
    }

    public int getScannedCount() {
        return scannedCount;
    }

    public void stopScan() {
        stopped = true;
    }

    public void stop() {
        stopScan();
    }

    public void release() {
        handler = null;
    }
}
