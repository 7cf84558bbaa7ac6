package com.daldetro.barfaknewyearnight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start in its host: launches MainActivity as the launcher does, against the backend
 * stand-in, prints what the screen shows and writes target/app-start.png. Run by the README's
 * start command; the plain test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = startMain();

        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title_tv)).getText());
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("Drawer " + i + ": " + ((DrawerItem) drawer.getAdapter().getItem(i)).gettext());
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.findViewById(R.id.content_frame), texts);
        System.out.println("Screen: " + texts);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }
}
