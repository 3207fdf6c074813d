/*
 * Puzzle backgrounds from puzzle_bgs, read by Gson under the JSON key baseMap.
 */
package com.lanrilio.www.bean;

import java.util.List;

public class PuzzleBgInfo {
    private List<PuzzleBgMapInfo> baseMap;

    public List<PuzzleBgMapInfo> getBaseMap() {
        return baseMap;
    }
}
