package com.mobile.bonrix.esendrs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.mobile.bonrix.esendrs.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here (README): MainActivity launched under Robolectric, with the server's
 * stand-in from stubs/. Writes target/start.png (the sign-in screen) and, signed in as the
 * stand-in's retailer, target/start-bank.png (Bank Details as the server answers them).
 * Not part of the test run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its layout exists before
        // png() draws it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        png(main, "target/start.png");

        signIn(RETAILER, PIN);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bank, 0);
        settle();
        png(activity, "target/start-bank.png");
        System.out.println("Bank details from the server: " + ((TextView) activity.findViewById(R.id.tv_bank1)).getText());
    }

    private static void png(Activity screen, String path) throws Exception {
        View root = screen.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured screen: 360dp by 640dp at xhdpi, which is twice the
        // baseline density.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and an existing file is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}
