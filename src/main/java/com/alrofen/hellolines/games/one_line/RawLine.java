/*
 * A line record as parsed from level JSON, with endpoints given as dot ids. LevelKit resolves them
 * to Dots and turns any repeat of 1 or less into 1.
 */
package com.alrofen.hellolines.games.one_line;

public class RawLine {

    public int id;
    public String start;
    public String end;

    // 是否只允许从起点连接到终点
    public boolean lock;
    //连接次数
    public int repeat;

    @Override
    public String toString() {
        return "RawLine{" +
                "id=" + id +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", lock=" + lock +
                ", repeat=" + repeat +
                '}';
    }
}
