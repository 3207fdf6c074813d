/*
 * Wraps a list under a data field, with a getter only.
 */
package com.libhttp.beauty.entities;

import java.util.List;

public class ListWrapper<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
