/*
 * Tests the search client against a local HTTP server that records each requested URI and answers
 * with whatever page a test has set. The server starts once and its base address goes into the
 * search.server property before any test runs. Each search test sets the page, calls
 * Search.search, then checks the recorded request and the results it kept.
 */
package com.zenrelix.pdmt;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Locale;
import org.junit.*;

public class SearchTest {
    /**
     * Static so the server's handler lambda and the tests share them: asked is the last request
     * URI, page is the next response body.
     */
    static String asked, page;
    static final String ABOUT = "<a href=\"https://www.youtube.com/about\">About</a>";

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, read back when building the search.server
        // value.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> {
            asked = x.getRequestURI().toString();
            byte[] body = page.getBytes("UTF-8");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        System.setProperty("search.server", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    static String video(String id, String text) {
        return "<a href=\"https://www.youtube.com/watch?v=" + id + "\">" + text + "</a>";
    }

    @Test
    public void searchKeepsVideosAndNextCallLoadsMore() throws Exception {
        // Of five links only Alpha and Beta are expected to stay; the duration-like text, the
        // About link and id A are dropped, and an entry with an empty url is appended.
        page = video("a", "1:30") + video("a", "Alpha") + ABOUT + video("b", "Beta") + video("A", "Alpha again");
        Search.page = 5;
        List<Search.PDMov> found = Search.search("the matrix");
        assertEquals("/www.youtube.com/results?search_query=movie+the+matrix&page=5", asked);
        assertEquals(3, found.size());
        assertEquals("Alpha", found.get(0).title);
        assertEquals("https://www.youtube.com/watch?v=b", found.get(1).url);
        assertEquals("Load more...", found.get(2).title);
        assertEquals("", found.get(2).url);
        Search.search("the matrix");
        // The page counter is expected to advance by one on each call, so 5 becomes 6.
        assertTrue(asked.endsWith("&page=6"));
    }

    @Test
    public void pageWithoutVideosGivesEmptyList() throws Exception {
        page = ABOUT;
        assertTrue(Search.search("nothing").isEmpty());
    }

    @Test
    public void spanishLocaleAsksYoutubeEs() throws Exception {
        Locale before = Locale.getDefault();
        // The finally block restores the default locale so later tests keep the original one.
        Locale.setDefault(new Locale("es"));
        try {
            page = ABOUT;
            Search.page = 1;
            Search.search("alien");
            assertEquals("/www.youtube.es/results?search_query=pelicula+alien&page=1", asked);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void resultGivesIdAndIsCheckedByLinkAndTitle() {
        assertEquals("abc", new Search.PDMov("T", "https://www.youtube.com/watch?v=abc").getID());
        assertEquals("", new Search.PDMov("T", "https://www.youtube.com/about").getID());
        assertFalse(new Search.PDMov("1:30", "https://www.youtube.com/watch?v=x").isOK());
        // Only the host differs from a kept link here, so the check must compare the host too.
        assertFalse(new Search.PDMov("Alien", "https://m.youtube.com/watch?v=x").isOK());
    }
}
