/*
 * Plays one spoken sound clip chosen by the arguments. It builds the name of a raw resource in the
 * app package and starts a one-shot MediaPlayer on it. Nothing plays unless Pref is "1".
 */
package ru.solberen.units;

import android.app.Activity;
import android.media.MediaPlayer;

public class BOARD {

    public static final boolean Zv_Speech(int Type, int Komu,
                                          int Kakoy, String Pref,byte FDirName, Activity Act, String PackName){

        int SoundId;

        String fname="z";

        if ( Pref.equals("1") ) {

            // FDirName 0 to 3 picks the letter after "z". Other values add nothing, as do Kakoy or
            // Komu outside 1 to 8.
            if (FDirName==0){fname=fname+"e";}
            if (FDirName==1){fname=fname+"r";}
            if (FDirName==2){fname=fname+"d";}
            if (FDirName==3){fname=fname+"f";}

            fname=fname+"n"+Type+"_";

            if (Kakoy==1){fname=fname+"a";}
            if (Kakoy==2){fname=fname+"b";}
            if (Kakoy==3){fname=fname+"c";}
            if (Kakoy==4){fname=fname+"d";}
            if (Kakoy==5){fname=fname+"e";}
            if (Kakoy==6){fname=fname+"f";}
            if (Kakoy==7){fname=fname+"g";}
            if (Kakoy==8){fname=fname+"h";}


            // Komu becomes the digit 9 minus Komu: FDirName 1, Type 3, Kakoy 2 and Komu 8 give
            // "zrn3_b1".
            if (Komu==8){fname=fname+"1";}
            if (Komu==7){fname=fname+"2";}
            if (Komu==6){fname=fname+"3";}
            if (Komu==5){fname=fname+"4";}
            if (Komu==4){fname=fname+"5";}
            if (Komu==3){fname=fname+"6";}
            if (Komu==2){fname=fname+"7";}
            if (Komu==1){fname=fname+"8";}

            //Play
            SoundId = Act.getResources().getIdentifier(fname, "raw", PackName);
            MediaPlayer mp=MediaPlayer.create(Act,SoundId);  //id - ссылка на звуковой файл
            mp.setLooping(false);
            // The player releases itself when playback ends, so no reference has to be kept.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();

        }

        // Returns true in every case, whether or not a sound was played.
        return true;
    }

}
