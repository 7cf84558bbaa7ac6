package ActionView.action;

import java.util.ArrayList;
import java.util.List;

/**
 * An icon made of straight lines. lineData holds x1 y1 x2 y2 per line, each 0..1 of the view's size.
 * With no segments every line is drawn on its own.
 */
public abstract class Action {
    protected float[] lineData;
    protected List<LineSegment> lineSegments = new ArrayList<LineSegment>();

    public float[] getLineData() {
        return lineData;
    }

    public List<LineSegment> getLineSegments() {
        return lineSegments;
    }
}
