/*
 * Sets lineData to a vertical and a horizontal line crossing at the centre (0.5, 0.5), then
 * repeats the vertical line.
 */
package ActionView.action;

public class PlusAction extends Action {
    public PlusAction() {
        lineData = new float[]{
                0.500000f, 0.20833331f, 0.500000f, 0.7916667f,
                0.20833333f, 0.500000f, 0.7916667f, 0.500000f,
                0.500000f, 0.20833331f, 0.500000f, 0.7916667f
        };
    }
}
