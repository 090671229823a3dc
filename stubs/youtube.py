# Stand-in for YouTube's results pages. Start: python3 stubs/youtube.py PORT
# Lists the videos below whose titles hold a word of search_query, three to a page by page.
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

VIDEOS = [("mtx1999", "2:16:17", "The Matrix"), ("mtx2003", "2:18:05", "The Matrix Reloaded"),
          ("rev2003", "2:09:00", "The Matrix Revolutions"), ("res2021", "2:28:10", "The Matrix Resurrections"),
          ("aln1979", "1:57:03", "Alien")]


class Results(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path not in ("/www.youtube.com/results", "/www.youtube.es/results"):
            return self.send_error(404)
        query = parse_qs(url.query)
        words = set(query.get("search_query", [""])[0].lower().split())
        page = int(query.get("page", ["1"])[0])
        hits = [v for v in VIDEOS if words & set(v[2].lower().split())]
        html = '<a href="https://www.youtube.com/">Home</a>'
        for id, duration, title in hits[3 * page - 3:3 * page]:
            link = '<a href="https://www.youtube.com/watch?v=%s">%%s</a>' % id
            html += link % duration + link % title
        html += '<a href="https://www.youtube.com/about">About</a>'
        self.send_response(200)
        self.send_header("Content-Type", "text/html")
        self.end_headers()
        self.wfile.write(html.encode())


HTTPServer(("localhost", int(sys.argv[1])), Results).serve_forever()
