/*
 * Parses grid coordinates from level text into Dot nodes, which LevelData chains through pre and
 * next into the ordered cells of one line. The ends of a chain, with a null pre or next, are the
 * line's endpoints. Adjacency here counts only orthogonal neighbours one step apart.
 */
package com.alrofen.hellolines.games.fill_lines;

public class Dot {
    public int x;
    public int y;

    public Dot next;
    public Dot pre;

    /**
     * Reads data[i] as four digits, first pair y, second pair x: "0304" gives y=3, x=4. Any other
     * length yields the dot (0, 0).
     */
    public static Dot parse(String[] data, int i, final int column) {
        String s = data[i];
        int len = s.length();
        Dot dot = new Dot();
        if (len == 4) {
            dot.y = Integer.parseInt(s.substring(0, 2));
            dot.x = Integer.parseInt(s.substring(2));
        } else {
            dot.x = 0;
            dot.y = 0;
        }
        return dot;
    }

    // notNearBy 是否相聚较远 不在附近, 不相连
    public static boolean isNotNearby(String dot, String notNearBy) {
        if (notNearBy != null) {
            // 不相连
            int nx = -1, ny = -1;
            // The split depends on length: two chars split one and one; three chars split after
            // the first char when it is '0', after two chars when the second is '0', and otherwise
            // stay unparsed; four chars split two and two. Example: "105" gives nx=10, ny=5.
            switch (notNearBy.length()) {
                case 2:
                    nx = Integer.parseInt(notNearBy.substring(0, 1));
                    ny = Integer.parseInt(notNearBy.substring(1));
                    break;
                case 3:
                    char[] chars = notNearBy.toCharArray();
                    if (chars[0] == '0') {
                        nx = Integer.parseInt(notNearBy.substring(0, 1));
                        ny = Integer.parseInt(notNearBy.substring(1));
                    } else if (chars[1] == '0') {
                        nx = Integer.parseInt(notNearBy.substring(0, 2));
                        ny = Integer.parseInt(notNearBy.substring(2));
                    }
                    break;
                case 4:
                    nx = Integer.parseInt(notNearBy.substring(0, 2));
                    ny = Integer.parseInt(notNearBy.substring(2));
                    break;
            }
            // Null or unparsed input returns false. The dot string is always read as one digit,
            // then the rest.
            if (nx != -1 && !isNearby(nx, ny,
                    Integer.parseInt(dot.substring(0, 1)),
                    Integer.parseInt(dot.substring(1)))) {
                return true;
            }
        }
        return false;
    }


    public boolean isFirst() {
        return pre == null;
    }

    public boolean isLast() {
        return next == null;
    }

    public boolean isPoint() {
        return isFirst() || isLast();
    }

    public static boolean isNearby(int x1, int y1, int x2, int y2) {
        // Example: (2,3) and (2,4) pass, but the diagonal (2,3) and (3,4) does not.
        return (x1 == x2 && Math.abs(y1 - y2) == 1) ||
                (y1 == y2 && Math.abs(x1 - x2) == 1);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Dot) {
            return x == ((Dot) o).x && y == ((Dot) o).y;
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "Dot{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }

}
