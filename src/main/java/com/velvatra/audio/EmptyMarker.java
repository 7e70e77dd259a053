package com.velvatra.audio;

/**
 * Posted on the event bus when the user cancels a copy or move; FileOperationManager stops.
 */
public class EmptyMarker {
}
