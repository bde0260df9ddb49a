/*
 * Exchanges a player's game statistics with a remote server over HTTP POST and keeps them in
 * shared static state. UsersReadGameBOARD and UsersSaveGameBOARD fill SendPOST and set ResultPOST
 * to "-1", then start MyTask3 or MyTask4 and poll ResultPOST until the background task stores "0"
 * or "1". MyTask3 parses the reply into AcGame, while MyTask4 only looks for "ok". The server
 * address is FromShifr applied to PathAcC or PathAcCS, chosen by Android version, followed by
 * Index. SendPOST, ResultPOST, WTGood and AcGame are shared statics, so only one request may run
 * at a time.
 */
package ru.solberen.units;

import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class BOARD0 {

  /**
   * Request body read by whichever task runs next; it must be assigned before execute is called.
   */
  public static String SendPOST="";
  public static byte WTState=0;
  /**
   * Status of the last request: "-1" while pending, "0" after the reply was read, "1" after any
   * exception. It is volatile so the polling loops in the calling thread see the task's write.
   */
  public static volatile String ResultPOST="";
  public static String Index="indexbrd.php";
  public static String PathAcCX="";
  /**
   * True only when the last reply passed the task's content check: all 14 fields for MyTask3, an
   * "ok" for MyTask4. A "0" status alone does not imply it.
   */
  public static boolean WTGood;
  public static byte MinPw = 4;
  public static byte MaxPw = 12;
  public static byte MaxMail = 30;
  public static byte MaxCountry = 15;

  public static int Bonus1 = 25;
  public static int Bonus2 = 10;

  /**
   * One player's statistics record. MyTask3 fills fourteen of its fields from the reply, and
   * UsersSaveGameBOARD sends the same fourteen.
   */
  public static class TDiDGame {
      public double Rating;
      public int KonL;
      public int WinL;
      public int NihL;
      public int WonL;
      public int ScoL;
      public int Kon;
      public int Win;
      public int Nih;
      public int Won;
      public int Sco;
      public byte DoBank;
      public int Bank;
      public int Sessions;
      public int Place;
      public byte WhoL;
      public byte SkL;
      public int R1;
      public String R2;
      public int Score;
      public int Best;
      public int Best5;
      public int Best6;
      public  int Best7;
      public int Best8;
      public String PlayNow;
      public String WindA;
      public String WindB;

      public TDiDGame () {
          Rating = 0;
          Kon = 0;
          KonL = 0;
          Win = 0;
          WinL = 0;
          Nih = 0;
          NihL = 0;
          Won = 0;
          WonL = 0;
          Sco = 0;
          ScoL = 0;
          DoBank = 0;
          Bank = 0;
          Sessions = 0;
          Place = 0;
          WhoL = 0;
          SkL = 0;
          R1 = 0;
          R2 = "";
          Score = 0;
          Best = 0;
          Best5 = 0;
          Best6 = 0;
          Best7 = 0;
          Best8 = 0;
          PlayNow = "";
          WindA="e";
          WindB="e";
      }


  }

   public static TDiDGame AcGame = new TDiDGame();
   /**
    * Nine slots, each null until the caller stores a record in it.
    */
   public static TDiDGame[] AcGameMJ = new TDiDGame[1 + 8];

  /**
   * Java guarantees UTF-8 support, so the checked exception cannot occur and is only rethrown
   * unchecked to satisfy the compiler.
   */
  private static String encodeParam(String v) {
    try {
      return URLEncoder.encode(v, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  public static String PathAcC="httr966xxx8amorcnz-fgf8amo6suepu6";
  public static String PathAcCS="httru966xxx8amorcnz-fgf8amo6suepu6";

  //Shifr: decodes a string by character substitution
  public static final String FromShifr (String s) {
    // Builds a buffer of spaces as long as s, then writes the table replacement of s's character
    // at each position. Every test reads the original s, so replacements never chain. Characters
    // outside the table, such as uppercase letters, stay as spaces, and an empty s yields an empty
    // string.
    String r2;

    r2="";

    for (int I=1; I<=s.length();I++){
      r2=r2+" ";
    }

    StringBuffer Str = new StringBuffer(r2);

    for (int I=1; I<=s.length();I++){

      if (s.substring(I-1,I).equals("c")) {
        Str.setCharAt(I-1, 'a');
      }

      if (s.substring(I-1,I).equals("b")) {
        Str.setCharAt(I-1, 'b');
      }

      if (s.substring(I-1,I).equals("a")) {
        Str.setCharAt(I-1, 'c');
      }

      if (s.substring(I-1,I).equals("f")) {
        Str.setCharAt(I-1, 'd');
      }

      if (s.substring(I-1,I).equals("e")) {
        Str.setCharAt(I-1, 'e');
      }

      if (s.substring(I-1,I).equals("d")) {
        Str.setCharAt(I-1, 'f');
      }

      if (s.substring(I-1,I).equals("i")) {
        Str.setCharAt(I-1, 'g');
      }

      if (s.substring(I-1,I).equals("h")) {
        Str.setCharAt(I-1, 'h');
      }

      if (s.substring(I-1,I).equals("g")) {
        Str.setCharAt(I-1, 'i');
      }

      if (s.substring(I-1,I).equals("l")) {
        Str.setCharAt(I-1, 'j');
      }

      if (s.substring(I-1,I).equals("k")) {
        Str.setCharAt(I-1, 'k');
      }

      if (s.substring(I-1,I).equals("j")) {
        Str.setCharAt(I-1, 'l');
      }

      if (s.substring(I-1,I).equals("o")) {
        Str.setCharAt(I-1, 'm');
      }

      if (s.substring(I-1,I).equals("n")) {
        Str.setCharAt(I-1, 'n');
      }

      if (s.substring(I-1,I).equals("m")) {
        Str.setCharAt(I-1, 'o');
      }

      if (s.substring(I-1,I).equals("r")) {
        Str.setCharAt(I-1, 'p');
      }

      if (s.substring(I-1,I).equals("q")) {
        Str.setCharAt(I-1, 'q');
      }

      if (s.substring(I-1,I).equals("p")) {
        Str.setCharAt(I-1, 'r');
      }

      if (s.substring(I-1,I).equals("u")) {
        Str.setCharAt(I-1, 's');
      }

      if (s.substring(I-1,I).equals("t")) {
        Str.setCharAt(I-1, 't');
      }

      if (s.substring(I-1,I).equals("s")) {
        Str.setCharAt(I-1, 'u');
      }

      if (s.substring(I-1,I).equals("v")) {
        Str.setCharAt(I-1, 'v');
      }

      if (s.substring(I-1,I).equals("x")) {
        Str.setCharAt(I-1, 'w');
      }

      if (s.substring(I-1,I).equals("w")) {
        Str.setCharAt(I-1, 'x');
      }


      if (s.substring(I-1,I).equals("z")) {
        Str.setCharAt(I-1, 'y');
      }

      if (s.substring(I-1,I).equals("y")) {
        Str.setCharAt(I-1, 'z');
      }

      if (s.substring(I-1,I).equals("9")) {
        Str.setCharAt(I-1, ':');
      }


      if (s.substring(I-1,I).equals("8")) {
        Str.setCharAt(I-1, '.');
      }

      if (s.substring(I-1,I).equals("6")) {
        Str.setCharAt(I-1, '/');
      }

      if (s.substring(I-1,I).equals("-")) {
        Str.setCharAt(I-1, '-');
      }

      if (s.substring(I-1,I).equals("_")) {
        Str.setCharAt(I-1, '_');
      }

      if (s.substring(I-1,I).equals("7")) {
        Str.setCharAt(I-1, '0');
      }


      if (s.substring(I-1,I).equals("5")) {
        Str.setCharAt(I-1, '1');
      }

      if (s.substring(I-1,I).equals("3")) {
        Str.setCharAt(I-1, '2');
      }

      if (s.substring(I-1,I).equals("4")) {
        Str.setCharAt(I-1, '3');
      }

      if (s.substring(I-1,I).equals("2")) {
        Str.setCharAt(I-1, '4');
      }

      if (s.substring(I-1,I).equals(".")) {
        Str.setCharAt(I-1, '5');
      }

      if (s.substring(I-1,I).equals("1")) {
        Str.setCharAt(I-1, '6');
      }

      if (s.substring(I-1,I).equals("/")) {
        Str.setCharAt(I-1, '7');
      }

      if (s.substring(I-1,I).equals("0")) {
        Str.setCharAt(I-1, '8');
      }

      if (s.substring(I-1,I).equals(":")) {
        Str.setCharAt(I-1, '9');
      }

    }

    return Str.toString();
  }


  //Async
  public static final class MyTask3 extends AsyncTask<Void, String, String> {

    /**
     * Runs on a background thread: it posts SendPOST, reads every reply line, parses fields from
     * each into AcGame and stores the status in ResultPOST. It returns the last line read, or null
     * if there was none.
     */
    @Override
    protected String doInBackground(Void... params) {

      String LastLine = null;

      // Cleared first so that a failed or incomplete reply leaves it false.
      WTGood=false;

      OutputStreamWriter wr = null;
      BufferedReader rd = null;

      //Send data
      try {

        // Defined URL  where to send data
        URL url = new URL(FromShifr(PathAcC)+Index); // Сайт должен существовать!

        // From Android 10 (API 29, VERSION_CODES.Q) onward the address from PathAcCS is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          url = new URL(FromShifr(PathAcCS)+Index);
        }

        // Send POST data request
        URLConnection conn = url.openConnection();
        // Enables a request body; for an HTTP connection this makes the request a POST.
        conn.setDoOutput(true);
        wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(SendPOST);
        // Flushed before getInputStream so the whole body is sent before the reply is awaited.
        wr.flush();

        // Get the server response
        rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        for (String line; (line = rd.readLine()) != null;) {            // Read Server Response
          LastLine = line;
          // line - строка ответа сервера
          if (LastLine.length() > 0) {

            for (int Z = 1; Z <= LastLine.length(); Z++) {

              // Finds the first '$' that is not the last character. Only that section of a line is
              // parsed, because the break below leaves the line. Later lines are parsed too and
              // can overwrite AcGame.
              if ((Z<LastLine.length()) & LastLine.substring(Z-1,Z).equals("$")) {
                int Y;
                // Ищем следующий $ или конец строки
                for (Y = Z + 1; Y <= LastLine.length(); Y++) {
                  // Y stops at the next '$' or at the line's last position, whichever comes first.
                  // The length test comes first, so the end of the line always stops the scan.
                  if ((Y == LastLine.length()) | LastLine.substring(Y - 1, Y).equals("$")) {
                    break;
                  }
                }
                // Get substring
                String Fields = LastLine.substring(Z, Y - 1);

                // Fields is the text after the '$' up to, but not including, position Y. For "a$x
                // y$", Z is 2, Y is 6 and Fields is "x y". The added leading space closes an empty
                // token 0, which is ignored, and the trailing space closes the last token.
                String Spaced=" "+Fields+" ";
                String Field="";

                // Fields are separated by spaces, in a fixed order
                int FieldNo=0;
                // Each space ends a token. Tokens 1 to 14 go to Rating, Best, Kon, Win, Won, Nih,
                // Sco, KonL, WinL, WonL, NihL, ScoL, R1 and R2 in that order, and later tokens are
                // dropped. Two spaces in a row make an empty token, whose parse throws and sends
                // the task to the catch.
                for (int Zd = 1; Zd <= Spaced.length(); Zd++) {
                  String Ch=Spaced.substring(Zd-1,Zd);

                  if (Ch.equals(" ")) {
                    if (FieldNo==1){AcGame.Rating=Double.parseDouble(Field);}
                    if (FieldNo==2){AcGame.Best=Integer.parseInt(Field);}
                    if (FieldNo==3){AcGame.Kon=Integer.parseInt(Field);}
                    if (FieldNo==4){AcGame.Win=Integer.parseInt(Field);}
                    if (FieldNo==5){AcGame.Won=Integer.parseInt(Field);}
                    if (FieldNo==6){AcGame.Nih=Integer.parseInt(Field);}
                    if (FieldNo==7){AcGame.Sco=Integer.parseInt(Field);}
                    if (FieldNo==8){AcGame.KonL=Integer.parseInt(Field);}
                    if (FieldNo==9){AcGame.WinL=Integer.parseInt(Field);}
                    if (FieldNo==10){AcGame.WonL=Integer.parseInt(Field);}
                    if (FieldNo==11){AcGame.NihL=Integer.parseInt(Field);}
                    if (FieldNo==12){AcGame.ScoL=Integer.parseInt(Field);}
                    if (FieldNo==13){AcGame.R1=Integer.parseInt(Field);}
                    if (FieldNo==14){AcGame.R2=Field;}

                    // Set only when the 14th token is reached, so a shorter section leaves WTGood
                    // false even though ResultPOST still becomes "0".
                    if (FieldNo==14){WTGood=true;}

                    Field = "";
                    FieldNo++;
                  } else {
                    Field=Field+Ch;
                  }

                }

                break;
              }
            }

          }
        }

        wr.close();
        rd.close();

        // "0" means the exchange and parsing ended without an exception, whatever the reply
        // contained.
        ResultPOST="0";

      } catch (Exception e) {
         //Ошибка
          try {
            // Closes whichever streams were opened before the failure. Errors while closing are
            // swallowed, so the status below is always set.
            if (wr != null) {wr.close();}
            if (rd != null) {rd.close();}
          } catch (Exception e2) {}
          WTGood=false;
          ResultPOST="1";
      }

      return LastLine;
    }


    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
    }
  }

  /**
   * Clears AcGame and posts a request built from the nickname, password and Sign prefix. It then
   * blocks the calling thread, checking ResultPOST every 200 ms until MyTask3 finishes, and
   * returns "0" or "1". R2 is reset to "#" so it keeps that value when the reply lacks a 14th
   * field.
   */
  public static final String UsersReadGameBOARD(String NIC2, String PW2, String Sign) {
    String Result="";

      AcGame.Rating = 0;
      AcGame.Best = 0;
      AcGame.Kon = 0;
      AcGame.Win = 0;
      AcGame.Won = 0;
      AcGame.Nih = 0;
      AcGame.Sco = 0;
      AcGame.KonL = 0;
      AcGame.WinL = 0;
      AcGame.WonL = 0;
      AcGame.NihL = 0;
      AcGame.ScoL = 0;
      AcGame.R1 = 0;
      AcGame.R2 = "#";

      // Sign is inserted unencoded before each field name, while the nickname and password are
      // URL-encoded. With Sign "x" the body ends in "&xbest=0".
      SendPOST="nick="+encodeParam(NIC2)+"&pw="+encodeParam(PW2)+"&"+Sign+"best=0";
      // Set to "-1" before the task starts, so the loop below cannot read a status left by an
      // earlier request.
      ResultPOST = "-1";
      Result = ResultPOST;
      MyTask3 Task = new MyTask3();
      Task.execute();

    while (Result.equals("-1")) {
          try {
              // Interrupts are ignored; the wait ends only when the task writes a status.
              Thread.sleep(200);
          } catch (InterruptedException e) {}
          Result = ResultPOST;
      }

    return Result;
  }

  //Async
  public static final class MyTask4 extends AsyncTask<Void, String, String> {
    /**
     * Performs the same exchange as MyTask3, but only checks the reply for the characters "ok"
     * side by side on any line. A match sets status "0" and WTGood; otherwise the status is "1",
     * even without an exception.
     */
    @Override
    protected String doInBackground(Void... params) {
      String LastLine = null;

      WTGood=false;

      OutputStreamWriter wr = null;
      BufferedReader rd = null;

      //Send data
      try {

        // Defined URL  where to send data
        URL url = new URL(FromShifr(PathAcC)+Index); // Сайт должен существовать!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          url = new URL(FromShifr(PathAcCS)+Index);
        }

        // Send POST data request
        URLConnection conn = url.openConnection();
        conn.setDoOutput(true);
        wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(SendPOST);
        wr.flush();

        // Get the server response
        rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

        String Res="1";

        for (String line; (line = rd.readLine()) != null;) {            // Read Server Response
          LastLine = line;
          // line - строка ответа сервера; ищем в ней "ok"
          if (LastLine.length() > 0) {

            // Z stops at length minus one so that Z+1 stays inside the line; a one-character line
            // has no pair to test.
            for (int Z = 1; Z <= LastLine.length() -1; Z++) {
              if (((LastLine.substring(Z-1,Z)).equals("o") & (LastLine.substring(Z,Z+1)).equals("k"))){
                Res="0";
                WTGood=true;
                break;
              }
            }

         }
        }

        wr.close();
        rd.close();

        ResultPOST=Res;

      } catch (Exception e) {
        //Ошибка
        try {
          if (wr != null) {wr.close();}
          if (rd != null) {rd.close();}
        } catch (Exception e2) {}
        WTGood=false;
        ResultPOST="1";
      }

      return LastLine;
    }


    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
    }
  }

  /**
   * Posts the same 14 values MyTask3 reads, each name prefixed by Sign, and waits the same way
   * UsersReadGameBOARD does. It returns "0" only if some reply line contains "ok". Only R2 is
   * URL-encoded, since the rest are numbers; Rating uses Java's double formatting, for example
   * "4.5".
   */
  public static final String UsersSaveGameBOARD(String NIC2, String PW2, String Sign, TDiDGame TempGame) {
    String Result="";

    SendPOST="nick="+encodeParam(NIC2)+"&pw="+encodeParam(PW2)+"&"+Sign+"rating="+TempGame.Rating
        +"&"+Sign+"best="+TempGame.Best
        +"&"+Sign+"kon="+TempGame.Kon
        +"&"+Sign+"win="+TempGame.Win
        +"&"+Sign+"won="+TempGame.Won
        +"&"+Sign+"nih="+TempGame.Nih
        +"&"+Sign+"sco="+TempGame.Sco
        +"&"+Sign+"konl="+TempGame.KonL
        +"&"+Sign+"winl="+TempGame.WinL
        +"&"+Sign+"wonl="+TempGame.WonL
        +"&"+Sign+"nihl="+TempGame.NihL
        +"&"+Sign+"scol="+TempGame.ScoL

        +"&"+Sign+"R1="+TempGame.R1
        +"&"+Sign+"R2="+encodeParam(TempGame.R2)

        ;
    // Reset before execute for the same reason as in UsersReadGameBOARD, so the loop waits for
    // this request's own status.
    ResultPOST = "-1";
    Result = ResultPOST;
    MyTask4 Task = new MyTask4();
    Task.execute();

    while (Result.equals("-1")) {
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {}
      Result = ResultPOST;
    }

    return Result;
  }

}
