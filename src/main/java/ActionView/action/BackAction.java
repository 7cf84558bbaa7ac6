/*
 * Sets lineData to twelve values in the 0–1 range; read as x1, y1, x2, y2 groups, all three
 * segments start at (0.82, 0.5).
 */
package ActionView.action;

public class BackAction extends Action {
    public BackAction() {
        lineData = new float[] {
                0.820000f, 0.500000f, 0.520000f, 0.200000f,
                0.820000f, 0.500000f, 0.218750f, 0.500000f,
                0.820000f, 0.500000f, 0.520000f, 0.800000f
        };
        lineSegments.add(new LineSegment(0, 8));
        lineSegments.add(new LineSegment(4));
    }
}
