package com.zenrelix.pdmt;

/** Example: searches for the words given, then loads more, printing each result's id and title. */
public class Example {
    public static void main(String[] args) throws Exception {
        for (int i = 0; i < 2; i++)
            for (Search.PDMov movie : Search.search(String.join(" ", args)))
                System.out.println(movie.getID() + " " + movie.title);
    }
}
