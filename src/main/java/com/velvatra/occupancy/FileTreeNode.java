/*
 * Builds an in-memory file tree in which each node keeps an absolute path, a parent link, its
 * children and a byte size. The size starts as the node's own size and grows as addChild adds each
 * child.
 */
package com.velvatra.occupancy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class FileTreeNode<T> implements Iterable<T> {
    public String path;
    public long size = 0;
    FileTreeNode<T> parent = null;

    public FileTreeNode(File file) {
        this.path = file.getAbsolutePath();
        this.children = new ArrayList<FileTreeNode<T>>();
        computeSize();
    }

    ArrayList<FileTreeNode<T>> children;

    @Override
    public Iterator<T> iterator() {
        return null;
    }

    /**
     * Readable files use their length and directories a fixed 4096. Anything else, or any
     * exception, gives 0.
     */
    private void computeSize() {
        try {
            File file = new File(this.path);
            if (file.isFile() && file.canRead()) {
                this.size = file.length();
            } else if (file.isDirectory()) {
                this.size = 4096;
            } else {
                this.size = 0;
            }
        } catch (Exception e) {
            this.size = 0;
        }
    }

    /**
     * Restarts from the node's own size and adds each child's current size. Children are not
     * recalculated, so deeper nodes must be updated first.
     */
    public final void recalculateSize() {
        computeSize();
        for (FileTreeNode<T> child : children) {
            size += child.size;
        }
    }

    public FileTreeNode<T> addChild(File file) {
        FileTreeNode<T> child = new FileTreeNode<T>(file);
        child.parent = this;
        // Only this node's size grows; ancestors keep their old totals until recalculateSize runs
        // on them.
        this.size += child.size;
        this.children.add(child);
        return child;
    }
}
