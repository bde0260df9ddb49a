/*
 * Checks that BOARD.Zv_Speech, with speech set to "1", starts a MediaPlayer on a square's sound
 * resource and releases it after playback, and that with "0" it creates no player. A static create
 * listener keeps the shadow of the newest player in Played.
 */
package ru.solberen.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BOARDTest {

  private Activity Act;
  private ShadowMediaPlayer Played;

  @Before
  public void SetUp() {
    Act = Robolectric.buildActivity(Activity.class).setup().get();
    // Gives every data source default media info, so the shadow players accept whatever source is
    // set.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    ShadowMediaPlayer.setCreateListener((player, shadow) -> Played = shadow);
  }

  private String Speak(int Type, int Komu, int Kakoy, byte FDirName) {
    assertTrue(BOARD.Zv_Speech(Type, Komu, Kakoy, "1", FDirName, Act, Act.getPackageName()));
    assertEquals(ShadowMediaPlayer.State.STARTED, Played.getState());
    return Act.getResources().getResourceEntryName(Played.getSourceResId());
  }

  @Test
  public void SpeechPlaysTheSquaresSound() {
    // In these cases Kakoy gives the letter (5 → e), Komu gives the rank 9 − Komu (8 → 1), and
    // FDirName 0 to 3 changes the second letter.
    assertEquals("zen1_e1", Speak(1, 8, 5, (byte) 0));
    assertEquals("zrn2_a8", Speak(2, 1, 1, (byte) 1));
    assertEquals("zdn1_h4", Speak(1, 5, 8, (byte) 2));
    assertEquals("zfn2_c6", Speak(2, 3, 3, (byte) 3));
  }

  @Test
  public void SpeechReleasesThePlayerWhenDone() {
    Speak(1, 8, 5, (byte) 0);
    // Advances the main looper by two seconds so the simulated playback completes; END is the
    // state a player reaches after release().
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(ShadowMediaPlayer.State.END, Played.getState());
  }

  @Test
  public void SpeechOffPlaysNothing() {
    Played = null;
    assertTrue(BOARD.Zv_Speech(1, 8, 5, "0", (byte) 0, Act, Act.getPackageName()));
    assertNull(Played);
  }
}
