package com.velvatra.dialogs;

/**
 * Declares no fields or methods.
 */
public class DialogStub {
}
