/*
 * Holds the genre names as display strings, with allRequiredGenres collecting them for iteration.
 */
package com.teltario.musicmp3.players.Utils;

public class GenresConstant {

        public static final String POP = "Pop";
        public static final String JAZZ = "Jazz";
        public static final String HIP_HOP = "Hip-Hop";
        public  static final String CLASSICAL ="Classical";
        public static final String ELECTRONIC = "Electronic";
        public static final String NEW_AGE = "New Age";
        public static final String OPERA = "Opera";
        public static final String LATIN = "Latin";
        public static final String ROCK = "Rock";
        public static final String RAGGAE = "Raggae";
        public static final String RNB = "Rnb";
        public static final String BLUES = "Blues";
        /**
         * Two of the names differ from their constant names: COUNTRY_MUSIC holds "Country" and
         * DANCE_MUSIC holds "Dance". Compare against the values, not the identifiers.
         */
        public static final String COUNTRY_MUSIC = "Country";
        public static final String CLUB = "Club";
        public static final String INSPIRATIONAL = "Inspirational";
        public static final String DANCE_MUSIC ="Dance";
        public static final String RAP = "Rap";
        public static final String EUROPEAN_MUSIC = "European";
        public static final String SOUL = "Soul";
        public static final String ALTERNATIVE = "Alternative";
        public static final String METAL = "Metal";
        public static final String BHAJAN = "Bhajan";
        public static final String GHAZAL = "Ghazal";
        /**
         * Lists all 23 constants above in their declaration order. A new genre constant has to be
         * added here as well, or code iterating this array will not see it.
         */
        public static final String[] allRequiredGenres = {POP,JAZZ,HIP_HOP,CLASSICAL,ELECTRONIC,NEW_AGE,OPERA,LATIN,ROCK,RAGGAE,RNB,BLUES,COUNTRY_MUSIC,CLUB,INSPIRATIONAL,DANCE_MUSIC,
                RAP,EUROPEAN_MUSIC,SOUL,ALTERNATIVE,METAL,BHAJAN,GHAZAL};


}
