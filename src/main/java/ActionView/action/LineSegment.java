package ActionView.action;

/**
 * Offsets into Action.lineData of the lines (four values each) that are drawn together as one path.
 */
public class LineSegment {
    private final int[] startIdxs;

    public LineSegment(int... startIdxs) {
        this.startIdxs = startIdxs;
    }

    public int[] getStartIdxs() {
        return startIdxs;
    }
}
