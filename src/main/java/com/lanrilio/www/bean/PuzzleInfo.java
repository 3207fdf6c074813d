/*
 * A puzzle entry with an id and a thumb, fetched from puzzles and cached as JSON.
 */
package com.lanrilio.www.bean;

public class PuzzleInfo {
    private String id;
    private String thumb;
}
