/*
 * Turns a duration in milliseconds into a clock string. For example, 3,725,000 ms gives hours 1,
 * minutes 2 and seconds 5, so "1:02:05". By contrast, 65,000 ms gives "1:05", because minutes are
 * zero-padded only when an hour part precedes them.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

public class TimeFormatter {


    public String milisecound_to_timer_utils(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) ((milliseconds % 3600000) % 60000 / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = (finalTimerString.length() <= 0 || minutes >= 10 ? finalTimerString + minutes : finalTimerString + "0" + minutes) + ":" + secondsString;

        return finalTimerString;
    }

}
