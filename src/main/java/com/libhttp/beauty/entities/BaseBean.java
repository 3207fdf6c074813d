/*
 * An empty base type that makes its subclasses Serializable.
 */
package com.libhttp.beauty.entities;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
