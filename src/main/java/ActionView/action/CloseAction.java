/*
 * Sets lineData to the two diagonals of a square spanning 0.239 to 0.761, then repeats the first
 * diagonal.
 */
package ActionView.action;

public class CloseAction extends Action {
    public CloseAction() {
        lineData = new float[]{
                0.239375f, 0.239375f, 0.760625f, 0.760625f,
                0.239375f, 0.760625f, 0.760625f, 0.239375f,
                0.239375f, 0.239375f, 0.760625f, 0.760625f
        };
    }
}
