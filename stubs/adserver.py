#!/usr/bin/env python3
"""Stand-in for the outside ad server, for tests and the example host only.
Serves getApp.php (the app's config, by appkey), getAds.php (page N of 4 ads and the total),
showAd.php (counts impressions) and the ad images and .apk files that ads.json names.
Takes proxy-style absolute URLs, so the JVM's http.proxyHost/http.proxyPort send the
library's own URLs here. Usage: python3 stubs/adserver.py PORT"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "ads.json"), encoding="utf-8") as f:
    DATA = json.load(f)
shown = {}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        name = url.path.rsplit("/", 1)[-1]
        if name == "getApp.php":
            apps = DATA["apps"]
            self.send(json.dumps(apps.get(q.get("appkey", ""), apps[""])).encode())
        elif name == "getAds.php":
            start = (int(q.get("page", "1")) - 1) * 4
            page = DATA["ads"][start:start + 4] if start >= 0 else []
            self.send(json.dumps({"total": len(DATA["ads"]), "ads": page}).encode())
        elif name == "showAd.php":
            shown[q.get("id")] = shown.get(q.get("id"), 0) + 1
            print(f"impression of ad {q.get('id')} type {q.get('type')} count {shown[q.get('id')]}", flush=True)
            self.send(json.dumps({"id": q.get("id"), "count": shown[q.get("id")]}).encode())
        elif name.endswith(".png"):
            with open(os.path.join(HERE, "ad.png"), "rb") as f:
                self.send(f.read(), "image/png")
        elif name.endswith(".apk"):
            self.send(("placeholder package " + name + "\n").encode(), "application/vnd.android.package-archive")
        else:
            self.send_error(404)

    def send(self, body, kind="application/json"):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
