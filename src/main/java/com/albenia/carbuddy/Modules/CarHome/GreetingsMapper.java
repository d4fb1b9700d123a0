/*
 * Holds a tag line and a phrase, set only by the constructor and read through getters; toString
 * prints both.
 */
package com.albenia.carbuddy.Modules.CarHome;

public class GreetingsMapper {

    private String tagLine;

    private String phrase;

    public String getTagLine() {
        return tagLine;
    }

    public String getPhrase() {
        return phrase;
    }

    public GreetingsMapper(String tagLine, String phrase) {
        this.tagLine = tagLine;
        this.phrase = phrase;
    }

    @Override
    public String toString() {
        return "Greetings [tagLine = "+tagLine+", phrase = "+phrase+"]";
    }
}
