package com.evrelio.mobileapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Activity.Container;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the stand-in server, then the launcher activity (Container) under
 * Robolectric; prints the texts of the screen and saves it to target/start-screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        RecyclerView products = activity.findViewById(R.id.rvProducts);
        waitFor(() -> products.getAdapter() != null);
        Thread.sleep(1000); // the images, loaded by Glide
        waitFor(() -> true);
        for (String text : texts(activity)) {
            System.out.println(text);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
