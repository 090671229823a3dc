/*
 * Fetches one page of video search results for a movie query, keeps the watch links as PDMov
 * entries with no URL repeated, and adds a "Load more..." entry when any were found. The static
 * page counter is shared by all calls, so each call requests the page after the previous one.
 */
package com.zenrelix.pdmt;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Search {

    /**
     * Starts at 1 and is never reset in this class, so a new query continues from the page the
     * last call reached.
     */
    public static int page = 1;

    public static ArrayList<PDMov> search(String text) throws Exception {

        String search_engine = "https://www.youtube.com/results?search_query=SEARCH_TEXT&page=";

        String query = "movie " + text;
        // With a Spanish default locale, the host and the query prefix change, so "matrix" becomes
        // "pelicula matrix".
        if (Locale.getDefault().getLanguage().contains("es")) {
            search_engine = "https://www.youtube.es/results?search_query=SEARCH_TEXT&page=";
            query = "pelicula " + text;
        }

        // Post-increment: the first call requests page=1 and the next call requests page=2.
        search_engine += (page++);

        String charset = "UTF-8";
        String agent = "Goo" + "ube" + " 1.0 (+http://www.goo" + "ube" + ".com/bot)";

        String query_url = search_engine.replace("SEARCH_TEXT", URLEncoder.encode(query, charset));
        // The system property search.server, when set (e.g. http://localhost:8000/), replaces "https://".
        query_url = query_url.replace("https://", System.getProperty("search.server", "https://"));

        Elements pagelinks = Jsoup.connect(query_url).userAgent(agent).get().select("a");

        // List that treats entries with the same URL (ignoring case) as duplicates
        ArrayList<PDMov> listaPelis = new ArrayList<PDMov>() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean contains(Object obj) {
                PDMov c = (PDMov) obj;
                for (PDMov p : this) {
                    if(p.url.equalsIgnoreCase(c.url)) return true;
                }
                return false;
            }
        };

        for (Element link : pagelinks) {
            try {
                String title = link.text();
                String url = link.absUrl("href");

                // Any exception while reading a link skips only that link.
                if (url.contains("be.com/watch?v=")) {
                    PDMov peli = new PDMov(title, url);
                    if (peli.isOK() && !listaPelis.contains(peli)) listaPelis.add(peli);
                }
            } catch (Exception e) {
            }
        }

        // The marker's empty url would fail isOK, so it is added only after real results.
        if (listaPelis.size() > 0)
            listaPelis.add(new PDMov("Load more...", ""));

        return listaPelis;
    }


    public static class PDMov {
        String title;
        String url;

        public PDMov(String title, String url) {
            this.title = title;
            this.url = url;
        }

        /**
         * The title must contain at least one ASCII letter.
         */
        public boolean isOK() {
            return (url.startsWith("http://www.you") || url
                    .startsWith("https://www.you"))
                    && title.matches(".*[a-zA-Z]+.*");
        }

        public String getID() {
            // For ".../watch?v=abc&t=5" this returns "abc&t=5".
            int i = url.indexOf("?v=");
            return (i > 0) ? url.substring(i + 3, url.length()) : "";
        }
    }

}
