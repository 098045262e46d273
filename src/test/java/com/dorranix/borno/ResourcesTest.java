/*
 * Checks that fixed raw resource numbers still resolve to the expected entry name, id constant,
 * string and integer, and that the bundled Bangla font asset opens and starts with the expected
 * header word.
 */
package com.dorranix.borno;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  @Test
  public void pinnedRawNumbersResolveToTheirResources() throws Exception {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    assertEquals("activity_phonetic_keymap", res.getResourceEntryName(2131623992));
    assertEquals(2131427817, com.dorranix.borno.core.R.id.keymap_web_view);
    assertEquals("%s ms", res.getString(2132017152));
    assertEquals(300, res.getInteger(2131492871));
    try (InputStream font = res.getAssets().open("PotroSansBangla.ttf")) {
      // readInt takes the first four bytes big-endian, so only the header word is compared;
      // try-with-resources closes the asset stream even when the assertion fails.
      assertEquals(0x00010000, new java.io.DataInputStream(font).readInt());
    }
  }
}
