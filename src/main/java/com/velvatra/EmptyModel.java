/*
 * Declares a class with no fields, methods or behaviour of its own.
 */
package com.velvatra;

public class EmptyModel {
}
