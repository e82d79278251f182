#!/usr/bin/env python3
"""Stand-in for the driver app's back end, on one port: its JSON API (service.example), its BOS object
store, its routing server (routing.example, Valhalla sources_to_targets) and a Sentry receiver.
Answers come from data.json beside this file; what it is sent is kept in memory (GET /_kept reads it).

Start: python3 stubs/backend/backend.py [port]   (port 0 or none = a free port; binds 127.0.0.1;
the first stdout line is `listening <port>`). Stop it with Ctrl-C or by killing its process.
"""
import gzip
import hashlib
import json
import math
import os
import re
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8'))
ACCOUNT = DATA['account']
KEPT = {'logins': [], 'logouts': [], 'passwords': [], 'registrations': [], 'tracks': [], 'sentry': []}
BUCKETS, OBJECTS = set(), {}  # bucket names; (bucket, key) -> bytes
LOCK = threading.Lock()
NO_TOKEN = {'/java/driver/login/pwd_login', '/java/system/version', '/java/app/driver/config'}


def form(body, with_companies=False):
    f = DATA['forms'].get(str(body.get('menuId')))
    if f is None:
        return 404, '没有该招募类型', None
    f = dict(f)
    if with_companies:
        ad = str(body.get('adCode') or '')
        f['companyList'] = [{'comId': c['comId'], 'comName': c['comName']}
                            for c in DATA['companies'] if ad and ad.startswith(c['adcode'])]
    return 200, 'ok', f


def login(body, h):
    ok = body.get('phone') == ACCOUNT['phone'] and body.get('password') == ACCOUNT['password']
    KEPT['logins'].append({'phone': body.get('phone'), 'ok': ok})
    if not ok:
        return 400, '账号或密码错误', None
    return 200, 'ok', {k: ACCOUNT[k] for k in ('uid', 'token', 'phone', 'loginState')}


def set_pwd(body, h):
    ACCOUNT['password'] = body.get('password')
    KEPT['passwords'].append(body.get('password'))
    return 200, 'ok', None


def baidu_key(body, h):
    own = 'http://127.0.0.1:%d' % h.server.server_port
    b = DATA['bos']
    return 200, 'ok', dict(b, endpoint=own, url='%s/%s' % (own, b['bucket']))


def keep(name, what=lambda body, h: body):
    def handle(body, h):
        KEPT[name].append(what(body, h))
        return 200, 'ok', None
    return handle


API = {  # path -> handle(body, handler) -> (ret, msg, data)
    '/java/driver/login/pwd_login': login,
    '/java/driver/login/set_pwd': set_pwd,
    '/java/driver/login/simple/info': lambda b, h: (200, 'ok', DATA['profile']),
    '/java/system/logout': keep('logouts', lambda b, h: h.headers.get('token')),
    '/java/app/driver/config': lambda b, h: (200, 'ok', DATA['config']),
    '/java/driver/login/menu': lambda b, h: (200, 'ok', DATA['menus']),
    '/java/driver/login/toRegister': lambda b, h: form(b),
    '/java/driver/login/toRegisterV2': lambda b, h: form(b, True),
    '/v2/auth/baidu_key': baidu_key,
    '/java/driver/login/register': keep('registrations'),
    '/java/maps/savePositionList': keep('tracks'),
    '/java/system/version': lambda b, h: (200, 'ok', DATA['version']),
}


def haversine_km(a, b):
    la1, la2 = math.radians(float(a['lat'])), math.radians(float(b['lat']))
    dla, dlo = la2 - la1, math.radians(float(b['lon']) - float(a['lon']))
    x = math.sin(dla / 2) ** 2 + math.cos(la1) * math.cos(la2) * math.sin(dlo / 2) ** 2
    return 2 * 6371.0 * math.asin(math.sqrt(x))


def matrix(body):
    rows = [[{'distance': d, 'time': int(round(d / 40.0 * 3600))} for d in (haversine_km(s, t) for t in body['targets'])]
            for s in body['sources']]
    if not rows or not rows[0]:
        raise ValueError('no sources or targets')
    return {'sources_to_targets': rows}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.command, self.path))

    def send(self, code, body=b'', ctype='application/json;charset=utf-8', headers=None):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def read_body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', ''):
            raw = b''
            while True:
                n = int(self.rfile.readline().split(b';')[0], 16)
                raw += self.rfile.read(n)
                self.rfile.readline()
                if n == 0:
                    break
        else:
            raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        return gzip.decompress(raw) if 'gzip' in self.headers.get('Content-Encoding', '') else raw

    def route(self):
        return re.sub('/+', '/', unquote(self.path.split('?')[0]))

    def do_POST(self):
        path, raw = self.route(), self.read_body()
        with LOCK:
            if re.fullmatch(r'/api/[^/]+/(envelope|store)/?', path):
                KEPT['sentry'].append(raw.decode('utf-8', 'replace'))
                return self.send(200, {})
            try:
                body = json.loads(raw or b'{}')
            except ValueError:
                body = None
            if path == '/sources_to_targets':
                try:
                    return self.send(200, matrix(body))
                except (TypeError, KeyError, ValueError, IndexError):
                    return self.send(400, {'error': 'bad matrix request'})
            handle = API.get(path)
            if handle is None:
                return self.send(404, {'ret': 404, 'msg': 'no such path: ' + path})
            if path not in NO_TOKEN and self.headers.get('token') != ACCOUNT['token']:
                ret, msg, data = 401, '登录已过期,请重新登录', None
            else:
                try:
                    ret, msg, data = handle(body, self)
                except (AttributeError, TypeError):  # not JSON, or not the shape the path takes
                    ret, msg, data = 400, 'bad request body', None
            self.send(200, {'ret': ret, 'msg': msg, 'data': data})

    def do_GET(self):
        path = self.route()
        with LOCK:
            if path == '/_kept':
                kept = dict(KEPT, objects={k: len(v) for (b, k), v in OBJECTS.items()})
                return self.send(200, kept)
            obj = OBJECTS.get(self.bos_path())
            if obj is None:
                return self.bos_error(404, 'NoSuchKey')
            self.send(200, obj, 'application/octet-stream', {'ETag': '"%s"' % hashlib.md5(obj).hexdigest()})

    def do_HEAD(self):
        with LOCK:
            bucket, key = self.bos_path()
            if not key and bucket in BUCKETS:
                return self.send(200)
            self.bos_error(404, 'NoSuchBucket')

    def do_PUT(self):
        bucket, key = self.bos_path()
        raw = self.read_body()
        with LOCK:
            if not key:
                BUCKETS.add(bucket)
                return self.send(200, {})
            if bucket not in BUCKETS:
                return self.bos_error(404, 'NoSuchBucket')
            OBJECTS[(bucket, key)] = raw
            self.send(200, b'', headers={'ETag': '"%s"' % hashlib.md5(raw).hexdigest()})

    def bos_path(self):  # (bucket, key); the SDK puts /v1 before the bucket, the app's image URLs don't
        bucket, _, key = re.sub('^/v1/', '/', self.route())[1:].partition('/')
        return bucket, key

    def bos_error(self, code, err):
        self.send(code, {'code': err, 'message': err, 'requestId': 'stub'})


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print('listening %d' % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
