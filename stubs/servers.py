#!/usr/bin/env python3
"""Stand-in for the app's HTTP servers (the maker's upgrade and semantic servers), on this machine.

  GET /upgrade?packName=..&deviceType=..&versionName=..  -> JSON of the newest app version (--latest):
      {"version", "downloadURL", "softwareType", "description"}
  GET /download/<name>                                   -> the package's bytes
  GET /SemanticAnalysis/SemanticAnalysis?sentence=..     -> {"result": phrase, "error": ""} mapping the
      sentence by its words onto a phrase the app's voice commands know, else {"errcode":"101"}
Usage: servers.py [--port 10090] [--latest 1.1]
"""
import argparse, json
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
import re
from urllib.parse import parse_qs, urlparse

# words of a sentence -> the command phrase (WordsCmd_Air_Ti's), checked in this order
MEANINGS = [("热", "打开制冷"), ("闷", "打开制冷"), ("冷", "打开制热"), ("潮", "打开除湿"), ("湿", "打开除湿"),
            ("风", "打开送风"), ("自动", "打开自感"), ("关", "关闭空调"), ("停", "关闭空调"), ("开", "打开空调")]


def meaning(sentence):
    degrees = re.search(r"(1[6-9]|2[0-9]|3[01])", sentence)
    if degrees:
        return degrees.group(1) + "度"
    for word, phrase in MEANINGS:
        if word in sentence:
            return phrase
    return None


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=10090)
    ap.add_argument("--latest", default="1.1", help="the newest app version the upgrade server offers")
    a = ap.parse_args()

    class Handler(BaseHTTPRequestHandler):
        def reply(self, code, body, kind):
            data = body.encode("utf-8") if isinstance(body, str) else body
            self.send_response(code)
            self.send_header("Content-Type", kind)
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def do_GET(self):
            url = urlparse(self.path)
            if url.path == "/upgrade":
                self.reply(200, json.dumps({"version": a.latest, "softwareType": "apk",
                                            "downloadURL": "http://127.0.0.1:%d/download/app-%s.apk" % (a.port, a.latest),
                                            "description": ""}), "application/json")
            elif url.path == "/SemanticAnalysis/SemanticAnalysis":
                phrase = meaning(parse_qs(url.query).get("sentence", [""])[0])
                body = {"result": phrase, "error": ""} if phrase else {"errcode": "101"}
                self.reply(200, json.dumps(body, ensure_ascii=False), "application/json; charset=utf-8")
            elif url.path.startswith("/download/"):
                self.reply(200, b"stand-in package " + url.path.encode(), "application/vnd.android.package-archive")
            else:
                self.reply(404, "not found", "text/plain")

    print("servers on 127.0.0.1:%d, latest app version %s" % (a.port, a.latest), flush=True)
    ThreadingHTTPServer(("127.0.0.1", a.port), Handler).serve_forever()


if __name__ == "__main__":
    main()
