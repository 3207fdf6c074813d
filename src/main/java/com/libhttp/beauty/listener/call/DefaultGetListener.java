/*
 * Inherits DefaultListener unchanged and adds no behavior.
 */
package com.libhttp.beauty.listener.call;

public class DefaultGetListener<T> extends DefaultListener<T> {
}
