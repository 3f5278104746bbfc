package com.GarteVia.PhotoEditor;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void starts() {
    MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
    Intent i = new Intent(m, ComicImageCreator.class).putExtra("editType", "male");
    ComicImageCreator c = Robolectric.buildActivity(ComicImageCreator.class, i).setup().get();
    ShadowLooper.idleMainLooper();
    assertEquals(16, c.tabWidget.getChildCount());
    c.viewPager.setCurrentItem(3);
    c.tabHost.setCurrentTab(5);
    ShadowLooper.idleMainLooper();
    assertEquals(5, c.currentIndex);
  }
}
