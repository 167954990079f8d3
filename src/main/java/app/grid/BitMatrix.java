/*
 * Holds a grid of byte cells stored row-major as cells[y][x], so every accessor takes x then y but
 * indexes the row first. toString renders each row as two-character cells, one row per line.
 */
package app.grid;

public final class BitMatrix {

    public final byte[][] cells;

    public final int width;

    public final int height;

    public BitMatrix(int width, int height) {
        // One array of width bytes is allocated per row, and all cells start at 0; a negative size
        // throws NegativeArraySizeException.
        cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte get(int x, int y) {
        return cells[y][x];
    }

    public final void set(int x, int y, int value) {
        cells[y][x] = (byte) value;
    }

    public final void setFlag(int x, int y, boolean flag) {
        cells[y][x] = (byte) (flag ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Each cell adds exactly two characters, so a 3-wide row holding 0, 1, 5 becomes " 0 1  "
        // followed by a newline.
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int i = 0; i < height; i++) {
            byte[] cellRow = cells[i];
            for (int j = 0; j < width; j++) {
                byte cell = cellRow[j];
                // 0 and 1 are printed, any other value is left blank
                switch (cell) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
