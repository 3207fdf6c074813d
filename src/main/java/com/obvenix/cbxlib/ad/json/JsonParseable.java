package com.obvenix.cbxlib.ad.json;

/** Marks a reader of JSON fields. */
public interface JsonParseable {
}
