package com.velvatra.types;

/**
 * Posted on the event bus by a file list when its selection changes: the number of checked items.
 */
public class OtherType {
    public final int count;

    public OtherType(int count) {
        this.count = count;
    }
}
