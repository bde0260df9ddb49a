/*
 * Runs the flow of BOARD0Test and BOARDTest once and prints the results instead of asserting them.
 * BOARD0 must be pointed at the server before the save. The MediaPlayer hooks must be set before
 * Zv_Speech, because Played is only filled when a player is created.
 */
package ru.solberen.units;

import android.app.Activity;

import board.BoardServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

// Does the game's part: saves and reads a player's results, then announces one square.
// Run with: mvn -q test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {

  private ShadowMediaPlayer Played;

  @Test
  public void Run() throws Exception {
    BoardServer Server = new BoardServer(0);
    BoardServer.PointBOARD0(Server.Port());

    // KonL to ScoL and R1 are left unset, so the printed values for them are whatever a new
    // TDiDGame holds.
    BOARD0.TDiDGame TempGame = new BOARD0.TDiDGame();
    TempGame.Rating = 1250.5;
    TempGame.Best = 42;
    TempGame.Kon = 10;
    TempGame.Win = 6;
    TempGame.Won = 3;
    TempGame.Nih = 1;
    TempGame.Sco = 320;
    TempGame.R2 = "Orion";

    System.out.println("UsersSaveGameBOARD: " + BOARD0.UsersSaveGameBOARD("Ann", "pass1", "s2", TempGame));
    System.out.println("UsersReadGameBOARD: " + BOARD0.UsersReadGameBOARD("Ann", "pass1", "s2")
        + ", WTGood " + BOARD0.WTGood);
    BOARD0.TDiDGame A = BOARD0.AcGame;
    System.out.println("AcGame: Rating " + A.Rating + " Best " + A.Best + " Kon " + A.Kon + " Win " + A.Win
        + " Won " + A.Won + " Nih " + A.Nih + " Sco " + A.Sco + " KonL " + A.KonL + " WinL " + A.WinL
        + " WonL " + A.WonL + " NihL " + A.NihL + " ScoL " + A.ScoL + " R1 " + A.R1 + " R2 " + A.R2);
    // The speech half needs no server, so the server is stopped before it.
    Server.Stop();

    Activity Act = Robolectric.buildActivity(Activity.class).setup().get();
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    // The shadow of the player that Zv_Speech creates lands in this object's Played, which the
    // print below reads.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> Played = shadow);
    BOARD.Zv_Speech(1, 8, 5, "1", (byte) 1, Act, Act.getPackageName());
    System.out.println("Zv_Speech: " + Act.getResources().getResourceEntryName(Played.getSourceResId())
        + ", " + Played.getState());
  }
}
