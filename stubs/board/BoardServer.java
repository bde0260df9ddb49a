// Stand-in for the game's server: serves BOARD0's page Index on 127.0.0.1 and keeps
// each player's results in memory, one record for each nick and Sign.
package board;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import ru.solberen.units.BOARD0;

/**
 * Answer decodes the URL-encoded request body into a map, and Reply picks the answer: a key ending
 * in "rating" stores the Fields values for that nick and key prefix, binding the first pw seen for
 * the nick; a key ending in "best" returns those values space-joined between dollar signs;
 * otherwise "none" or "refused".
 */
public class BoardServer {

  public static final String[] Fields = {"rating", "best", "kon", "win", "won", "nih", "sco",
      "konl", "winl", "wonl", "nihl", "scol", "R1", "R2"};

  private final Map<String, String> Pw = new HashMap<>();
  private final Map<String, String[]> Games = new HashMap<>();
  private final HttpServer Server;

  public BoardServer(int Port) throws IOException {
    Server = HttpServer.create(new InetSocketAddress("127.0.0.1", Port), 0);
    Server.createContext("/" + BOARD0.Index, this::Answer);
    Server.start();
  }

  public int Port() {
    return Server.getAddress().getPort();
  }

  public void Stop() {
    Server.stop(0);
  }

  // Points BOARD0 at this machine's port: for each character the one that FromShifr maps onto it
  public static void PointBOARD0(int Port) {
    String Addr = "http://127.0.0.1:" + Port + "/";
    String Chars = "abcdefghijklmnopqrstuvwxyz0123456789:./-_";
    StringBuilder Sh = new StringBuilder();
    for (char C : Addr.toCharArray()) {
      for (char K : Chars.toCharArray()) {
        if (BOARD0.FromShifr(String.valueOf(K)).charAt(0) == C) {
          Sh.append(K);
          break;
        }
      }
    }
    BOARD0.PathAcC = Sh.toString();
    BOARD0.PathAcCS = Sh.toString();
  }

  private void Answer(HttpExchange Ex) throws IOException {
    Map<String, String> Form = new HashMap<>();
    String Body = new String(Ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    for (String Pair : Body.split("&")) {
      int Eq = Pair.indexOf('=');
      if (Eq > 0) {
        Form.put(URLDecoder.decode(Pair.substring(0, Eq), StandardCharsets.UTF_8),
            URLDecoder.decode(Pair.substring(Eq + 1), StandardCharsets.UTF_8));
      }
    }
    byte[] Out = Reply(Form).getBytes(StandardCharsets.UTF_8);
    Ex.sendResponseHeaders(200, Out.length);
    try (OutputStream Os = Ex.getResponseBody()) {
      Os.write(Out);
    }
  }

  private synchronized String Reply(Map<String, String> Form) {
    String Nick = Form.get("nick");
    String PW = Form.get("pw");
    for (String Key : Form.keySet()) {
      if (Key.endsWith("rating")) {
        String Sign = Key.substring(0, Key.length() - "rating".length());
        if (!PW.equals(Pw.computeIfAbsent(Nick, N -> PW))) {
          return "refused";
        }
        String[] Values = new String[Fields.length];
        for (int I = 0; I < Fields.length; I++) {
          Values[I] = Form.get(Sign + Fields[I]);
        }
        Games.put(Nick + " " + Sign, Values);
        return "ok";
      }
    }
    for (String Key : Form.keySet()) {
      if (Key.endsWith("best")) {
        String Sign = Key.substring(0, Key.length() - "best".length());
        String[] Values = Games.get(Nick + " " + Sign);
        if (Values == null || !PW.equals(Pw.get(Nick))) {
          return "none";
        }
        return "$" + String.join(" ", Values) + "$";
      }
    }
    return "refused";
  }
}
