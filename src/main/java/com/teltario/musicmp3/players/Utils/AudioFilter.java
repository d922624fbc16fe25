package com.teltario.musicmp3.players.Utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Visible directories pass unchanged; every other entry, files included, passes only with a listed
 * audio extension.
 */
public class AudioFilter implements FileFilter {
    private String[] extension = {".aac",".mp3",".wav",".wma",".wma*",".ogg",".midi",".3gp",".mp4",".m4a",".amr"
                                              ,".FLAC",".AAC",".MP3",".WAV",".OGG",".MIDI",".3GP",".MP4",".M4A",".AMR"
                                              ,".flac",".WMA",".WMA*",".APE",".ape",".WV",".wv",".TTA"
                                              ,".tta",".MPC",".mpc",".AIFF",".aiff",".3GPP",".3gpp",".KAR",".kar",".SP4"
                                              ,".sp4",".AIFC",".aifc",".OGA",".oga",".M2U",".m2u",".AIF",".aif",".MID",".mid",
                                                ".SND",".snd",".AU",".au"};
    @Override
    public boolean accept(File pathname) {
        boolean accepted=true;
        // anything but a visible directory (files included) must carry an audio extension
        if(!pathname.isDirectory() || pathname.isHidden())
        {
            accepted=false;
            for(String ext:extension)
            {
                // The name is lowercased before matching, so "SONG.MP3" matches ".mp3".
                if(pathname.getName().toLowerCase().endsWith(ext))
                {
                    accepted=true;
                    break;
                }
            }
        }
        return accepted;
    }
}
