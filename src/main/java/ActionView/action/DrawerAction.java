/*
 * Sets lineData to three horizontal lines of equal length at heights 0.293, 0.5 and 0.707, each
 * 0.207 apart.
 */
package ActionView.action;

public class DrawerAction extends Action {
    public DrawerAction() {
        lineData = new float[]{
                0.137500f, 0.29299998f, 0.862500f, 0.29299998f,
                0.137500f, 0.500000f, 0.862500f, 0.500000f,
                0.137500f, 0.707000f, 0.862500f, 0.707000f,
        };
    }
}
