/*
 * Checks BOARD0's saving and reading of player results against a new local BoardServer for each
 * test. Results come back as a return code plus the static fields WTGood and AcGame, so each check
 * reads them right after its call.
 */
package ru.solberen.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import board.BoardServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BOARD0Test {

  private BoardServer Server;

  @Before
  public void SetUp() throws Exception {
    Server = new BoardServer(0);
    // Port 0 lets the system pick a free port, so BOARD0 has to be re-pointed at each new server
    // before any call.
    BoardServer.PointBOARD0(Server.Port());
  }

  @After
  public void TearDown() {
    Server.Stop();
  }

  private static BOARD0.TDiDGame Game() {
    BOARD0.TDiDGame G = new BOARD0.TDiDGame();
    G.Rating = 1523.75;
    G.Best = 2; G.Kon = 3; G.Win = 4; G.Won = 5; G.Nih = 6; G.Sco = 7;
    G.KonL = 8; G.WinL = 9; G.WonL = 10; G.NihL = 11; G.ScoL = 12;
    G.R1 = 13;
    G.R2 = "Vega";
    return G;
  }

  @Test
  public void SavedResultsReadBack() {
    assertEquals("0", BOARD0.UsersSaveGameBOARD("Ann", "pass1", "s2", Game()));
    assertTrue(BOARD0.WTGood);
    assertEquals("0", BOARD0.UsersReadGameBOARD("Ann", "pass1", "s2"));
    assertTrue(BOARD0.WTGood);
    BOARD0.TDiDGame A = BOARD0.AcGame;
    assertEquals(1523.75, A.Rating, 0);
    int[] Got = {A.Best, A.Kon, A.Win, A.Won, A.Nih, A.Sco, A.KonL, A.WinL, A.WonL, A.NihL, A.ScoL, A.R1};
    for (int I = 0; I < Got.length; I++) {
      // Fields begins with rating, so I + 1 names the field being checked: I = 0 is best,
      // expecting 2, and I = 11 is R1, expecting 13.
      assertEquals(BoardServer.Fields[I + 1], I + 2, Got[I]);
    }
    assertEquals("Vega", A.R2);

    // No record exists under s3, yet the call still returns "0"; only WTGood shows that nothing
    // was found.
    assertEquals("0", BOARD0.UsersReadGameBOARD("Ann", "pass1", "s3"));
    assertFalse(BOARD0.WTGood);
  }

  @Test
  public void SlowSaveAnswerIsOk() throws Exception {
    HttpServer Slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Sends the headers, waits a second, then sends the two-byte body, so the save has to wait for
    // the late answer to return "0".
    Slow.createContext("/" + BOARD0.Index, Ex -> {
      Ex.getRequestBody().readAllBytes();
      Ex.sendResponseHeaders(200, 2);
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {}
      Ex.getResponseBody().write("ok".getBytes());
      Ex.close();
    });
    Slow.start();
    BoardServer.PointBOARD0(Slow.getAddress().getPort());
    try {
      assertEquals("0", BOARD0.UsersSaveGameBOARD("Ann", "pass1", "s2", Game()));
    } finally {
      Slow.stop(0);
    }
  }

  @Test
  public void WrongPasswordIsRefused() {
    assertEquals("0", BOARD0.UsersSaveGameBOARD("Bob", "pass1", "s2", Game()));
    assertEquals("1", BOARD0.UsersSaveGameBOARD("Bob", "pass2", "s2", Game()));
    assertFalse(BOARD0.WTGood);
    // AcGame is filled first so the refused read can be seen to reset it.
    BOARD0.AcGame = Game();
    assertEquals("0", BOARD0.UsersReadGameBOARD("Bob", "pass2", "s2"));
    assertFalse(BOARD0.WTGood);
    assertEquals(0, BOARD0.AcGame.Rating, 0);
    assertEquals(0, BOARD0.AcGame.Best);
    assertEquals("#", BOARD0.AcGame.R2);
  }

  @Test
  public void NoServerReadFails() {
    Server.Stop();
    // With nothing listening, the read returns "1", whereas the refused read in
    // WrongPasswordIsRefused returned "0".
    assertEquals("1", BOARD0.UsersReadGameBOARD("Ann", "pass1", "s2"));
    assertFalse(BOARD0.WTGood);
  }
}
