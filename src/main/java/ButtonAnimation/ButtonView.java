package ButtonAnimation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

import com.daldetro.barfaknewyearnight.R;

/**
 * Two-state image button. The on and off images come from the imageOn and imageOff attributes;
 * the checked flag only decides which image onClick shows.
 */
public class ButtonView extends ImageButton {

    private final int imageOn;
    private final int imageOff;
    private boolean check;

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonView);
        imageOn = a.getResourceId(R.styleable.ButtonView_imageOn, 0);
        imageOff = a.getResourceId(R.styleable.ButtonView_imageOff, 0);
        a.recycle();
        setImageResource(imageOff);
    }

    public void setCheckView(boolean check) {
        this.check = check;
    }

    public boolean getCheckView() {
        return check;
    }

    public void setImageButtonViewResource(boolean on) {
        setImageResource(on ? imageOn : imageOff);
    }

    /**
     * Shows the image of the checked flag with a short pop.
     */
    public void onClick(View v) {
        setImageButtonViewResource(check);
        ScaleAnimation pop = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(200);
        startAnimation(pop);
    }
}
