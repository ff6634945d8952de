# Stand-in for the app's backend API server (which can't be had): an in-memory store seeded from data.json, answering the app's paths.
"""Run: python3 stubs/backend/server.py --port N   (--port 0 picks a free port; the first stdout line is "PORT <n>").

Listens on 127.0.0.1 only. Every path the app calls (see ROUTES) maps to one generic job (list, detail, toggle,
create, update, delete, login, ...) over a collection of data.json; paths match by their end, so host prefixes
such as /aa039 do not matter. Bodies may be JSON or form fields. Answers use the app's envelope
{"success":true,"data":...,"err":null}; errors {"success":false,"err":{"ec":n,"em":"..."}} without data, which the
calls typed ApiResponse<JsonObject> can't read as null (400 bad input, 404 unknown id or path, 403 not yours,
5001 not logged in, 41xx sign-in, 4200 unpaid, 4xxx rules).
Images: GET /img/<name>[-WxH].png gives a solid-colour PNG; "/img/..." strings in answers are made absolute.
Login: ask for a code (captcha/check then smscode/v2, or any SMS path), then log in with config.smsCode of
data.json; the answer carries a token to send as header X-Token. config.tokens lists ready test tokens.
Payment is a billing stand-in: it hands out trade numbers and answers unpaid (config.billing "unpaid"; a test may
run it on a copy of the data with "paid").
Self-check by hand:
  python3 stubs/backend/server.py --port 8765 &
  curl -s -XPOST localhost:8765/ma088/as/docs -d '{"pageNum":1,"pageSize":2}'            # home feed
  curl -s -XPOST localhost:8765/v1/topics/detail -d '{"topicId":"1003"}'                   # a treasure
  curl -s -XPOST localhost:8765/ba037/smscode/v2 -d 'mobile=13900000000'                   # send a code
  curl -s -XPOST localhost:8765/ba037/v2/users/login -d '{"mobile":"13900000000","code":"246810"}'
  curl -s -XPOST localhost:8765/v1/like/topics -H 'X-Token: test-token-u501' -d '{"topicId":"1003","action":"like"}'
  curl -s -XPOST localhost:8765/v1/like/topics -d '{"topicId":"1003"}'                     # error: not logged in
"""
import argparse
import copy
import hashlib
import json
import re
import struct
import sys
import threading
import time
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

DATA_FILE = Path(__file__).with_name("data.json")


class ApiError(Exception):
    def __init__(self, ec, em):
        super().__init__(em)
        self.ec, self.em = ec, em


# Topic status as the app reads it: 0 on offer, 1 ended (taken or off the shelf), 2 given away, -1/-2 under review.
# Topic type as the app reads it and its publish forms send it: 2 treasure, 20 post (dynamic), 4 video (thank-you).
# Error codes. 5001 lies in the app's token-expired range (5000, 6000).
BAD, NOT_FOUND, FORBIDDEN, NEED_LOGIN = 400, 404, 403, 5001
WRONG_CODE, NO_CODE, NO_SIGNIN, UNPAID, LOW_CREDIT, BAD_STATE = 4100, 4101, 4102, 4200, 4300, 4400
LOW_BALANCE, BAD_INVITE, OFF = 4500, 4600, 503

# ---------------------------------------------------------------- request field names
KEY = {"users": "userId", "topics": "topicId", "comments": "comm_id", "orders": "order_id", "addresses": "id",
       "hashtags": "id", "coupons": "coupon_id", "bids": "id", "areas": "id", "applies": "applyId", "tickets": "id"}
RID = {"topics": ("topicId", "topic_id", "itemTopicId", "id"),
       "users": ("userId", "user_id", "foll_followed", "followedId", "uid", "id"),
       "comments": ("commId", "comm_id", "like_comment_id", "commentId", "id"),
       "orders": ("orderId", "order_id", "groupBuyOrder_id", "courier_order_id", "orderNo", "id"),
       "addresses": ("id", "addressId"),
       "hashtags": ("hashTagId", "hashtagId", "hashId", "themeId", "tagId", "id"),
       "coupons": ("couponId", "coupon_id", "id"),
       "applies": ("applyId", "id")}
PAGE_KEYS = ("pageNum", "pagenum", "page", "pageNo", "pageIndex")
SIZE_KEYS = ("pageSize", "page_size", "size", "limit")
QUERY_KEYS = ("keyword", "keyWord", "kw", "key", "query", "searchKeyword", "name", "q")
PHONE_KEYS = ("mobile", "phone", "cell", "user_cell", "phoneNum", "phoneNumber", "tel")
CODE_KEYS = ("code", "smsCode", "verifyCode", "verify_code", "captcha", "smscode")
ON = {"like", "follow", "1", "add", "true", "on", "collect", "yes"}
OFF_WORDS = {"unlike", "unfollow", "-1", "0", "2", "cancel", "del", "delete", "false", "off", "no", "remove"}


def first(body, keys, default=None):
    for k in keys:
        v = body.get(k)
        if v not in (None, "", []):
            return v
    return default


def need(body, keys, what=None):
    v = first(body, keys)
    if v is None:
        raise ApiError(BAD, "missing field: %s" % (what or keys[0]))
    return v


def as_int(v, default=0):
    try:
        return int(float(v))
    except (TypeError, ValueError):
        return default


def noun(coll):
    return {"addresses": "address", "applies": "application"}.get(coll, coll[:-1])


def now():
    return int(time.time())


def snake(k):
    return re.sub(r"([A-Z])", lambda m: "_" + m.group(1).lower(), k)


def camel(k):
    return re.sub(r"_([a-z])", lambda m: m.group(1).upper(), k)


def alias(d, extra=None):
    """Adds the other naming style of every key (topicTitle <-> topic_title), as the app's classes use both."""
    out = dict(d)
    for k, v in d.items():
        other = camel(k) if "_" in k else snake(k)
        out.setdefault(other, v)
    for k, src in (extra or {}).items():
        out.setdefault(k, d.get(src))
    return out


# ---------------------------------------------------------------- images
def png(name):
    m = re.search(r"-(\d{1,4})x(\d{1,4})$", name)
    w, h = (min(int(m.group(1)), 1024), min(int(m.group(2)), 1024)) if m else (64, 64)
    r, g, b = hashlib.md5(name.encode()).digest()[:3]
    r, g, b = 64 + r // 2, 64 + g // 2, 64 + b // 2  # mid tones keep light and dark text readable
    row = b"\x00" + bytes((r, g, b)) * w
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * h, 9)) + chunk(b"IEND", b""))


def absolute(obj, base):
    if isinstance(obj, str):
        return base + obj if obj.startswith(("/img/", "/web")) else obj
    if isinstance(obj, list):
        return [absolute(x, base) for x in obj]
    if isinstance(obj, dict):
        return {k: absolute(v, base) for k, v in obj.items()}
    return obj


# ---------------------------------------------------------------- store
class Store:
    def __init__(self, seed):
        self.lock = threading.RLock()
        self.d = copy.deepcopy(seed)
        self.cfg = self.d["config"]
        self.tokens = dict(self.cfg.get("tokens", {}))
        self.codes, self.uuids, self.events, self.tn = {}, {}, [], 0
        self.reading = {}
        self.rel = {k: [tuple(str(x) for x in r[:2]) + tuple(r[2:]) for r in v] for k, v in self.d["rel"].items()}

    def coll(self, name):
        return self.d.setdefault(name, [])

    def find(self, coll, ident):
        k = KEY.get(coll, "id")
        return next((x for x in self.coll(coll) if str(x.get(k)) == str(ident)), None)

    def get(self, coll, body, keys=None):
        ident = need(body, keys or RID.get(coll, ("id",)), (keys or RID.get(coll, ("id",)))[0])
        item = self.find(coll, ident)
        if item is None:
            raise ApiError(NOT_FOUND, "no such %s: %s" % (noun(coll), ident))
        return item

    def new_id(self, coll):
        k = KEY.get(coll, "id")
        ids = [as_int(x.get(k)) for x in self.coll(coll)]
        return max(ids + [0]) + 1

    def add(self, coll, item):
        self.coll(coll).insert(0, item)
        return item

    # relations: (subject, object[, time]) tuples of strings
    def has(self, rel, a, b):
        return any(r[0] == str(a) and r[1] == str(b) for r in self.rel.setdefault(rel, []))

    def set_rel(self, rel, a, b, on):
        rows = self.rel.setdefault(rel, [])
        rows[:] = [r for r in rows if not (r[0] == str(a) and r[1] == str(b))]
        if on:
            rows.append((str(a), str(b), now()))

    def objs(self, rel, a):
        return [r[1] for r in self.rel.get(rel, []) if r[0] == str(a)]

    def subjs(self, rel, b):
        return [r[0] for r in self.rel.get(rel, []) if r[1] == str(b)]

    def user_by_phone(self, phone):
        return next((u for u in self.coll("users") if u.get("phone") == phone), None)


# ---------------------------------------------------------------- request context
class Ctx:
    def __init__(self, store, body, headers):
        self.s, self.b, self.h = store, body, headers
        tok = headers.get("X-Token") or headers.get("token") or body.get("token") or ""
        self.me = store.tokens.get(tok)

    def need_me(self):
        if not self.me or not self.s.find("users", self.me):
            raise ApiError(NEED_LOGIN, "please log in")
        return self.me

    def who(self, spec):
        """A subject named by request keys; "$me" in spec falls back to the caller."""
        v = first(self.b, [k for k in spec if k != "$me"])
        if v is not None:
            return str(v)
        if "$me" in spec:
            return self.need_me()
        raise ApiError(BAD, "missing field: %s" % spec[0])


# ---------------------------------------------------------------- views
def user_mini(s, uid):
    u = s.find("users", uid) or {}
    return alias({"userId": u.get("userId", uid), "userName": u.get("userName"), "userAvatar": u.get("userAvatar"),
                  "userLevel": u.get("userLevel", 0), "userHomeCity": u.get("userCity")},
                 {"avatar": "userAvatar", "name": "userName", "user_homecity": "userHomeCity", "homeCity": "userHomeCity"})


def v_user(c, u):
    s, uid = c.s, u["userId"]
    mine = [t for t in s.coll("topics") if t["topicUserId"] == uid]
    v = {k: val for k, val in u.items() if k not in ("phone", "tags", "invited", "settings")}
    follow = 1 if c.me and s.has("follows", c.me, uid) else 0
    v.update(followCount=len(s.objs("follows", uid)), followerCount=len(s.subjs("follows", uid)),
             topicCount=len(mine), onShelfTopicCount=sum(1 for t in mine if t.get("topicStatus") == 0),
             onShelfCount=sum(1 for t in mine if t.get("topicStatus") == 0),
             beFavTotal=sum(len(s.subjs("likes", t["topicId"])) for t in mine),
             joinHashTagCount=len(s.objs("tagFollows", uid)), followStatus=follow, isFollow=bool(follow),
             hasFollowed=bool(follow), followFlag=follow, isFollowed=bool(follow), is_followed=follow,
             user_is_foll_followed=bool(follow), leaveFoot=False,
             phoneAuth=1 if u.get("phone") else 0, wechatAuth=0, isOfficial=False, isBrand=u.get("isMerchant", False),
             lockCredit=0, freeCredit=u.get("credit", 0), userQuotas=0, badges=[], viewers=[],
             bindPhone=bool(u.get("phone")), isNeedCheckCode=not u.get("phoneVerified"), popup=False)
    reviews = [o["reviewStatus"] for o in s.coll("orders") if o.get("giver_id") == uid and o.get("reviewStatus")]
    v.update(badgesData={"badges": [], "count": 0, "name": "", "link": ""},
             evaluationDegree=100 * reviews.count(3) // len(reviews) if reviews else -1,
             lastVisitTimeText=time.strftime("%m-%d", time.localtime(u["lastVisitTime"])) if u.get("lastVisitTime") else "")
    if c.me == uid:
        v["cell"] = u.get("phone", "")
        v["viewers"] = [v_viewer(c, r) for r in reversed(s.rel.get("visits", [])) if r[1] == uid][:5]
    return alias(v, {"avatar": "userAvatar", "name": "userName", "nick": "userName", "nickname": "userName",
                     "profile": "userProfile", "user_homecity": "userCity", "homeCity": "userCity",
                     "userHomeCity": "userCity", "user_alias": "userName", "user_follower_count": "followerCount",
                     "user_topic_count": "topicCount", "userDefineAvatar": "userAvatar", "user_realname": "userName",
                     "kol": "isKol", "isKolUser": "isKol", "kolUser": "isKol"})


def v_viewer(c, r):
    m = user_mini(c.s, r[0])
    m.update(visitTime=r[2] if len(r) > 2 else 0, followStatus=1 if c.s.has("follows", c.me, r[0]) else 0)
    return m


def tag_mini(s, hid):
    h = s.find("hashtags", hid) or {}
    return {"id": h.get("id", hid), "hashTagId": h.get("id", hid), "name": h.get("name"), "type": h.get("type", 0),
            "parentType": h.get("parentType", 0), "banner": h.get("banner"), "path": "/app/garden?id=%s" % hid}


# an auction's state from its bidding times against now: coming before the first, in bid before the second, then ended
BID_TIMES = (("coming", "bidStartTime"), ("inbid", "bidEndTime"))


def bid_state(t):
    return next((w for w, k in BID_TIMES if now() < t[k]), "end") if t.get("bidEndTime") else None


def epoch(v):
    """A time the app sends: local 'yyyy-MM-dd HH:MM:SS' (the publish form's 定时) or epoch seconds; 0 if none."""
    return int(time.mktime(time.strptime(v, "%Y-%m-%d %H:%M:%S"))) if ":" in str(v) else as_int(v)


def v_topic(c, t, lsint=False):
    s, tid = c.s, t["topicId"]
    owner = s.find("users", t["topicUserId"]) or {}
    bids = [b["bid_price"] for b in s.coll("bids") if b["topic_id"] == tid]
    liked = bool(c.me and s.has("likes", c.me, tid))
    pics = t.get("pics", [])
    v = {k: val for k, val in t.items() if k not in ("pics", "hashtagIds")}
    v.update(topicPic=pics[0] if pics else None, topicBigPic=pics[0] if pics else None, pageCard=pics[0] if pics else None,
             imgUrl=pics[0] if pics else None,
             images={"total": len(pics), "list": [{"url": p, "width": t.get("width", 300), "height": t.get("height", 300)} for p in pics]},
             attachExtend=[{"url": p, "idx": i, "width": t.get("width", 300), "height": t.get("height", 300)} for i, p in enumerate(pics)],
             userId=owner.get("userId"), userName=owner.get("userName"), userAvatar=owner.get("userAvatar"),
             userLevel=owner.get("userLevel", 0), homeCity=owner.get("userCity"), user_homecity=owner.get("userCity"),
             isKol=owner.get("isKol", False), isKOL=owner.get("isKol", False), isMerchant=owner.get("isMerchant", False),
             brand=owner.get("isMerchant", False), topicUserLevel=owner.get("userLevel", 0),
             topicLikeCount=len(s.subjs("likes", tid)), topicSponsorCount=len(s.subjs("sponsors", tid)),
             topicCommentCount=sum(1 for x in s.coll("comments") if x["topic_id"] == tid),
             topicBidCount=len(bids), lastBidPrice=max(bids) if bids else 0, price=max(bids) if bids else t.get("price", 0),  # an auction's current price
             likeStatus=int(liked) if lsint else liked, userSponsorFlag=int(bool(c.me and s.has("sponsors", c.me, tid))),
             topicUserFollowFlag=int(bool(c.me and s.has("follows", c.me, t["topicUserId"]))),
             hashtags=[tag_mini(s, h) for h in t.get("hashtagIds", [])], tags=[tag_mini(s, h) for h in t.get("hashtagIds", [])],
             pricetype=t.get("priceType", 0), topicCatecode=t.get("categoryId", 0), topic_category_id=t.get("categoryId", 0),
             strTopicTime=time.strftime("%Y-%m-%d %H:%M", time.localtime(t.get("topicCtime", 0))), freight_fee=c.s.cfg["freight"]["base"],  # as its order charges
             feedId=as_int(tid), poster_id=tid, path="/app/topic_detail?topicId=%s" % tid, topicUrl="/app/topic_detail?topicId=%s" % tid, extra={})
    bid = bid_state(t)
    if bid:  # an ended auction is answered as a finished treasure (status 1)
        v.update(bidStatus=bid, topicStatus=t.get("topicStatus") or int(bid == "end"))
    return alias(v)


def v_topic_info(c, t):
    """A topic as the publish forms read it back for editing (snake-case info, tagList, outerLinks)."""
    pics, cid = t.get("pics", []), t.get("categoryId", 0)
    info = {"topic_id": t["topicId"], "topic_status": t.get("topicStatus", 0), "topic_user_id": t["topicUserId"],
            "topic_board_id": cid, "topic_category_id": cid, "topic_ctime": t.get("topicCtime", 0),
            "topic_category_name": next((k["name"] for k in c.s.cfg["categories"] if k["id"] == cid), None),
            "topic_title": t.get("topicTitle", ""), "topic_abstract": t.get("topicAbstract", ""), "topic_type": t.get("topicType", 2),
            "price": t.get("price", 0), "amount": t.get("amount", 1), "pricetype": t.get("priceType", 0),
            "topic_video": t.get("topicVideo", ""), "topic_address": t.get("topicAddress", ""), "begin_order_time": t.get("beginOrderTime", 0),
            "topic_bid_hours": t.get("bidHours", 5), "topic_delivery_company": 99, "piclst": pics, "firstpic": pics[0] if pics else "",
            "pic_count": len(pics), "editable": t["topicUserId"] == c.me}
    return {"info": info, "tagList": [tag_mini(c.s, h) for h in t.get("hashtagIds", [])], "outerLinks": []}


def v_card(c, t):
    """One waterfall cell: {assemEnum, id, data}; assemEnum 1 is a topic card."""
    return {"assemEnum": 1, "id": t["topicId"], "data": v_topic(c, t, lsint=True), "requestId": None, "handExp": "", "poolType": ""}


def v_detail(c, t):
    s = c.s
    info = v_topic(c, t)
    me = s.find("users", c.me) if c.me else None
    return {"giver": v_user(c, s.find("users", t["topicUserId"]) or {"userId": t["topicUserId"]}), "info": info,
            "likeStatus": info["likeStatus"], "isFollowed": bool(c.me and s.has("follows", c.me, t["topicUserId"])),
            "followedTopicUser": bool(c.me and s.has("follows", c.me, t["topicUserId"])),
            "isFollowedTopicUser": bool(c.me and s.has("follows", c.me, t["topicUserId"])),
            "favStatus": int(info["likeStatus"]), "loginUser": v_user(c, me) if me else None,
            "canApply": bool(c.me) and c.me != t["topicUserId"] and info["topicStatus"] == 0,
            "hasCoupon": any(x for x in s.coll("coupons") if x["coupon_user_id"] == c.me and x["coupon_status"] == 0),
            "lastBidPrice": info["lastBidPrice"], "tagList": info["tags"], "outerLinks": [],
            "thxToUser": next((v_user(c, s.find("users", o["giver_id"])) for o in s.coll("orders") if o.get("thx_topic_id") == t["topicId"]), None)}


def v_comment(c, x, children=True):
    s = c.s
    u = s.find("users", x["user_id"]) or {}
    t = s.find("topics", x["topic_id"]) or {}
    parent = s.find("comments", x.get("replyTo")) if x.get("replyTo") else None
    kids = [k for k in s.coll("comments") if k.get("replyTo") == x["comm_id"]] if children else []
    v = dict(x, userName=u.get("userName"), userAvatar=u.get("userAvatar"), user_homecity=u.get("userCity"),
             userLevel=u.get("userLevel", 0), isKol=u.get("isKol", False), levelImg="",
             comm_ctime=time.strftime("%Y-%m-%d %H:%M", time.localtime(x.get("comm_ctime", 0))),
             comm_like_count=len(s.subjs("commentLikes", x["comm_id"])),
             user_liked_status=bool(c.me and s.has("commentLikes", c.me, x["comm_id"])),
             isAuthor=x["user_id"] == t.get("topicUserId"), authorLike=s.has("commentLikes", t.get("topicUserId"), x["comm_id"]),
             reply_to_user=(s.find("users", parent["user_id"]) or {}).get("userName", "") if parent else "",
             reply_to_user_path="", annex=x.get("annex", []),
             child=[v_comment(c, k, False) for k in kids[:10]], childTotal=len(kids))
    return alias(v)


def v_order(c, o):
    s = c.s
    t = s.find("topics", o["topic_id"]) or {"topicId": o["topic_id"], "topicUserId": o.get("giver_id")}
    tv = v_topic(c, t) if "topicTitle" in t else {}
    taker, giver = s.find("users", o["taker_id"]) or {}, s.find("users", o["giver_id"]) or {}
    a = s.find("addresses", o.get("address_id")) if o.get("address_id") else None
    ga = default_address(s, o["giver_id"])  # where the giver sends it from
    v = dict(o, user_id=o["taker_id"], orders_topic_id=o["topic_id"], topic_user_id=o["giver_id"],
             topic_title=tv.get("topicTitle"), topic_abstract=tv.get("topicAbstract"), topicPic=tv.get("topicPic"),
             topic_attach=tv.get("topicPic"), topic_address=tv.get("topicAddress"), user_alias=taker.get("userName"),
             user_realname=a["name"] if a else taker.get("userName"), user_cell=a["tel"] if a else "",
             user_address=v_address(c, a)["addressIntegrated"] if a else "", topicUserRealName=ga["name"] if ga else giver.get("userName"),
             topicUserCell=ga["tel"] if ga else giver.get("phone", ""), topicUserAddress=v_address(c, ga)["addressIntegrated"] if ga else "",
             userName=taker.get("userName"), userAvatar=taker.get("userAvatar"), giverName=giver.get("userName"), giverAvatar=giver.get("userAvatar"), takerName=taker.get("userName"),
             takerAvatar=taker.get("userAvatar"), expressNumber=o.get("deliveryno"), order_deliveryno=o.get("deliveryno"), isVirtual=False,
             isMerchantProduct=giver.get("isMerchant", False), topic=tv, orderStyle=order_style(c, o))
    return alias(v)


# what the taker sees of an order in each status: its label and the actions offered
ORDER_TXT = {0: "待支付", 1: "待发出", 2: "待收货", 4: "已完成", -1: "已取消"}
TAKER_ACTIONS = {0: (("PAY", "去支付"), ("CANCEL", "取消订单")), 1: (("CANCEL", "取消订单"), ("SELF_PICK_UP", "申请自取"), ("CHANGE_EXPRESS", "改为快递邮寄")),
                 2: (("EXPRESS", "查看物流"), ("CONFIRM_RECEIPT", "确认收货")), 4: (("EVALUATE", "评价"), ("THANK_VIDEO", "看感谢信"), ("DELETE", "删除订单")),
                 -1: (("DELETE", "删除订单"),)}


GIVER_ACTIONS = {0: (("SELF_MAILING", "填写单号"), ("CANCEL", "取消订单")), 1: (("SELF_MAILING", "填写单号"), ("BOOKING_DOOR_MAILING", "预约上门"), ("CANCEL", "取消订单")),
                 2: (("EXPRESS", "查看物流"),)}
# an order detail's header: its status label (ORDER_TXT), below it what the order waits for, and a placeholder icon per status
ORDER_HINT = {0: "等待领取人支付运费", 1: "运费已付，等待赠送人寄出", 2: "宝贝已寄出，等待领取人确认收货", 4: "领取人已确认收货", -1: "订单已取消"}


def order_style(c, o):
    st = o["order_status"]
    acts = TAKER_ACTIONS.get(st, ()) if c.me == o["taker_id"] else GIVER_ACTIONS.get(st, ()) if c.me == o["giver_id"] else ()
    skip = ("EVALUATE" if o.get("reviewStatus") else "", "SELF_PICK_UP" if o.get("selfPickup") else "CHANGE_EXPRESS", "" if o.get("isTks") else "THANK_VIDEO")
    acts = [a for a in acts if a[0] not in skip]
    return {"orderStatus": st, "courierStatus": 0, "orderTxt": {"desc": ORDER_TXT.get(st, ""), "color": "#FF5A5F"},
            "orderHeaderStyleNew": {"backgroundColor": "#2BBE76", "headerTxt": {"desc": ORDER_TXT.get(st, ""), "color": "#FFFFFF"},
                                    "headerExtraTxt": {"desc": ORDER_HINT.get(st, ""), "color": "#FFFFFF"},
                                    "imgIcon": "/img/order%s-40x40.png" % st},
            "buttonList": [{"number": i, "backgroundColor": "#FFFFFF", "borderColor": "#999999", "action": a,
                            "buttonTxt": {"desc": d, "color": "#333333"}} for i, (a, d) in enumerate(acts)]}


def v_order_detail(c, o):
    ov = v_order(c, o)
    a = c.s.find("addresses", o.get("address_id")) if o.get("address_id") else None
    ex = express_info(c, ov, a)
    def party(side):  # the receiver (to_) and the sender (from_) as the express info tells them
        return {"userName": ex[side + "realname"], "userPhone": ex[side + "cell"], "userAddress": ex[side + "address"]} if ex[side + "realname"] else None
    return {"orderInfo": ov, "orderStyle": ov["orderStyle"], "takerUserInfo": party("to_"), "giverUserInfo": party("from_"),
            "giverSimpleInfo": dict(user_mini(c.s, o["giver_id"]), userAddress=ov["topicUserAddress"], defaultAddressId=(default_address(c.s, o["giver_id"]) or {}).get("id")),
            "expressInfo": ex, "qrCode": None, "codeNumber": 0,
            "couponId": o.get("couponId") or (usable_coupon(c.s, o["taker_id"]) if o["order_status"] == 0 else 0), "showCancelBtn": o["order_status"] in (0, 1),
            "canApplySelfPickup": o["order_status"] == 1 and not o.get("selfPickup"),
            "countdownCancel": o.get("countdownCancel", 0), "countdownReceive": 0, "isVirtualTopic": False, "pickupCode": None, "wantTime": o.get("wantTime")}


def v_after_payed(c, o):
    """The order-success page's reward (config.afterPayed): status 1 when the taker paid the freight, 0 when a coupon
    covered it, -1 while the order is unpaid or cancelled."""
    paid = -1 if o["order_status"] < 1 else 1 if o.get("out_trade_no") else 0
    giver = c.s.find("users", o["giver_id"]) or {}
    return {"showMerchantWindows": giver.get("isMerchant", False), "weightEstimation": None, "expressPlatform": None,
            "rulePayed": dict(c.s.cfg["afterPayed"], status=paid)}


def default_address(s, uid):
    return next((a for a in s.coll("addresses") if a["userId"] == uid and a.get("default")), None)


def usable_coupon(s, uid):
    return next((x["coupon_id"] for x in s.coll("coupons") if x["coupon_user_id"] == uid and x["coupon_status"] == 0), 0)


def express_info(c, o, a):
    """Where an order travels (o is its v_order view): from the giver to the taker's address."""
    giver = c.s.find("users", o["giver_id"]) or {}
    av = v_address(c, a) if a else {}
    return {"company_code": 0, "delivery_type": c.s.cfg["freight"]["express"]["deliveryType"], "platform_discount_type": 0,
            "express_status": 0, "courier_status": 0, "id": 0, "from_realname": giver.get("userName"), "from_address": giver.get("userCity", ""),
            "from_cell": o["topicUserCell"], "to_realname": av.get("name"), "to_cell": av.get("tel"), "to_address": av.get("addressIntegrated"),
            "ctime": time.strftime("%Y-%m-%d %H:%M", time.localtime(o.get("order_ctime", 0))), "want_time": o.get("wantTime")}


def area_name(s, aid):
    return (s.find("areas", aid) or {}).get("areaName", "")


def v_address(c, a):
    s = c.s
    p, ci, d = area_name(s, a.get("provinceId")), area_name(s, a.get("cityId")), area_name(s, a.get("districtId"))
    return alias(dict(a, provinceName=p, cityName=ci, districtName=d, addressIntegrated=" ".join(x for x in (p, ci, d, a.get("address", "")) if x),
                      isDefault=a.get("default", 0)))


def v_hashtag(c, h):
    s, hid = c.s, h["id"]
    followers = s.subjs("tagFollows", hid)
    topics = [t for t in s.coll("topics") if hid in t.get("hashtagIds", [])]
    v = dict(h, hashTagId=hid, desc=h.get("descr"), img=h.get("pagecard"), backgroudImg=h.get("banner"), pageCard=h.get("pagecard"),
             amount=len(topics), autoAmount=len(topics), relationAmount=len(topics),
             productAmount=sum(1 for t in topics if t.get("topicType") == 2),
             articleAmount=sum(1 for t in topics if t.get("topicType") != 2),
             followAmount=len(followers), joinUserCount=len(followers), followFlag=int(bool(c.me and c.me in followers)),
             noticeFlag=int(bool(c.me and s.has("notices", c.me, hid))), newTopicCount=0, status=1, isChecked=False,
             joinUserList=[user_mini(s, u) for u in followers[:3]], recentUserList=[user_mini(s, u) for u in followers[:3]],
             gardener=user_mini(s, h.get("ownerId")),
             path="/pages/discovery/subPages/hashCompositeList?code=305&id=%s&parentType=%s" % (hid, h.get("parentType", 0)), awardFlag=0)
    return alias(v)


def v_garden(c, h):
    topics = [t for t in c.s.coll("topics") if h["id"] in t.get("hashtagIds", [])]
    def counts(since):
        recent = [t for t in topics if t.get("topicCtime", 0) >= since]
        return {"topicCount": len(recent), "feedCount": len(recent), "sponCount": sum(len(c.s.subjs("sponsors", t["topicId"])) for t in recent)}
    return {"info": v_hashtag(c, h), "today": counts(now() - 86400), "week": counts(now() - 7 * 86400)}


def v_bid(c, b):
    u = c.s.find("users", b["user_id"]) or {}
    t = c.s.find("topics", b["topic_id"]) or {}
    return alias(dict(b, userName=u.get("userName"), userAvatar=u.get("userAvatar"), homecity=u.get("userCity"),
                      bid_ctime=time.strftime("%Y-%m-%d %H:%M", time.localtime(b["bid_ctime"])),
                      bid_statusname="leading" if b["bid_price"] == max(x["bid_price"] for x in c.s.coll("bids") if x["topic_id"] == b["topic_id"]) else "outbid",
                      topic_title=t.get("topicTitle"), topicPic=(t.get("pics") or [None])[0]))


def v_repost(c, t):
    """A treasure or post as one feed item (actor, obj), the form a repost starts from."""
    u = c.s.find("users", t["topicUserId"]) or {}
    actor = {"actorId": t["topicUserId"], "avatar": u.get("userAvatar"), "name": u.get("userName"), "link": "",
             "levelIcon": "", "followedCount": len(c.s.subjs("follows", t["topicUserId"])), "userProfile": u.get("userProfile", ""),
             "userTopicCount": sum(1 for x in c.s.coll("topics") if x["topicUserId"] == t["topicUserId"])}
    obj = {"topicId": t["topicId"], "topicTitle": t["topicTitle"], "topicAbstract": t["topicAbstract"], "topicType": t.get("topicType", 2),
           "topicStatus": t.get("topicStatus", 0), "status": 0, "topicPrice": v_topic(c, t)["price"], "topicUser": actor,
           "topicImage": [{"url": p} for p in t.get("pics", [])], "isPromotion": False,
           "userSponsorFlag": bool(c.me and c.s.has("sponsors", c.me, t["topicId"]))}
    return {"actor": [actor], "time": t.get("topicCtime", 0), "obj": [obj], "extra": {"m": ""}}


def v_mdetail(c, t):
    """A merchant's treasure: the detail with the merchant page's own info names (title, introduce, bidStatus 0/1/2)."""
    d = v_detail(c, t)
    pics = t.get("pics", [])
    d["info"].update(title=t["topicTitle"], introduce=t["topicAbstract"], firstPic=pics[0] if pics else "", picList=pics,
                     details=json.dumps({"text": [{"key": "Where", "value": t.get("topicAddress", "")}], "image": pics}),
                     bidStatus={"coming": 0, "inbid": 1, "end": 2, None: 0}[bid_state(t)],
                     freightFee=int(c.s.cfg["freight"]["base"] * 100), topicCTime=t.get("topicCtime", 0))
    ids = list(reversed(c.s.subjs("sponsors", t["topicId"])))
    first10 = lambda rows: {"total": len(rows), "list": rows[:10], "pageNum": 1, "pageSize": 10, "nextPage": len(rows) > 10}
    d["sponsors"] = first10([user_mini(c.s, u) for u in ids])
    u, tid = c.s.find("users", t["topicUserId"]) or {}, t["topicId"]
    d["giver"].update(shname=u.get("userName"), companyName=u.get("userName"), introduce=u.get("userProfile", ""),
                      address=u.get("userCity", ""), bannerList=[])
    # a tag named in the treasure's text is highlighted there (publishType 1), the others show as chips (2)
    d["tagList"] = [dict(g, publishType=1 if g["name"] in t.get("topicAbstract", "") else 2) for g in d["tagList"]]
    d["bids"] = first10(sorted((v_bid(c, b) for b in c.s.coll("bids") if b["topic_id"] == tid), key=lambda b: -b["bid_price"]))
    tops = [v_comment(c, x) for x in c.s.coll("comments") if x["topic_id"] == tid and not x.get("replyTo")]
    d["comments"] = dict(first10([dict(v, commLikedCount=v["comm_like_count"]) for v in tops]), loginUser=d["loginUser"])
    d["takers"] = first10([VIEWS["orders"](c, o) for o in c.s.coll("orders") if o["topic_id"] == tid and o["order_status"] >= 0])
    cuts = [r for r in c.s.coll("reduces") if r["topic_id"] == tid]
    total = sum(r["reduce_flower"] for r in cuts)
    d["reduces"] = dict(first10([dict(user_mini(c.s, r["user_id"]), reduceFlower=r["reduce_flower"],
                                      reduceTime=time.strftime("%Y-%m-%d %H:%M", time.localtime(r["reduce_ctime"]))) for r in cuts]),
                        totalFlower=total, reduceEnable=d["canApply"], totalText="%d friends helped<br/>cut <b>%d</b> flowers" % (len(cuts), total))
    return d


def v_area(c, a):
    return dict(a, hasNex=any(x["parentId"] == a["id"] for x in c.s.coll("areas")), name=a["areaName"])


def v_plain(c, x):
    return alias(x)


def v_evals(c, u):
    """Reviews of the user's trades as giver: reviewStatus 3 good, 2 normal, 1 bad."""
    r = [o.get("reviewStatus") for o in c.s.coll("orders") if o.get("giver_id") == u["userId"]]
    return {"goodCount": r.count(3), "normalCount": r.count(2), "badCount": r.count(1)}


def v_feed(c, t):
    """One entry of a user's feed: feedType 2, a published topic, and optInfo.markSended once it is given away."""
    vo = dict(v_topic(c, t), optInfo={"markSended": "已送出" if t.get("topicStatus") == 1 else ""})
    return {"feedType": 2, "timeLine": t.get("topicCtime", 0) * 1000,
            "content": {"topicVo": vo, "userVo": user_mini(c.s, t["topicUserId"])}}


def v_rtopic(c, t):
    """One of a recommended user's topics."""
    v = v_topic(c, t)
    return {"topicId": t["topicId"], "topicTitle": t["topicTitle"], "topicAbstract": t.get("topicAbstract", ""), "status": t.get("topicStatus", 0),
            "topicType": t.get("topicType", 2), "topicPrice": v["price"],
            "topicImage": v["images"]["list"], "topicLikeCount": v["topicLikeCount"], "topicLikeStatus": v["likeStatus"],
            "topicCommentCount": v["topicCommentCount"], "topicSponsorFlowerCount": v["topicSponsorCount"],
            "topicTag": [{"tagId": x["id"], "tagName": x["name"], "tagType": x["type"], "parentType": x["parentType"]} for x in v["tags"]]}


def v_dynamic(c, t):
    """One entry of a user home's feed: the user's own topic (action 1), pinned when its "top" is 1."""
    v = v_topic(c, t)
    obj = dict(v, topicPrice=v["price"], topicImage=v["images"]["list"], topicComment=v["topicCommentCount"])
    return {"id": as_int(t["topicId"]), "action": 1, "top": as_int(t.get("top")) == 1, "obj": [obj],
            "time": t.get("topicCtime", 0) * 1000, "title": t.get("topicTitle"), "extra": None, "isFollow": False}


def h_home_feed(c, coll, o):
    """A user home's feed: the user's topics and reposts (their stored action, 300 or 302), pinned first, then the newest."""
    uid = c.who(U)
    rows = [v_dynamic(c, t) for t in select(c, "topics", {"f": {"topicUserId": U}})]
    for r in c.s.coll("reposts"):
        t = c.s.find("topics", r["topicId"]) if r["userId"] == uid else None
        if t:
            d = v_dynamic(c, t)
            d["obj"][0]["topicUser"] = {"userId": t["topicUserId"], "name": d["obj"][0]["userName"], "avatar": d["obj"][0]["userAvatar"]}
            rows.append(dict(d, id=r["id"], action=r["action"], top=False, time=r["time"] * 1000, extra={"l": 0, "m": r["content"]}))
    rows.sort(key=lambda d: (not d["top"], -d["time"]))
    return page(c, rows)


def v_mine(c, u):
    """The "my" tab: the caller's name, counts (flowers, following, liked, thanks) and the service menu of config.mine."""
    s, uid = c.s, u["userId"]
    nav = [("红花", u.get("credit", 0)), ("关注", len(s.objs("follows", uid))), ("喜欢", len(s.objs("likes", uid))), ("感谢", 0)]
    return dict(copy.deepcopy(s.cfg.get("mine", {})), nick=u.get("userName", ""), avatar=u.get("userAvatar"), badgeCount=0,
                nav=[{"title": t, "num": n, "path": ""} for t, n in nav])


VIEWS = {"users": v_user, "topics": v_topic, "newuser": lambda c, t: dict(v_topic(c, t), topic_attach=t.get("pics", []), pic=(t.get("pics") or [""])[0]),
         "comments": v_comment, "addresses": v_address,
         "orders": lambda c, o: dict(v_order(c, o), order_ctime=time.strftime("%Y-%m-%d %H:%M", time.localtime(o.get("order_ctime", 0)))),  # lists show it as text
         "recommend": lambda c, u: dict(v := v_user(c, u), showTag="%s, %d treasures" % (u.get("userCity") or "Nearby", v["topicCount"]),
                                        beLikeCount=v["beFavTotal"], postCount=v["topicCount"], follStatus=bool(v["followStatus"]),
                                        recommendTopic=[v_rtopic(c, t) for t in select(c, "topics", {"only": {"topicUserId": u["userId"]}})[:3]]),
         "hashtags": v_hashtag, "bids": v_bid, "areas": v_area, "card": v_card, "detail": v_detail,
         "orderdetail": v_order_detail, "garden": v_garden, "applies": lambda c, a: v_apply(c, a),
         "jackpot": lambda c, t: {"headTip": "Each viewer a promoter brings earns them flowers from this budget.", "isApply": False,
                                  "kf": {"wechat": "garden-helper", "qrcode": "/img/kf-160x160.png"},
                                  "promoInfo": {"topicPromoPoint": t.get("topicPromoPoint", 0), "currentPromoPoint": t.get("topicPromoPoint", 0),
                                                "topicPromoPrice": t.get("topicPromoPrice", 0), "userPoint": c.s.find("users", c.need_me()).get("credit", 0)},
                                  "rule": {"img": "/img/rule-360x640.png", "button": {"title": "Get more flowers", "path": "/app/apply_more_point"}}},
         "popularize": lambda c, u: {"popularizeId": u.get("popularizeId", 1), "popularizeUserId": u["userId"], "assetLimit": u.get("assetLimit", 0),
                                     "assetPer": u.get("assetPer", 0), "status": bool(u.get("status")), "balance": 0, "total": u.get("credit", 0),
                                     "wechat": "garden-helper", "qrcode": "/img/kf-160x160.png"},
         "coupons": lambda c, x: alias(dict(x, isAvailable=x["coupon_status"] == 0, coupon_ctime_str=time.strftime(
             "%Y-%m-%d", time.localtime(x["coupon_ctime"] + 86400 * x.get("effective_days", 0))))),
         "afterpayed": v_after_payed,
         "grouporder": lambda c, o: v_group_order(c, o), "pin": lambda c, t: v_pin(c, t), "minetopic": lambda c, t: dict(v_topic(c, t), title=t["topicTitle"], abstract=t.get("topicAbstract", ""),
                                                                          pic=(t.get("pics") or [""])[0], showTime=time.strftime("%Y-%m-%d", time.localtime(t.get("topicCtime", 0)))), "grouptopic": lambda c, t: v_group_topic(c, t),
         "topicinfo": v_topic_info,
         "ordertopic": lambda c, t: {"topicInfo": dict(v_topic(c, t), topic_tags=v_topic_info(c, t)["info"]["topic_category_name"]), "userInfo": v_user(c, c.s.find("users", t["topicUserId"]))},
         "members": lambda c, o: {"joinUserList": [{"joinUserInfo": dict(user_mini(c.s, u), user_id=u)} for u in c.s.subjs("groupJoins", o["order_id"])]},
         "danmaku": lambda c, x: {"action": x["comm_abstract"], "avatar": (c.s.find("users", x["user_id"]) or {}).get("userAvatar"),
                                  "username": (c.s.find("users", x["user_id"]) or {}).get("userName")}, "ltopic": lambda c, t: v_topic(c, t, lsint=True), "mine": v_mine, "evals": v_evals, "feed": v_feed, "dynamic": v_dynamic,
         "usertopic": lambda c, t: dict(v_topic(c, t), pageCard={4: "video"}.get(t.get("topicType"), "normal")),  # the card a user's list draws
         "video": lambda c, t: dict(v_topic(c, t), followStatus=bool(c.me and c.s.has("follows", c.me, t["topicUserId"]))), "repost": v_repost, "mdetail": v_mdetail,
         # a user to @mention: link is the mention markup the app's MentionFormatter reads
         "person": lambda c, u: dict(v_user(c, u), city=u.get("userCity", ""), province="", topics=sum(1 for t in c.s.coll("topics") if t["topicUserId"] == u["userId"]),
                                   thanks=0, link='<a href="/pages/mine/ucenter/index?code=501&userId=%s">@%s</a>' % (u["userId"], u["userName"]))}


def giver_totals(c):
    """How many of the caller's treasures are on offer, and of the orders as giver how many wait, travel, are done."""
    mine = [o["order_status"] for o in c.s.coll("orders") if o["giver_id"] == c.me]
    return {"giving": sum(1 for t in c.s.coll("topics") if t["topicUserId"] == c.me and t.get("topicStatus") == 0),
            "undelivery": mine.count(0) + mine.count(1), "delivery": mine.count(2), "done": mine.count(4) + mine.count(-1)}


def v_pin(c, t, o=None):
    """A treasure offered for group buying: members a group needs, groups formed so far, money on top of flowers;
    with a group's order, its counts and the seconds it has left (config.groupHours from the order's time)."""
    pics, size = t.get("pics") or [""], t.get("groupMembers", 2)
    joins = 1 + len(c.s.subjs("groupJoins", o["order_id"])) if o else 0
    start = o.get("order_ctime", 0) if o else time.time()  # a group not yet started has the whole limit
    left = max(0, int(start + c.s.cfg["groupHours"] * 3600 - time.time())) if joins < size else 0
    group = {"members": joins, "my_invite_members": max(0, joins - 1), "need_members": size - joins, "enable_buying": bool(left),
             "keep_last_second": left, "group_owner_count": len({x["taker_id"] for x in c.s.coll("orders") if x["topic_id"] == t["topicId"]})}
    return dict(v_topic(c, t), topic_group=group, topic_id=t["topicId"], topic_title=t["topicTitle"], topic_abstract=t.get("topicAbstract", ""),
                pic=pics[0], pagecard=pics[0], firstpic=pics[0], piclst=pics, price=t.get("price", 0),
                group_members=size, forceMoney=t.get("forceMoney", 0), groupBuyOrder_id="",
                topic_sold_amout=sum(1 for o in c.s.coll("orders") if o["topic_id"] == t["topicId"] and o["order_status"] >= 0))


def v_group_topic(c, t):
    return {"topicInfo": v_pin(c, t), "topic_userInfo": user_mini(c.s, t["topicUserId"]), "login_user_id": c.me or "",
            "login_userInfo": None}


def v_group_order(c, o):
    """A group being formed: its starter is the order's taker, the others joined it. One its starter cancelled reads so
    (status 3, the app's CANCEL). One whose hours have passed short of its members has failed (status 4, the app's BACK):
    its order ends and its starter's flowers go back, once."""
    pin = v_pin(c, c.s.find("topics", o["topic_id"]) or {}, o)
    members, joins = pin["group_members"], pin["topic_group"]["members"]
    cancelled = o["order_status"] == -1 and not o.get("group_failed")
    failed = not cancelled and joins < members and not pin["topic_group"]["keep_last_second"]
    if failed and o["order_status"] >= 0:
        o["order_status"], o["group_failed"] = -1, True
        c.s.find("users", o["taker_id"])["credit"] += o.get("order_price", 0)
    return {"topicInfo": pin, "masterUserInfo": user_mini(c.s, o["taker_id"]), "loginUserInfo": user_mini(c.s, c.me),
            "groupOrderInfo": {"groupBuyOrder_id": o["order_id"], "groupBuyOrder_user_id": o["taker_id"], "groupBuyOrder_topic_id": o["topic_id"],
                               "groupBuyOrder_ctime": o.get("order_ctime", 0), "groupBuyOrder_realName": user_mini(c.s, o["taker_id"])["userName"],
                               "groupBuyOrder_members": members, "groupBuyOrder_joins": joins, "groupBuyOrder_status": 3 if cancelled else 4 if failed else 0 if joins < members else 1,
                               "order_id": o["order_id"], "groupBuyOrder_statusName": "cancelled" if cancelled else "failed" if failed
                               else "forming" if joins < members else "formed"}}


def view(c, coll, opts):
    return VIEWS.get(opts.get("v", coll), v_plain)


# ---------------------------------------------------------------- listing helpers
def page(c, items, lk="list", n=None, **extra):
    p = max(1, as_int(first(c.b, PAGE_KEYS), 1))
    n = n or max(1, min(100, as_int(first(c.b, SIZE_KEYS), 10)))
    chunk, nxt = items[(p - 1) * n: p * n], p * n < len(items)
    out = {lk: chunk, "total": len(items), "totalCount": len(items), "totalPage": (len(items) + n - 1) // n,
           "pageNum": p, "pagenum": p, "pageSize": n, "nextPage": nxt, "isNextPage": nxt, "next_page": nxt,
           "isNext_page": nxt, "next": nxt, "hasNext": nxt}
    out.update(extra)
    return out


def select(c, coll, opts):
    """Items of a collection picked by the route's options: rel (relation), f (field filters), q (search), only."""
    s, items = c.s, list(c.s.coll(coll))
    if "rel" in opts:
        rel, side, spec = opts["rel"]
        who = c.who(spec)
        ids = s.objs(rel, who) if side == "out" else s.subjs(rel, who)
        ids = list(reversed(ids))  # newest first
        items = [x for i in ids for x in [s.find(coll, i)] if x]
    for field, spec in opts.get("f", {}).items():
        val = c.who(spec) if "$me" in spec else first(c.b, spec)
        val = opts.get("vmap", {}).get(val, val) if isinstance(val, str) else val  # the app's names for stored values
        if val is not None and str(val) not in ("all", "-100"):
            items = [x for x in items if (str(val) in [str(y) for y in x.get(field)] if isinstance(x.get(field), list)
                                          else str(x.get(field)) == str(val))]
    if "q" in opts:
        q = str(first(c.b, QUERY_KEYS, "")).strip().lower()
        if q:
            items = [x for x in items if any(q in str(x.get(f, "")).lower() for f in opts["q"])]
    for field, val in opts.get("only", {}).items():
        items = [x for x in items if (x.get(field) in val if isinstance(val, tuple) else x.get(field) == val)]
    if opts.get("notme"):
        items = [x for x in items if x.get("userId") != c.me]
    if coll == "topics" and c.me:
        hidden = set(s.objs("dislikes", c.me))
        items = [x for x in items if x["topicId"] not in hidden and x["topicUserId"] not in hidden]
    return items


# ---------------------------------------------------------------- handlers (one per kind of job)
def h_feed(c, coll, o):
    items = select(c, "topics", o)
    b = c.b
    cate = first(b, ("filterCateId", "cateId", "categoryId", "cate"))
    if cate not in (None, "0", 0, "all", "recommend"):
        items = [t for t in items if str(t.get("categoryId")) == str(cate)]
    if b.get("status") is not None:
        items = [t for t in items if str(t.get("topicStatus")) == str(b["status"])]
    if b.get("bid"):
        items = [t for t in items if bid_state(t)]
    if b.get("fixedFlower"):
        items = [t for t in items if t.get("priceType") == 1]
    if b.get("merchant"):
        items = [t for t in items if (c.s.find("users", t["topicUserId"]) or {}).get("isMerchant")]
    rng = b.get("flowerRange")
    if isinstance(rng, list) and len(rng) == 2:
        items = [t for t in items if rng[0] <= t.get("price", 0) <= rng[1]]
    items.sort(key=lambda t: -t.get("topicCtime", 0))
    out = page(c, items, o.get("lk", "data"))
    rid = "r%d-%d" % (out["pageNum"], len(items))
    out[o.get("lk", "data")] = [dict(v_card(c, t), requestId=rid) for t in out[o.get("lk", "data")]]
    out.update(requestId=rid, city=None, scrollId=None)
    return out


def h_page(c, coll, o):
    items = select(c, coll, o)
    extra = {}
    if o.get("similar"):  # treasures like the one named: same category first, itself left out
        t = c.s.get("topics", c.b) if first(c.b, RID["topics"][:2]) else None
        if t:
            items = sorted((x for x in items if x is not t), key=lambda x: x.get("categoryId") != t.get("categoryId"))
            extra["topicInfo"] = v_topic(c, t)
    if o.get("sort"):
        f = o["sort"]
        items.sort(key=lambda x: -as_int(x.get(f)))
    lk = o.get("lk", "list")
    out = page(c, items, lk, o.get("n"))
    vf = view(c, coll, o)
    out[lk] = [vf(c, x) for x in out[lk]]
    if o.get("totals"):
        out["totalList"] = o["totals"](c)
    if o.get("me"):
        me = c.s.find("users", c.me) if c.me else None
        out["loginUser"] = v_user(c, me) if me else None
    out.update(c.s.cfg.get(o.get("cfg"), {}))  # the page's own settings in data.json config
    if o.get("quota"):  # the caller's flowers and how many of the listed treasures they afford
        credit = c.s.find("users", c.need_me()).get("credit", 0)
        out.update(credit=credit, buyQuota=sum(1 for x in items if as_int(x.get("price")) <= credit))
    out.update(extra)
    return out


def h_arr(c, coll, o):
    vf = view(c, coll, o)
    return [vf(c, x) for x in select(c, coll, o)][: o.get("max", 50)]


def h_one(c, coll, o):
    if o.get("self") == "only" or o.get("self") and not first(c.b, o.get("keys") or RID[coll]):
        item = c.s.find(coll, c.need_me())
    else:
        item = c.s.get(coll, c.b, o.get("keys"))
    if coll == "orders" and c.need_me() not in (item["taker_id"], item["giver_id"]) and not o.get("anyone"):
        raise ApiError(FORBIDDEN, "not your order")
    return view(c, coll, o)(c, item)


def h_tag_topics(c, coll, o):
    """A garden's feed, its pinned posts first (sort 1); tab 1 (hot) the most liked first, then (and in the other tabs)
    the newest; tab 3 only its treasures."""
    h = c.s.get("hashtags", c.b, o.get("keys"))
    tab = as_int(c.b.get("tab"))
    items = [t for t in select(c, "topics", {}) if h["id"] in t.get("hashtagIds", []) and (tab != 3 or t.get("topicType") == 2)]
    pinned = lambda t: int(c.s.has("pins", h["id"], t["topicId"]))
    items.sort(key=lambda t: (-pinned(t), -len(c.s.subjs("likes", t["topicId"])) if tab == 1 else 0, -t.get("topicCtime", 0)))
    out = page(c, items, o.get("lk", "list"))
    out[o.get("lk", "list")] = [dict(v_topic(c, t), sort=pinned(t)) for t in out[o.get("lk", "list")]]
    out["header"] = v_hashtag(c, h)
    return out


def h_gardens(c, coll, o):
    """The garden square, tab 1 (hottest) the most followed first and 2 the newest first; or (op other) the other
    gardens of a garden's kind, its page's 其他 tab."""
    items = c.s.coll("hashtags")
    if o.get("op") == "other":
        h = c.s.get("hashtags", c.b, ("id",))
        items = [x for x in items if x is not h and x.get("parentType") == h.get("parentType")]
    else:
        hot = as_int(c.b.get("tab"), 1) == 1
        items = sorted(items, key=lambda x: -len(c.s.subjs("tagFollows", x["id"])) if hot else -x["id"])
    out = page(c, items)
    out["list"] = [v_hashtag(c, x) for x in out["list"]]
    return out


def wants_on(c, o, current):
    if "force" in o:
        return o["force"]
    v = first(c.b, o.get("a", ("action", "status_followed", "type", "flag", "status")))
    if isinstance(v, bool):
        return v
    if v is None:
        return not current
    v = str(v).lower()
    if v in ON:
        return True
    if v in OFF_WORDS:
        return False
    raise ApiError(BAD, "unknown action: %s" % v)


def h_rel(c, coll, o):
    me = c.need_me()
    rel = o["rel"]
    item = c.s.get(coll, c.b, o.get("keys"))
    key = item[KEY[coll]]
    owner = {"users": "userId", "orders": "taker_id", "applies": "userId"}.get(coll)
    if owner and item.get(owner) == me:
        raise ApiError(BAD, "that is your own")
    on = wants_on(c, o, c.s.has(rel, me, key))
    c.s.set_rel(rel, me, key, on)
    n = len(c.s.subjs(rel, key))
    style = o.get("r")
    if style == "like":
        return {"status": on, "likeStatus": on, "msg": "liked" if on else "unliked", "count": n, "topicLikeCount": n}
    if style == "follow":
        return {"status": int(on), "followStatus": int(on), "respText": "Following" if on else "Follow",
                "btnfollow_color": "#999999" if on else "#FF5A5F", "popularizeTimes": 0, "redPoint": 0, "redPointExchangeCashPath": ""}
    if style == "clike":
        return {"comm_like_count": n, "topic_like_count": len(c.s.subjs("likes", item["topic_id"]))}
    if style == "switch":
        return {"result": on, "desc": "notices on" if on else "notices off"}
    if style == "view":
        return view(c, coll, o)(c, item)
    return {"status": int(on)}


def h_join(c, coll, o):
    """A friend's help to a group being formed: refused when repeated, once the group is cancelled, has failed or has its
    members; it earns its reward."""
    me, order = c.need_me(), c.s.get(coll, c.b)
    g = v_group_order(c, order)["groupOrderInfo"]
    if c.s.has(o["rel"], me, order["order_id"]):
        raise ApiError(BAD_STATE, "you have already helped this group")
    if g["groupBuyOrder_status"] == 3:
        raise ApiError(BAD_STATE, "this group was cancelled by its starter")
    if g["groupBuyOrder_status"] == 4:
        raise ApiError(BAD_STATE, "this group's time has run out")
    if g["groupBuyOrder_joins"] >= g["groupBuyOrder_members"]:
        raise ApiError(BAD_STATE, "this group already has its %d members" % g["groupBuyOrder_members"])
    out = h_rel(c, coll, o)
    c.s.find("users", me)["credit"] += c.s.cfg["rewards"]["groupHelp"]
    return out


def h_reduces(c, coll, o):
    """The flowers friends cut off a treasure's price: a page of records and the total cut."""
    t = c.s.get("topics", c.b)
    rows = [r for r in c.s.coll("reduces") if r["topic_id"] == t["topicId"]]
    total = sum(r["reduce_flower"] for r in rows)
    out = page(c, [dict(user_mini(c.s, r["user_id"]), reduce_flower=r["reduce_flower"],
                        reduce_ctime=time.strftime("%Y-%m-%d %H:%M", time.localtime(r["reduce_ctime"]))) for r in rows])
    out.update(count=len(rows), totalFlower=total, totalText="%d friends cut <b>%d</b> flowers" % (len(rows), total))
    return out


def h_sponsors(c, coll, o):
    """Who sponsored a treasure a flower, newest first, and how many times it was sponsored."""
    t = c.s.get("topics", c.b)
    ids = list(reversed(c.s.subjs("sponsors", t["topicId"])))
    def one(uid):
        u = c.s.find("users", uid) or {}
        return dict(user_mini(c.s, uid), credit=u.get("credit", 0), userDefineAvatar=u.get("userAvatar"), user_realname=0,
                    user_alias=0, userQuotas=0, user_follower_count=len(c.s.subjs("follows", uid)),
                    user_topic_count=sum(1 for x in c.s.coll("topics") if x["topicUserId"] == uid),
                    isBrand=u.get("isMerchant", False), isFollow=bool(c.me and c.s.has("follows", c.me, uid)), times=1)
    out = page(c, [one(u) for u in ids])
    out["times"] = len(ids)
    return out


def h_comment(c, coll, o):
    me = c.need_me()
    t = c.s.get("topics", c.b)
    text = str(first(c.b, ("comm_abstract", "content", "comment", "text"), "")).strip()
    if not text and not c.b.get("annex"):  # an image or GIF alone is a comment
        raise ApiError(BAD, "empty comment")
    reply = max(0, as_int(c.b.get("replyTo") or c.b.get("commId")))  # the app sends -1 for no reply
    if reply and not c.s.find("comments", reply):
        raise ApiError(NOT_FOUND, "no such comment: %s" % reply)
    x = c.s.add("comments", {"comm_id": c.s.new_id("comments"), "topic_id": t["topicId"], "user_id": me,
                             "comm_abstract": text, "comm_ctime": now(), "replyTo": reply, "annex": c.b.get("annex") or []})
    return {"data": "ok", "new_comments": v_comment(c, x)}


def h_comments(c, coll, o):
    """Top comments of a topic; with commId, a page of the replies under that comment, or (thread) the comment with them."""
    if first(c.b, ("commId", "comm_id", "commentId")) is None:
        return h_page(c, coll, o)
    x = c.s.get("comments", c.b, ("commId", "comm_id", "commentId"))
    kids = [k for k in c.s.coll("comments") if k.get("replyTo") == x["comm_id"]]
    if not o.get("thread"):
        return page(c, [v_comment(c, k, False) for k in kids])
    cv = v_comment(c, x, False)
    cv.update(page(c, [v_comment(c, k, False) for k in kids], "child"))
    me = c.s.find("users", c.me) if c.me else None
    return {"comment": cv, "loginUser": v_user(c, me) if me else None}


def takeable_topic(c):
    """The logged-in user and the topic of the request, which must be someone else's and still on offer."""
    me = c.need_me()
    t = c.s.get("topics", c.b)
    if t["topicUserId"] == me:
        raise ApiError(BAD, "this is your own treasure")
    if t.get("topicStatus") != 0:
        raise ApiError(BAD_STATE, "this treasure is no longer available")
    return me, t


def h_bid(c, coll, o):
    """Bid on a bidding topic, or take a fixed-price one: a bid record or an unpaid order (status 0) that costs the
    taker its price less the friends' cuts. checkStatus 1 is a check before ordering: the same checks, nothing placed."""
    me, t = takeable_topic(c)
    price = as_int(first(c.b, ("bidprice", "bid_price", "price"), t.get("price", 0)))
    user = c.s.find("users", me)
    bid = bid_state(t)
    cost = price if bid else max(0, price - h_reduces(c, coll, o)["totalFlower"])
    if user.get("credit", 0) < cost:
        raise ApiError(LOW_CREDIT, "not enough flowers")
    if bid:
        if bid != "inbid":
            raise ApiError(BAD_STATE, "bidding is not open")
        top = max([b["bid_price"] for b in c.s.coll("bids") if b["topic_id"] == t["topicId"]] + [t.get("price", 0) - 1])
        if price <= top:
            raise ApiError(BAD, "bid must be above %d" % top)
    else:
        open_orders = [x for x in c.s.coll("orders") if x["topic_id"] == t["topicId"] and x["order_status"] >= 0]
        if any(x["taker_id"] == me for x in open_orders):
            raise ApiError(BAD_STATE, "you already have an order for this treasure")
        if len(open_orders) >= t.get("amount", 1):
            raise ApiError(BAD_STATE, "this treasure is no longer available")
    if as_int(c.b.get("checkStatus")) == 1:
        return {"order_id": "0", "order_status": 0}
    if bid:
        b = c.s.add("bids", {"id": c.s.new_id("bids"), "topic_id": t["topicId"], "user_id": me, "bid_price": price,
                             "bid_ctime": now(), "bid_status": 0})
        return {"order_id": "", "order_status": 0, "bid_id": b["id"]}
    user["credit"] -= cost
    addr = picked_address(c, me) or default_address(c.s, me)
    oid = str(max([as_int(x["order_id"]) for x in c.s.coll("orders")] + [90000]) + 1)
    c.s.add("orders", {"order_id": oid, "topic_id": t["topicId"], "taker_id": me, "giver_id": t["topicUserId"],
                       "order_price": cost, "order_fee": int(c.s.cfg["freight"]["base"] * 100), "order_status": 0,
                       "order_ctime": now(), "address_id": addr["id"] if addr else None, "orderRemark": "", "deliveryno": "",
                       "reviewStatus": 0, "couponId": as_int(first(c.b, ("couponId", "coupon_id")))})
    return {"order_id": oid, "order_status": 0, "groupBuyOrder_id": oid}


def picked_address(c, me):
    """The caller's address that the request names by its texts (name, phone, full address), None if it names none."""
    sent = [str(first(c.b, k, "")) for k in (("name", "realName"), ("tel", "cell"), ("address",))]
    if not any(sent):
        return None
    a = next((a for a in c.s.coll("addresses") if a["userId"] == me
              and [a["name"], str(a["tel"]), v_address(c, a)["addressIntegrated"]] == sent), None)
    if a is None:
        raise ApiError(NOT_FOUND, "no such address: %s" % " ".join(sent))
    return a


# order status moves: target -> (allowed from, who may do it)
MOVES = {-1: ((0, 1), "any"), 2: ((0, 1), "giver"), 4: ((2,), "taker"), 1: ((0,), "giver")}


def h_order_set(c, coll, o):
    me = c.need_me()
    x = c.s.get("orders", c.b)
    if me not in (x["taker_id"], x["giver_id"]):
        raise ApiError(FORBIDDEN, "not your order")
    if o.get("when") and x["order_status"] not in o["when"]:
        raise ApiError(BAD_STATE, "order %s is not finished yet" % x["order_id"])
    to = o.get("to")
    if to is None and o.get("status_from"):
        to = first(c.b, o["status_from"])
        to = as_int(to) if to is not None else None
    if to is not None:
        if to not in MOVES:
            raise ApiError(BAD, "unknown order status: %s" % to)
        frm, who = MOVES[to]
        if (who == "giver" and me != x["giver_id"]) or (who == "taker" and me != x["taker_id"]):
            raise ApiError(FORBIDDEN, "only the %s can do this" % who)
        if x["order_status"] not in frm + (to,):
            raise ApiError(BAD_STATE, "order %s can't move from %s to %s" % (x["order_id"], x["order_status"], to))
        if to == -1 and x["order_status"] != -1:  # a cancelled order gives the taker its flowers back
            taker = c.s.find("users", x["taker_id"])
            taker["credit"] = taker.get("credit", 0) + x.get("order_price", 0)
        x["order_status"] = to
    for src, dst in o.get("set", {}).items():
        v = c.b.get(src)
        if v not in (None, ""):
            x[dst] = v if dst != "address_id" else as_int(v)
    return {"order_id": x["order_id"], "order_status": x["order_status"]}


# a taker's choices for an order waiting to be sent (status 1): 1 picks it up in person, 2 has it sent by express
PICKUP = {1: "申请自取后，请与赠送人约好时间和地点当面领取", 2: "改为快递邮寄后，赠送人会把宝贝寄到你的收货地址"}


def h_pickup(c, coll, o):
    """check: whether the choice of the request's type is open and what it means; else makes the route's choice."""
    me = c.need_me()
    x = c.s.get("orders", c.b)
    if me != x["taker_id"]:
        raise ApiError(FORBIDDEN, "only the taker can do this")
    kind = o.get("type") or as_int(need(c.b, ("type",)))
    if kind not in PICKUP:
        raise ApiError(BAD, "unknown type: %s" % kind)
    open_ = x["order_status"] == 1 and bool(x.get("selfPickup")) == (kind == 2)
    if o.get("op") == "check":
        return {"showPopup": open_, "showMsg": PICKUP[kind] if open_ else ""}
    if not open_:
        raise ApiError(BAD_STATE, "order %s can't change how it is delivered" % x["order_id"])
    x["selfPickup"] = kind == 1
    return {"order_id": x["order_id"], "order_status": x["order_status"]}


def h_status_page(c, coll, o):
    """A page as h_page makes it, of the items whose status is in the group each request key names by the app's
    tab name ("all" for any); with from0, pages are numbered from 0 as the list asks for them."""
    only = dict(o.get("only", {}))
    for k in o["by"]:
        v = c.b.get(k)
        if v in o["groups"]:
            only[o["field"]] = tuple(x for x in only.get(o["field"], o["groups"][v]) if x in o["groups"][v])
        elif v not in (None, "", "all"):
            raise ApiError(BAD, "unknown %s: %s" % (k, v))
    if o.get("from0"):
        c.b["pageNum"] = as_int(c.b.get("pageNum")) + 1
    out = h_page(c, coll, dict(o, only=only))
    if o.get("from0"):
        out["pageNum"] = out["pagenum"] = out["pageNum"] - 1
    return out


def h_pre_order(c, coll, o):
    me = c.need_me()
    t = c.s.get("topics", c.b)
    a = default_address(c.s, me)
    cp = next((x for x in c.s.coll("coupons") if x["coupon_user_id"] == me and x["coupon_status"] == 0), None)
    av = v_address(c, a) if a else {}
    return {"address": {"user_realname": av.get("name"), "user_address": av.get("addressIntegrated"), "user_cell": av.get("tel"), "id": av.get("id")},
            "topic": dict(v_topic(c, t), firstpic=(t.get("pics") or [None])[0], order_price=t.get("price", 0), reduces=h_reduces(c, coll, o)),
            "express": c.s.cfg["freight"]["express"],
            "coupon": {"couponId": cp["coupon_id"] if cp else 0, "couponNoUseReason": "" if cp else "no coupon", "couponDayUse": bool(cp)}}


def coupon_off(c, fee):
    """What the request's coupon (couponId; 0 or -1 for none) takes off a fee in yuan."""
    cid = max(0, as_int(first(c.b, ("couponId", "coupon_id"))))
    cp = c.s.find("coupons", cid) if cid else None
    if cid and (not cp or cp["coupon_user_id"] != c.me or cp["coupon_status"] != 0):
        raise ApiError(NOT_FOUND, "no usable coupon: %s" % cid)
    return cp, 0.0 if not cp else (min(fee, cp["discount_value"]) if cp["discount_type"] == 1 else fee * min(cp["discount_value"], 100) / 100)


def h_freight(c, coll, o):
    c.s.get("topics", c.b)
    fee = c.s.cfg["freight"]["base"]
    cp, off = coupon_off(c, fee)
    return {"order_fee": round(fee - off, 2), "order_fee_offed": round(off, 2), "coupon_used": bool(cp), "express": c.s.cfg["freight"]["express"]}


def h_pay(c, coll, o):
    """Billing stand-in: hands out a trade number and answers unpaid (an order its coupon makes free needs no payment)."""
    if o.get("op") == "result":
        if c.s.cfg.get("billing") != "paid":  # only a test's own copy of the data sets "paid"
            raise ApiError(UNPAID, "payment not completed")
        x = c.s.get("orders", c.b)
        x["order_status"] = max(x["order_status"], 1)
        x["address_id"] = (picked_address(c, x["taker_id"]) or {}).get("id", x["address_id"])  # a group's, picked before paying
        return {"order_id": x["order_id"], "order_status": x["order_status"], "groupBuyOrder_id": x["order_id"]}
    me = c.need_me()
    x = c.s.get("orders", c.b)
    if me != x["taker_id"]:
        raise ApiError(FORBIDDEN, "not your order")
    if x["order_status"] != 0:
        raise ApiError(BAD_STATE, "order %s needs no payment" % x["order_id"])
    x["address_id"] = (picked_address(c, me) or {}).get("id", x["address_id"])
    cp, off = coupon_off(c, x["order_fee"] / 100.0)
    fee = x["order_fee"] - int(round(off * 100))
    if fee <= 0:  # nothing to pay: the coupon covers the freight, the order goes on at once
        x["order_status"], x["couponId"] = 1, cp["coupon_id"]
        cp["coupon_status"] = 1
        return {"out_trade_no": "", "orderFee": 0, "needPay": False, "outTradeNo": "", "alipayQueryStr": "",
                "data": {"orderFee": 0, "needPay": False, "timestamp": now(), "partnerid": 0}}
    trade = "T%s%d" % (x["order_id"], now())
    x["out_trade_no"] = trade
    if o.get("op") == "zfb":
        return {"orderFee": fee, "needPay": True, "outTradeNo": trade, "alipayQueryStr": ""}
    return {"out_trade_no": trade, "data": {"package": "Sign=WXPay", "packagestr": "Sign=WXPay", "prepayid": "", "partnerid": 0, "timestamp": now(),
                                            "noncestr": "", "appid": "", "sign": "", "orderFee": fee, "needPay": True}}


def h_group_pay(c, coll, o):
    """Starting a group that costs money: an unpaid group order and its trade for WeChat (tradeType wx) or Alipay."""
    oid = h_bid(c, coll, o)["order_id"]
    x = c.s.find("orders", oid)
    trade = x["out_trade_no"] = "T%s%d" % (oid, now())
    return {"transactionNo": trade, "paymentId": trade, "orderNo": oid, "alipayOrderInfo": "",
            "wxPrePayInfo": {"sign": "", "prepayId": "", "partnerId": "", "appId": "", "packageValue": "Sign=WXPay",
                             "timeStamp": str(now()), "nonceStr": ""}}


def h_address_save(c, coll, o):
    me = c.need_me()
    aid = as_int(c.b.get("id"))
    fields = {k: c.b.get(k) for k in ("name", "tel", "address")}
    for k, v in fields.items():
        if not v:
            raise ApiError(BAD, "missing field: %s" % k)
    ids = {k: as_int(c.b.get(k)) for k in ("provinceId", "cityId", "districtId")}
    for k, v in ids.items():
        if not c.s.find("areas", v):
            raise ApiError(NOT_FOUND, "no such area: %s=%s" % (k, c.b.get(k)))
    mine = [a for a in c.s.coll("addresses") if a["userId"] == me]
    if aid > 0:
        a = c.s.find("addresses", aid)
        if not a or a["userId"] != me:
            raise ApiError(NOT_FOUND, "no such address: %s" % aid)
        a.update(fields, **ids)
    else:  # a new address; the app sends id -1 for one ticked as the default
        for x in mine if aid == -1 else ():
            x["default"] = 0
        a = c.s.add("addresses", dict(fields, id=c.s.new_id("addresses"), userId=me, default=0 if mine and aid != -1 else 1, **ids))
    return {"id": a["id"]}


def h_address_default(c, coll, o):
    me = c.need_me()
    a = c.s.get("addresses", c.b)
    if a["userId"] != me:
        raise ApiError(NOT_FOUND, "no such address: %s" % a["id"])
    for x in c.s.coll("addresses"):
        if x["userId"] == me:
            x["default"] = 1 if x is a else 0
    return {"id": a["id"]}


def h_delete(c, coll, o):
    me = c.need_me()
    keys = o.get("keys") or RID[coll]
    ids = first(c.b, keys)
    if ids is None:
        raise ApiError(BAD, "missing field: %s" % keys[0])
    ids = ids if isinstance(ids, list) else str(ids).split(",")
    owners = o.get("owner", ())
    owners = owners if isinstance(owners, tuple) else (owners,)
    mine = [x for x in c.s.coll(coll) if not owners or me in [x.get(f) for f in owners]]
    if o.get("by"):  # every item of the caller whose field matches
        items = [x for x in mine if str(x.get(o["by"])) in [str(i) for i in ids]]
        if not items:
            raise ApiError(NOT_FOUND, "nothing to delete for %s" % ids[0])
    else:
        items = [c.s.find(coll, i) for i in ids]
    for i, x in zip(ids, items):
        if x is None or not any(x is y for y in mine):
            raise ApiError(NOT_FOUND, "no such %s: %s" % (noun(coll), i))
        if coll == "orders" and x["order_status"] not in (-1, 4):
            raise ApiError(BAD_STATE, "only finished or cancelled orders can be deleted")
    c.s.d[coll] = [x for x in c.s.coll(coll) if not any(x is y for y in items)]
    if coll == "addresses" and items and any(x.get("default") for x in items):
        rest = [a for a in c.s.coll("addresses") if a["userId"] == me]
        if rest:
            rest[0]["default"] = 1
    return {"deleted": len(items)}


def h_set(c, coll, o):
    """Sets fields of an item (the caller's own user when coll is users) from request fields."""
    me = c.need_me()
    if coll == "users":
        item = c.s.find("users", me)
    else:
        item = c.s.get(coll, c.b, o.get("keys"))
        if o.get("owner") and item.get(o["owner"]) != me:
            raise ApiError(FORBIDDEN, "not yours")
    changed = 0
    for src, dst in o["map"].items():
        v = c.b.get(src)
        if v is not None:
            item[dst] = v
            changed += 1
    if not changed:
        raise ApiError(BAD, "missing field: %s" % next(iter(o["map"])))
    return {"success": 1, "data": "ok"} if coll == "users" else view(c, coll, o)(c, item)


def h_publish(c, coll, o):
    me = c.need_me()
    b = c.b
    tid = first(b, ("topic_id", "topicId"))
    files = b.get("files") or ""
    if isinstance(files, str):
        try:
            files = json.loads(files) if files.startswith("[") else [f for f in files.split(",") if f]
        except ValueError:
            files = [f for f in files.split(",") if f]
    pics = [f if isinstance(f, str) else (f.get("url") or "") for f in files] or ["/img/new-300x300.png"]
    title = first(b, ("topic_title", "title"), "")
    abstract = first(b, ("topic_abstract", "topicAbstract", "content"), "")
    if not title and not abstract and not files:
        raise ApiError(BAD, "missing field: topic_title")
    t = c.s.get("topics", b) if tid else None
    if t and t["topicUserId"] != me:
        raise ApiError(FORBIDDEN, "not your treasure")
    names = {h["name"]: h["id"] for h in c.s.coll("hashtags")}  # the app sends hashtag names, comma-joined; a new name makes a hashtag
    same = {k.lower(): k for k in names}  # a name that differs only in case is the existing one
    sent = [same.get(x.strip().lower(), x.strip()) for x in str(b.get("hashTags") or "").split(",") if x.strip()]
    for x in dict.fromkeys(x for x in sent if x not in names):
        names[x] = c.s.add("hashtags", {"id": c.s.new_id("hashtags"), "name": x, "descr": "", "banner": "/img/garden-360x160.png",
                                        "pagecard": "/img/garden-360x160.png", "type": 3, "parentType": 3, "sort": 99})["id"]
    tags = [names[x] for x in sent]
    fields = {"topicTitle": title or abstract[:20], "topicAbstract": abstract, "pics": pics,
              "price": as_int(b.get("price")), "priceType": as_int(b.get("pricetype"), 1 if o.get("type", 2) == 2 else 0),
              "categoryId": as_int(b.get("topic_category_id")), "hashtagIds": tags,
              "topicType": o.get("type") or as_int(first(b, ("topic_type", "topicType")), 2),
              "topicAddress": b.get("topic_address") or "", "amount": as_int(b.get("amount"), 1)}
    if first(b, ("videourl", "videoUrl")):
        fields.update(topicVideo=first(b, ("videourl", "videoUrl")), videoPic=pics[0])
    if fields["priceType"] == 2:  # an auction runs from its begin time (now without one) for its hours
        begin, hours = epoch(b.get("begin_order_time")), as_int(b.get("topic_bid_hours"), 5)
        fields.update(beginOrderTime=begin, bidHours=hours, bidStartTime=begin or now(), bidEndTime=(begin or now()) + 3600 * hours)
    if t:
        t.update(fields)
        first_pub = False
    else:
        first_pub = not any(t for t in c.s.coll("topics") if t["topicUserId"] == me)
        t = c.s.add("topics", dict(fields, topicId=str(max(as_int(x["topicId"]) for x in c.s.coll("topics")) + 1),
                                   topicUserId=me, topicStatus=0, topicCtime=now(), width=300, height=300,
                                   topicViewCount=0, topicShareCount=0))
    if b.get("orderId"):  # a thank-you: its order tells that it was sent, and where; the first one earns its reward
        order = c.s.get("orders", b)
        if not order.get("isTks"):
            c.s.find("users", me)["credit"] += c.s.cfg["rewards"]["thankYou"]
        order.update(isTks=1, thx_topic_id=t["topicId"])
    return {"topic_id": t["topicId"], "topicId": t["topicId"], "isFirstPublish": first_pub, "poster_id": 0, "msg": "published",
            "topic_type": t["topicType"], "data": t["topicId"]}


def h_tag_categories(c, coll, o):
    """The hashtags a publish form offers: config.hashtagCategories for its source (type), each category with
    the hashtags of its parentTypes."""
    cats = c.s.cfg["hashtagCategories"].get(str(need(c.b, ("type",))))
    if cats is None:
        raise ApiError(NOT_FOUND, "no hashtag categories for type %s" % c.b["type"])
    tags = sorted(c.s.coll("hashtags"), key=lambda h: h.get("sort", 0))
    return {"total": len(cats), "list": [{"name": k["name"], "selected": i == 0, "index": i,
                                          "hashtagList": [v_hashtag(c, h) for h in tags if h.get("parentType") in k["parentTypes"]]}
                                         for i, k in enumerate(cats)]}


def h_topic_off(c, coll, o):
    me = c.need_me()
    t = c.s.get("topics", c.b)
    if t["topicUserId"] != me:
        raise ApiError(FORBIDDEN, "not your treasure")
    if any(x for x in c.s.coll("orders") if x["topic_id"] == t["topicId"] and x["order_status"] in (0, 1, 2)):
        raise ApiError(BAD_STATE, "this treasure has an open order")
    if o.get("op") == "delete":
        c.s.d["topics"] = [x for x in c.s.coll("topics") if x is not t]
    else:
        t["topicStatus"] = 1
    return {"topicId": t["topicId"]}


def h_hashtag_create(c, coll, o):
    me = c.need_me()
    user = c.s.find("users", me)
    if o.get("invite") and not user.get("invited"):
        raise ApiError(BAD_INVITE, "an invitation code is needed first")
    name = str(need(c.b, ("name", "title"), "name")).strip()
    if any(h for h in c.s.coll("hashtags") if h["name"].lower() == name.lower()):
        raise ApiError(BAD, "a garden with this name exists")
    pic = first(c.b, ("pic", "banner", "imageUrl"), "/img/garden-360x160.png")
    h = c.s.add("hashtags", {"id": c.s.new_id("hashtags"), "name": name, "descr": first(c.b, ("content", "descr", "desc"), ""),
                             "banner": pic, "pagecard": pic, "type": as_int(c.b.get("type"), 3), "parentType": 3, "ownerId": me,
                             "sort": 99})
    c.s.set_rel("tagFollows", me, h["id"], True)
    return v_hashtag(c, h)


def h_unlink(c, coll, o):
    me = c.need_me()
    h = c.s.get("hashtags", c.b, ("id", "hashTagId"))
    if h.get("ownerId") != me:
        raise ApiError(FORBIDDEN, "only the gardener can do this")
    t = c.s.get("topics", c.b, ("topicId",))
    if h["id"] not in t.get("hashtagIds", []):
        raise ApiError(NOT_FOUND, "treasure %s is not in this garden" % t["topicId"])
    if c.b.get("stick") is not None:
        c.s.set_rel("pins", h["id"], t["topicId"], as_int(c.b["stick"]) == 1)
    else:
        t["hashtagIds"].remove(h["id"])
    return {}


def h_topic_hashtags(c, coll, o):
    t = c.s.get("topics", c.b)
    return {"list": [v_hashtag(c, c.s.find("hashtags", h)) for h in t.get("hashtagIds", []) if c.s.find("hashtags", h)],
            "hashtags": [tag_mini(c.s, h) for h in t.get("hashtagIds", [])]}


def h_area_code(c, coll, o):
    out = {}
    parent = 0
    for part, keys in (("province", ("provinceName",)), ("city", ("cityName",)), ("district", ("countyName", "districtName"))):
        name = str(need(c.b, keys)).strip()
        a = next((x for x in c.s.coll("areas") if x["parentId"] == parent and x["areaName"].lower() == name.lower()), None)
        if a is None:
            raise ApiError(NOT_FOUND, "unknown %s: %s" % (part, name))
        out[part + "Id"], out[part + "Name"], parent = a["id"], a["areaName"], a["id"]
    return out


def h_areas(c, coll, o):
    """The areas under a parent; the app asks for the top level with parentId -1."""
    pid = max(0, as_int(first(c.b, ("parentId",)), 0))
    return page(c, [v_area(c, a) for a in c.s.coll("areas") if a["parentId"] == pid], n=1000)


def h_cities(c, coll, o):
    cities = [a for a in c.s.coll("areas") if a["parentId"] and any(p["id"] == a["parentId"] and not p["parentId"] for p in c.s.coll("areas"))]
    def city(a):
        return {"id": a["id"], "cityId": a["id"], "cityName": a["areaName"], "name": a["areaName"],
                "provinceName": area_name(c.s, a["parentId"]), "lat": a["lat"], "lng": a["lng"]}
    q = str(first(c.b, QUERY_KEYS, "")).lower()
    if o.get("op") == "groups":
        groups = {}
        for a in cities:
            groups.setdefault(a["areaName"][0].upper(), []).append(city(a))
        return [{"groupName": g, "items": v} for g, v in sorted(groups.items())]
    if o.get("op") == "one":  # the city nearest to lat/lng
        lat, lng = float(need(c.b, ("lat",))), float(need(c.b, ("lng",)))
        return city(min(cities, key=lambda a: (a["lat"] - lat) ** 2 + (a["lng"] - lng) ** 2))
    return [city(a) for a in cities if q in a["areaName"].lower()]


# ---- login
def h_captcha(c, coll, o):
    phone = str(need(c.b, PHONE_KEYS, "mobile"))
    if not re.fullmatch(r"1\d{10}", phone):
        raise ApiError(BAD, "bad phone number")
    uuid = "uuid-" + phone
    c.s.uuids[uuid] = phone
    return {"uuid": uuid, "captchaVendor": "0", "captchaStyle": ""}


def h_sms(c, coll, o):
    phone = first(c.b, PHONE_KEYS)
    if phone is None and c.b.get("uuid"):
        phone = c.s.uuids.get(c.b["uuid"])
        if phone is None:
            raise ApiError(BAD, "unknown uuid")
    if not phone or not re.fullmatch(r"1\d{10}", str(phone)):
        raise ApiError(BAD, "bad phone number")
    c.s.codes[str(phone)] = str(c.s.cfg["smsCode"])
    return {"isSend": True}


def check_code(c):
    phone = str(need(c.b, PHONE_KEYS, "phone"))
    code = str(need(c.b, CODE_KEYS, "code"))
    if phone not in c.s.codes:
        raise ApiError(NO_CODE, "request a verification code first")
    if c.s.codes[phone] != code:
        raise ApiError(WRONG_CODE, "wrong verification code")
    del c.s.codes[phone]
    return phone


def h_login(c, coll, o):
    if first(c.b, PHONE_KEYS) is None and (c.b.get("loginType") == "weixin" or first(c.b, ("wxCode", "openId", "unionId", "accessToken", "token"))):
        raise ApiError(NO_SIGNIN, "this sign-in service is not available")
    phone = check_code(c)
    u = c.s.user_by_phone(phone)
    fresh = u is None
    if fresh:
        uid = "u%d" % (max(as_int(x["userId"][1:]) for x in c.s.coll("users")) + 1)
        u = c.s.add("users", {"userId": uid, "userName": "user" + phone[-4:], "userAvatar": "/img/%s-96x96.png" % uid,
                              "userCity": "", "userProfile": "", "userGender": 0, "userLevel": 1, "phone": phone,
                              "isKol": False, "isMerchant": False, "userBackgroundImg": "", "credit": 10, "lastVisitTime": now()})
    c.s.tn += 1
    token = "tk-%s-%d" % (u["userId"], c.s.tn)
    c.s.tokens[token] = u["userId"]
    c.me = u["userId"]
    return {"userInfo": v_user(c, u), "token": token, "xwsToken": token, "needUserInfo": fresh, "needPhoneNo": 0,
            "openId": "", "phone": phone, "firstRegister": fresh, "extend": {"check": False}}


def h_verify(c, coll, o):
    try:
        check_code(c)
        if c.me:
            c.s.find("users", c.me)["phoneVerified"] = True
        return {"isVerify": True}
    except ApiError as e:
        if e.ec == WRONG_CODE:
            return {"isVerify": False}
        raise


def h_logout(c, coll, o):
    c.need_me()
    tok = c.h.get("X-Token") or c.h.get("token") or c.b.get("token")
    c.s.tokens.pop(tok, None)
    return {}


def h_off(c, coll, o):
    raise ApiError(OFF, o.get("em", "this service is not available"))


# ---- config, events, campaigns
def h_conf(c, coll, o):
    v = copy.deepcopy(c.s.cfg[o["k"]])
    if o.get("by"):
        code = str(need(c.b, o["by"]))
        if code not in v:
            raise ApiError(NOT_FOUND, "nothing for %s" % code)
        v = v[code]
    return page(c, v, o["lk"], 1000) if o.get("lk") else v


def h_tips(c, coll, o):
    """A page's tip text by its code (PageTips/getList), or (op hash) the hash by which the app knows it changed."""
    text = h_conf(c, coll, {"k": "pageTips", "by": ("code",)})
    return {"encryptStr": hashlib.md5(text.encode()).hexdigest()} if o.get("op") == "hash" else text


def h_log(c, coll, o):
    """Records an event (report, share, view...); with inc, counts it on the item."""
    if "inc" in o:
        x = c.s.get(o["inc"][0], c.b)
        x[o["inc"][1]] = x.get(o["inc"][1], 0) + 1
    if o.get("dislike"):
        me = c.need_me()
        coll = o["dislike"]
        c.s.set_rel("dislikes", me, c.s.get(coll, c.b, RID[coll][:2])[KEY[coll]], True)
    if o.get("store"):
        me = c.need_me()
        x = c.s.add(o["store"], dict(c.b, id=c.s.new_id(o["store"]), userId=me, ctime=now()))
        return {"ticketId": x["id"], "id": x["id"]}
    if o.get("visit") and c.me:
        u = c.s.get("users", c.b, ("userId",))
        c.s.set_rel("visits", c.me, u["userId"], True)
    c.s.events.append({"path": o.get("name", ""), "user": c.me, "body": c.b, "time": now()})
    return {}


# each panel item's shareType: the action the app's share panel (ShareAdapter) runs for that platform
SHARE_TYPES = {"wechat": 1, "circle": 5, "qqZone": 15, "qq": 20, "weibo": 10, "link": 25, "linkCopy": 35, "poster": 30, "sms": 60}


def h_share(c, coll, o):
    cfg = c.s.cfg["share"]
    params = c.b.get("shareParams") or c.b.get("params") or {}
    if isinstance(params, str):
        params = json.loads(params or "{}")
    title, desc, img, link = "Treasures worth passing on", "", "/img/share-200x200.png", cfg["link"]
    if params.get("topicId"):
        t = c.s.get("topics", params, ("topicId",))
        title, desc, img, link = t["topicTitle"], t["topicAbstract"], t["pics"][0], "%s?topicId=%s" % (cfg["link"], t["topicId"])
    elif params.get("userId"):
        u = c.s.get("users", params, ("userId",))
        title, desc, img, link = u["userName"], u.get("userProfile", ""), u["userAvatar"], "%s?userId=%s" % (cfg["link"], u["userId"])
    elif first(params, ("hashTagId", "id")):
        h = c.s.get("hashtags", params, ("hashTagId", "id"))
        title, desc, img, link = h["name"], h["descr"], h["banner"], "%s?hashTagId=%s" % (cfg["link"], h["id"])
    return {"sharePanelTexts": cfg["sharePanelTexts"],
            "list": [{"platform": p, "shareType": SHARE_TYPES.get(p, 0), "title": title, "description": desc, "image": img, "link": link}
                     for p in cfg["platforms"]]}


def h_invite(c, coll, o):
    me = c.need_me()
    u = c.s.find("users", me)
    if o["op"] == "check":
        return {"pass": bool(u.get("invited"))}
    if o["op"] == "get":
        return {"invitationCode": c.s.cfg["inviteCode"] if u.get("invited") else None}
    if str(need(c.b, ("invitationCode", "code"))).strip().upper() != c.s.cfg["inviteCode"]:
        raise ApiError(BAD_INVITE, "invalid invitation code")
    u["invited"] = True
    return {}


# what of a campaign's state is the campaign's, one for all users; the rest each user owns, and its CAMP_OWN parts name that user
CAMP_SHARED = {"sharinggo": ("record", "winners")}
CAMP_OWN = {"sharinggo": ("creator",)}


def h_camp(c, coll, o):
    s, op = c.s, o["op"]
    me = c.need_me() if o.get("login", op != "show") else c.me
    def state(k):  # each user's own campaign state, begun from the seed's; its CAMP_SHARED parts stay the seed's
        seed = s.d["campaign"][k]
        return s.d.setdefault("campaigns", {}).setdefault(me, {}).setdefault(k, dict(copy.deepcopy(seed), **{f: seed[f] for f in CAMP_SHARED.get(k, ())},
                                                                                  **{f: dict(seed[f], userId=me, id=as_int(me[1:])) for f in CAMP_OWN.get(k, ())})) if me else seed
    st = state(o["k"])
    if op == "show":
        v = copy.deepcopy(st)
        if o["k"] == "flower" and me:
            user = s.find("users", me) or {}
            v["credit"]["total"] = user.get("credit", 0)
            v["noticeStatus"] = as_int(user.get("noticeStatus", v["noticeStatus"]))
        if o["k"] == "sharinggo":
            v["topics"] = [v_topic(c, t) for t in select(c, "topics", {})[:4]]
        if o["k"] == "redpacket":
            v["list"] = page(c, v["invites"])
            v["isPresent"] = int(v["balanceMoney"] >= v["cashMin"])
            v["diffMoney"] = round(max(0.0, v["cashMin"] - v["balanceMoney"]), 2)
        if o["k"] == "groupmoney":
            user = s.find("users", me) or {}
            v.update(userId=me, userName=user.get("userName"), userAvatar=user.get("userAvatar"), balance="%.2f" % v["balance"])
        return page(c, v[o["lk"]], o.get("as", o["lk"])) if o.get("lk") else (v[o["f"]] if o.get("f") else v)
    if op == "take":
        code = as_int(need(c.b, ("act_code", "code")))
        w = next((x for x in st["water"] if x["code"] == code), None)
        if w is None:
            raise ApiError(NOT_FOUND, "nothing to collect: %s" % code)
        st["water"].remove(w)
        user = s.find("users", me)
        user["credit"] = user.get("credit", 0) + w["num"]
        st["credit"]["today"] += w["num"]
        st["log"].insert(0, {"act_code_name": w["desc"], "credit": w["num"], "balance": user["credit"], "act_time": now(),
                             "act_atime": time.strftime("%Y-%m-%d %H:%M"), "act_status": 1, "act_ip": 0, "act_clientsysinfo": "", "is_trade": 2})
        sign = None
        if code == 43:  # the sign-in water
            st["sign"], st["isSign"] = st["sign"] + 1, 1
            sign = {"message": "signed in", "days": st["sign"]}
        return {"creditAdd": w["num"], "water": st["water"], "sign": sign}
    if op == "log":  # flower records of one kind: is_trade 1 trades, 2 the rest
        out = page(c, [x for x in st["log"] if x["is_trade"] == as_int(c.b.get("is_trade"), 1)], "data")
        out["credit"] = (s.find("users", me) or {}).get("credit", 0)
        return out
    if op == "sign":
        today = time.strftime("%Y%m%d")
        if st["signedDay"] == today:
            return {"res": False}
        st["signedDay"], st["balanceMoney"] = today, round(st["balanceMoney"] + st["signinMoney"], 2)
        return {"res": True}
    if op == "cash":  # actCode 4: sign-in red packets, 5: group money
        st = state("groupmoney") if as_int(c.b.get("actCode")) == 5 else st
        key = "balanceMoney" if "balanceMoney" in st else "balance"
        amount = str(need(c.b, ("amount",)))
        amount = float(amount) if re.fullmatch(r"\d+(\.\d+)?", amount) else 0.0
        if st[key] < st["cashMin"]:
            raise ApiError(LOW_BALANCE, "balance is below %.2f" % st["cashMin"])
        if amount <= 0 or amount > st[key]:
            raise ApiError(LOW_BALANCE, "amount must be above 0 and at most %.2f" % st[key])
        st[key] = round(st[key] - amount, 2)
        return {}
    if op == "bbh":  # sharing go: state 3 draws the lottery, any other joins today's draw
        cr = st["creator"]
        if str(c.b.get("state")) == "3":
            if cr["chance"] <= 0:
                raise ApiError(BAD_STATE, "no lottery chance left")
            cr["chance"] = 0
            if cr["lastPrize"] not in json.loads(st["record"]["prizeJson"]):  # the draw won none of the campaign's prizes
                return {}
            user = s.find("users", me) or {}
            st["orders"].insert(0, {"id": str(len(st["orders"]) + 1), "userId": me, "userName": user.get("userName"), "userAddress": "",
                                    "prizeId": len(st["orders"]) + 1, "topicId": str(cr["lastPrize"]), "callback": "", "activityCode": "bbh",
                                    "ymdTime": as_int(c.b.get("ymdTime") or cr["lastYmdTime"]), "state": -1, "shareOrderId": "", "topicInfo": None})
            return {}
        if cr["state"] == 2:
            raise ApiError(BAD_STATE, "already joined today")
        if cr["stepNum"] < st["record"]["condition"]:
            raise ApiError(BAD, "%d steps needed" % st["record"]["condition"])
        cr["state"] = 2
        st["record"]["creatorCount"] += 1
        return {}
    if op == "receive":
        order = next((x for x in st["orders"] if str(x["id"]) == str(need(c.b, ("id",))) and x["userId"] == me), None)
        if order is None:
            raise ApiError(NOT_FOUND, "no such prize")
        if order["state"] != -1:
            raise ApiError(BAD_STATE, "prize already received")
        order.update(userName=need(c.b, ("userName",)), userAddress=need(c.b, ("userAddress",)), userPhone=need(c.b, ("userPhone",)), state=1)
        return {}
    if op == "rain":  # one rain: each packet caught is a flower; a rain left early (drawTimes < 1) draws nothing
        n = as_int(c.b.get("drawTimes"))
        res = [{"value": n, "desc": "flowers", "count": n, "type": 1}] if n > 0 else []
        if res:
            user = s.find("users", me)
            user["credit"] = user.get("credit", 0) + n
            st["drawRainResultTotal"].insert(0, res[0])
            st["totalCollect"]["totalFlower"]["count"] += n
        return {"drawRainResult": res}
    if op == "set":
        target = st[o["f"]] if o.get("f") else st
        for src, dst in o["map"].items():
            if src in c.b:
                old, v = target.get(dst), c.b[src]
                target[dst] = (str(v).lower() in ON | {"all"} if isinstance(old, bool) else as_int(v) if isinstance(old, int) else v)
        return copy.deepcopy(target)
    raise ApiError(OFF, "unknown campaign job")


def h_reading(c, coll, o):
    """A reader's time on a treasure runs from their first timing call on it; each full cycle earns the
    configured flowers, and the first call after a cycle ends reports it complete."""
    conf = c.s.cfg["readTiming"]
    key = (c.need_me(), str(need(c.b, ("topicId",))))
    kept = c.s.reading.setdefault(key, [time.time(), 0])
    read = int(time.time() - kept[0])
    cycles, kept[1] = kept[1], read // conf["cycle"]
    return {"offset": read % conf["cycle"], "cycleComplete": kept[1] > cycles,
            "incoming": conf["incoming"], "expected": conf["expected"]}


def chosen_apply(s, topic_id):
    """The application that the giver picked for a treasure, or None."""
    return next((x for x in s.coll("applies") if x["topicId"] == topic_id and x["applyStatus"] == 1), None)


def v_apply(c, a):
    """The giver sees each application's state, and a "choose" button (path code 569) while none is chosen."""
    u = user_mini(c.s, a["userId"])
    t = c.s.find("topics", a["topicId"])
    mine = bool(t and c.me and t["topicUserId"] == c.me)
    open_ = mine and not chosen_apply(c.s, a["topicId"])
    choose = {"id": 1, "title": "选TA", "path": "/pages/topic/apply?code=569&applyId=%s" % a["applyId"], "isHighlighted": True}
    botton = {"statusDes": {0: "待选择", 1: "已选中"}.get(a["applyStatus"], "未选中"), "statusDesColor": "#FF5A5F",
              "actions": [choose] if open_ else []} if mine else None
    return dict(a, isMe=a["userId"] == c.me, likeCounts=len(c.s.subjs("applyLikes", a["applyId"])),
                likeStatus=bool(c.me and c.s.has("applyLikes", c.me, a["applyId"])), applyUserInfo=u,
                applyImages={"total": len(a.get("applyImages") or []), "list": a.get("applyImages") or []},
                applyVideo=None, orderId=a.get("orderId") or "",
                applyTime=time.strftime("%Y-%m-%d %H:%M", time.localtime(a["applyTime"])), bottonList=botton)


def h_applies(c, coll, o):
    """People asking to take a treasure; the chosen one is getTopicUser."""
    t = c.s.get("topics", c.b)
    items = sorted((a for a in c.s.coll("applies") if a["topicId"] == t["topicId"]), key=lambda a: -a["applyId"])
    out = page(c, [v_apply(c, a) for a in items])
    chosen = chosen_apply(c.s, t["topicId"])
    out.update(topicId=t["topicId"], topicUserId=t["topicUserId"], getTopicUser=v_apply(c, chosen) if chosen else None,
               taker=chosen["userId"] if chosen else "")
    return out


def h_apply(c, coll, o):
    """Asks to take a treasure that is given by application, with a reason and the taker's address."""
    me, t = takeable_topic(c)
    if any(a for a in c.s.coll("applies") if a["topicId"] == t["topicId"] and a["userId"] == me):
        raise ApiError(BAD_STATE, "you have already applied")
    reason = str(need(c.b, ("applyReason",))).strip()
    a = c.s.add("applies", {"applyId": c.s.new_id("applies"), "topicId": t["topicId"], "userId": me, "applyReason": reason,
                            "applyTime": now(), "applyAddress": c.b.get("applyAddress", ""), "applyStatus": 0, "orderId": "",
                            "applyImages": c.b.get("applyImages") or []})
    return {"applyId": a["applyId"]}


def h_taker_giver(c, coll, o):
    """Tab 0: the caller's treasures on offer and how many ask for each; tab 1: the caller's own applications."""
    me = c.need_me()
    s = c.s
    mine = [t for t in s.coll("topics") if t["topicUserId"] == me and t.get("topicStatus") == 0]
    apps = sorted((a for a in s.coll("applies") if a["userId"] == me), key=lambda a: -a["applyId"])
    def row(t, a, status):
        return {"topicId": t["topicId"], "topicPic": (t.get("pics") or [""])[0], "topicTitle": t["topicTitle"],
                "topicAbstract": t.get("topicAbstract", ""), "price": str(t.get("price", 0)), "priceType": str(t.get("priceType", 0)),
                "topicReleaseTime": time.strftime("%Y-%m-%d", time.localtime(t.get("topicCtime", 0))),
                "applyStatus": str(a["applyStatus"]) if a else "", "orderId": (a or {}).get("orderId") or "",
                "bottonList": {"statusDes": status, "statusDesColor": "#FF5A5F", "actions": []}}
    if as_int(c.b.get("tabIndex")) == 1:
        rows = [row(s.find("topics", a["topicId"]), a, {0: "申请中", 1: "已选中"}.get(a["applyStatus"], "未选中"))
                for a in apps if s.find("topics", a["topicId"])]
    else:
        rows = [row(t, None, "%d人申请" % sum(1 for a in s.coll("applies") if a["topicId"] == t["topicId"])) for t in mine]
    out = page(c, rows)
    out.update(giveTotal=len(mine), takeTotal=len(apps), garden={"img": "/img/garden-360x160.png", "path": "/app/main"})
    return out


def h_choose(c, coll, o):
    """The giver picks one application; it becomes an unpaid order for the applicant."""
    me = c.need_me()
    a = c.s.get("applies", c.b)
    t = c.s.find("topics", a["topicId"])
    if t["topicUserId"] != me:
        raise ApiError(FORBIDDEN, "only the giver can choose")
    if chosen_apply(c.s, t["topicId"]):
        raise ApiError(BAD_STATE, "a taker was already chosen")
    oid = str(max([as_int(x["order_id"]) for x in c.s.coll("orders")] + [90000]) + 1)
    c.s.add("orders", {"order_id": oid, "topic_id": t["topicId"], "taker_id": a["userId"], "giver_id": me,
                       "order_price": t.get("price", 0), "order_fee": int(c.s.cfg["freight"]["base"] * 100), "order_status": 0,
                       "order_ctime": now(), "address_id": None, "orderRemark": "", "deliveryno": "", "reviewStatus": 0})
    a.update(applyStatus=1, orderId=oid)
    return {"orderId": oid}


def h_category(c, coll, o):
    """Guesses a category from the words of a title and description."""
    text = ("%s %s" % (c.b.get("title") or "", c.b.get("description") or "")).lower()
    if not text.strip():
        raise ApiError(BAD, "missing field: title")
    cats = c.s.cfg["categories"]
    best = max(cats, key=lambda k: sum(w in text for w in k.get("words", [])))
    if not any(w in text for w in best.get("words", [])):
        raise ApiError(NOT_FOUND, "no category matches")
    return {"parent_cate_id": best["id"], "parent_cate_name": best["name"], "cate_id": best["id"], "cate_name": best["name"]}


def h_qr(c, coll, o):
    code = str(need(c.b, ("qrcode", "qrCode", "code")))
    m = re.search(r"(topicId|userId|hashTagId)=(\w+)", code)
    coll = {"topicId": "topics", "userId": "users", "hashTagId": "hashtags"}.get(m.group(1)) if m else None
    if not coll or not c.s.find(coll, m.group(2)):
        raise ApiError(NOT_FOUND, "unknown code")
    path = {"topics": "/pages/topic/detail?code=101&topicId=", "users": "/pages/mine/ucenter/index?code=580&userId=",
            "hashtags": "/pages/discovery/subPages/hashCompositeList?code=305&id="}[coll] + m.group(2)  # path codes the router reads
    return {"success": True, "data": path, "url": path, "urltype": "native", "qrcodehash": hashlib.md5(code.encode()).hexdigest(),
            "login_user_id": c.me or ""}


# PK rooms: a plain stand-in for the quiz game's rooms (no answers are scored). A room starts (status 3) once each
# invited user has joined, or a robot stands in for those who have not (/robot); it then runs its stored count of
# rounds of config.pk.roundMs each from its start, and ends (4) in a tie when they have run. Refusing closes it (5);
# giving up ends it (4) with the other user as winner.
# A room is shown as its caller sees it: userId, winStatus and giveUpStatus are the caller's.
def pk_clock(s, r):
    """The round a room is in and the ms left of it; a running room whose rounds have all run ends (4)."""
    ms, n = s.cfg["pk"]["roundMs"], r["rounds"]
    run = int(time.time() * 1000) - r["startTime"] if r.get("startTime") else 0
    if r["status"] == 3 and run >= n * ms:
        r["status"] = 4
    rnd = min(n, run // ms + 1)
    return rnd, max(0, rnd * ms - run)


def v_room(c, r):
    s, (rnd, remain) = c.s, pk_clock(c.s, r)
    over = r["status"] == 4
    t = s.find("topics", r["topicId"]) or {}
    q = {"topicId": r["topicId"], "url": t.get("topicVideo"), "cover": t.get("videoPic") or t.get("topicPic"),
         "title": t.get("topicTitle"), "roomNumber": r["roomNumber"], "roundNumber": rnd, "totalRound": r["rounds"]}
    users = [{"userId": u, "score": 0, "rightCount": 0, "extraScore": 0, "isWin": over and r.get("winner") == u,
              "userMessage": {"userId": u, "name": (s.find("users", u) or {}).get("userName"),
                              "avatar": (s.find("users", u) or {}).get("userAvatar"), "sex": "0"}} for u in r["users"]]
    return {"roomNumber": r["roomNumber"], "userId": c.me, "status": r["status"], "roundCount": rnd,
            "currentTime": int(time.time() * 1000), "roomUserList": users,
            "currentRound": {"roundNumber": rnd, "remainTime": remain, "question": q},
            "winStatus": (0 if not r.get("winner") else 1 if r["winner"] == c.me else -1) if over else None,
            "giveUpStatus": -1 if over and r.get("quitter") not in (None, c.me) else None}


def h_pk(c, coll, o):
    s, me, op = c.s, c.need_me(), o["op"]
    rooms = s.coll("pkRooms")
    if op == "challenge":
        other = str(need(c.b, ("userId",)))
        if other == me or not s.find("users", other):
            raise ApiError(BAD, "no such user to challenge: %s" % other)
        video = next(t["topicId"] for t in s.coll("topics") if t.get("topicType") == 4)
        num = str(max([as_int(x["roomNumber"]) for x in rooms] + [7000]) + 1)
        return v_room(c, s.add("pkRooms", {"roomNumber": num, "userId": me, "users": [me, other], "joined": [me],
                                           "status": 1, "topicId": video, "rounds": s.cfg["pk"]["rounds"]}))
    if op == "current":  # the caller's newest room that is not over
        for x in rooms:
            pk_clock(s, x)
        r = next((x for x in rooms if me in x["users"] and x["status"] <= 3), None)
        if r is None:
            raise ApiError(NOT_FOUND, "no current PK room")
        return v_room(c, r)
    num = str(need(c.b, ("roomNumber",)))
    r = next((x for x in rooms if x["roomNumber"] == num and me in x["users"]), None)
    if r is None:
        raise ApiError(NOT_FOUND, "no such room: %s" % num)
    if op == "room":
        return v_room(c, r)
    if op == "feed":  # the room's recorded videos
        return page(c, [VIEWS["video"](c, t) for t in [s.find("topics", r["topicId"])] if t], "data")
    pk_clock(s, r)
    if r["status"] > 3:
        raise ApiError(BAD_STATE, "this PK is over")
    if op in ("join", "robot"):
        r["joined"] = sorted(set(r["joined"]) | ({me} if op == "join" else set(r["users"])))
        if r["status"] != 3 and set(r["joined"]) == set(r["users"]):
            r.update(status=3, startTime=int(time.time() * 1000))
    elif op == "refuse":
        r["status"] = 5
        return None
    elif r["status"] != 3:
        raise ApiError(BAD_STATE, "this PK has not started")
    else:
        r.update(status=4, quitter=me, winner=next(u for u in r["users"] if u != me))
    return v_room(c, r)


HANDLERS = {"feed": h_feed, "page": h_page, "arr": h_arr, "one": h_one, "tagtopics": h_tag_topics, "rel": h_rel,
            "gardens": h_gardens, "homefeed": h_home_feed, "join": h_join, "tips": h_tips,
            "comment": h_comment, "comments": h_comments, "bid": h_bid, "orderset": h_order_set,
            "preorder": h_pre_order, "freight": h_freight, "pay": h_pay, "addrsave": h_address_save,
            "pickup": h_pickup, "statuspage": h_status_page, "tagcats": h_tag_categories,
            "addrdefault": h_address_default, "del": h_delete, "set": h_set, "publish": h_publish, "topicoff": h_topic_off,
            "hashtagnew": h_hashtag_create, "unlink": h_unlink, "topichashtags": h_topic_hashtags, "areacode": h_area_code,
            "cities": h_cities, "areas": h_areas, "captcha": h_captcha, "sms": h_sms, "login": h_login, "verify": h_verify,
            "logout": h_logout, "off": h_off, "conf": h_conf, "reading": h_reading, "log": h_log, "share": h_share,
            "invite": h_invite, "camp": h_camp, "applies": h_applies, "choose": h_choose, "takergiver": h_taker_giver, "grouppay": h_group_pay,
            "category": h_category, "qr": h_qr, "reduces": h_reduces, "apply": h_apply, "sponsors": h_sponsors,
            "pk": h_pk}

# ---------------------------------------------------------------- routes: path -> (kind, collection, options)
ME = ("$me",)  # the caller
U = ("userId", "user_id", "uid", "$me")  # a user the request names, else the caller
FEED = ("feed", "topics", {})
TOPICQ = ("topicTitle", "topicAbstract")
MINE_TOPICS = ("page", "topics", {"f": {"topicUserId": ME}, "sort": "topicCtime"})
LIKED = ("page", "topics", {"rel": ("likes", "out", ME)})
CARRIER = ("off", None, {"em": "carrier sign-in is not available"})
THIRD = ("off", None, {"em": "this partner service is not available"})
ROUTES = {
    # home feed and waterfalls
    "ma088/as/docs": FEED, "ma085/as/getWaterFall": FEED, "ma084/as/index/cate/v2": FEED, "as/index/cate/v1": FEED,
    "ma088/as/search": ("feed", "topics", {"q": TOPICQ}),
    "fa055/newmixed/hashtag/topiclist": ("feed", "topics", {"f": {"hashtagIds": ("id", "hashTagId")}, "lk": "list"}),
    "ma088/as/video/feed": ("page", "topics", {"only": {"topicType": 4}, "lk": "data", "v": "video"}),
    "campain/mooncakelist": ("page", "topics", {"only": {"topicStatus": 0}}),
    "v1/topics/grouping": ("page", "topics", {"only": {"priceType": 1}, "v": "pin"}),
    "user/newComerListV2": ("page", "topics", {"only": {"topicStatus": 0, "priceType": 1}, "v": "newuser", "quota": True, "cfg": "newUserPage"}),
    "as/similar/recommend": ("page", "topics", {"lk": "recommends", "similar": True}),
    "jd059/homepage/hashtag/recommend": ("page", "topics", {"similar": True}),
    # start-up configuration
    "v1/popup/info": ("conf", None, {"k": "popup"}), "v1/AppVersion/index": ("conf", None, {"k": "checkUpdate"}),
    "v1/Popup/jumpInfo": ("conf", None, {"k": "jumps", "by": ("code",)}),
    "CodePath/getList": ("conf", None, {"k": "pathMapping"}), "aa039/message/pushPopupState": ("conf", None, {"k": "pushPopupState"}),
    "ja036/reading/timing": ("reading", None, {}),
    "aa039/v1/appEvaluation/evaluation": ("conf", None, {"k": "appEvaluation"}),
    "aa039/v1/appEvaluation/doEvaluation": ("log", None, {}), "v1/riskcontrol/imevent": ("log", None, {}),
    # users
    "ba037/v2/mine/index": ("one", "users", {"self": True}), "bc037/mine": ("one", "users", {"self": "only", "v": "mine"}),
    "poster/userinvite": ("one", "users", {"self": True}), "ia077/judge/is/merchant": ("one", "users", {"self": True}),
    "ba040/evaluation/count": ("one", "users", {"self": True, "v": "evals"}), "v1/Promotion/popularizedetail": ("one", "users", {"self": "only", "v": "popularize"}),
    "ea068/api/hb/v3/check/phone": ("one", "users", {"self": "only"}),
    "user/getNoticeStatus": ("one", "users", {"self": "only"}),
    "ba037/mine/topics": ("page", "topics", {"f": {"topicUserId": U, "topicStatus": ("topicStatus",)}, "only": {"topicType": (2, 4)}, "sort": "topicCtime",
                          "v": "usertopic"}),
    "jc029/homepage/feed": ("homefeed", None, {}),
    "jc029/user/feed": ("page", "topics", {"f": {"topicUserId": U}, "lk": "data", "sort": "topicCtime", "v": "feed"}),
    "da058/mine/article/publishList": MINE_TOPICS, "fa055/square/hotfeed/list": ("page", "topics", {"sort": "topicViewCount"}),
    "bc037/giverTopics": ("statuspage", "topics", {"f": {"topicUserId": ME}, "sort": "topicCtime", "lk": "topics", "v": "minetopic", "totals": giver_totals,
                                                   "field": "topicStatus", "by": ("cate",), "groups": {"online": (0,), "audit": (-1, -2), "offline": (1, 2)}}),
    "aa039/thx/topic/getmylst4radio": ("page", "topics", {"f": {"topicUserId": ME}, "only": {"topicType": 4}}),
    "v1/mine/my_fav_shares_lst": ("page", "topics", {"rel": ("likes", "out", ME), "only": {"topicType": 2}}),  # the 互送 tab: treasures
    "da058/mine/article/likeList": LIKED,
    "v1/mine/my_fav_videos_lst": ("page", "topics", {"rel": ("likes", "out", ME), "only": {"topicType": 4}}),
    "aa039/v1/mine/contentLike": ("page", "topics", {"rel": ("likes", "out", ME), "only": {"topicType": 4}, "v": "ltopic"}),  # the 视频 tab
    "v1/mine/getFollowedList": ("page", "users", {"rel": ("follows", "out", U)}),
    "user/myfollowers": ("page", "users", {"rel": ("follows", "in", U), "lk": "data"}),
    "ba037/visit/viewers": ("page", "users", {"rel": ("visits", "in", ME)}),
    "jd063/activity/recommend": ("page", "users", {"n": 3, "v": "recommend", "notme": True}),  # recommendations come three at a time
    "jc029/friend/opt": ("log", None, {}),
    "as/brand/recommend": ("page", "users", {"only": {"isMerchant": True}, "lk": "recommends"}),
    "ba037/follow/dofollow": ("rel", "users", {"rel": "follows", "r": "follow"}),
    "user/dofollow": ("rel", "users", {"rel": "follows", "r": "follow"}),
    "jd059/dislike/user": ("log", None, {"dislike": "users"}), "jd059/dislike/topic": ("log", None, {"dislike": "topics"}),
    "jd059/dislike/config": ("conf", None, {"k": "dislikeReasons"}), "jd059/dislike/report": ("log", None, {}),
    "ba037/visit/view": ("log", None, {"visit": True}),
    "ba037/mine/setUserProfile": ("set", "users", {"map": {"profile": "userProfile"}}),
    "ba037/mine/setUserBackgroundImg": ("set", "users", {"map": {"backgroundImg": "userBackgroundImg", "userBackgroundImg": "userBackgroundImg", "url": "userBackgroundImg"}}),
    "user/setNoticeStatus": ("set", "users", {"map": {"status": "noticeStatus", "cate": "noticeCate", "noticeStatus": "noticeStatus", "noticeCate": "noticeCate"}}),
    "v1/Promotion/setpopularize": ("set", "users", {"map": {"popularizeId": "popularizeId", "assetPer": "assetPer", "assetLimit": "assetLimit", "status": "status"}}),
    # search
    "fa053/topic/search/v1": ("page", "topics", {"q": TOPICQ}), "fa053/user/search": ("page", "users", {"q": ("userName",)}),
    "v1/person/suggest": ("page", "users", {"q": ("userName",), "v": "person"}), "fa053/hashtag/search": ("arr", "hashtags", {"q": ("name",)}),
    "fa053/search/recommendKw": ("conf", None, {"k": "hotKeywords"}),
    "fa053/search/associateKw": ("page", "topics", {"q": TOPICQ, "v": "ltopic"}),
    # topic detail and actions
    "v1/topics/detail": ("one", "topics", {"v": "detail"}), "ia077/merchant/XSCC00000001": ("one", "topics", {"v": "mdetail"}),
    "jd059/v1/article/detail": ("one", "topics", {"v": "detail"}), "v1/topics/topicInfo": ("one", "topics", {"v": "topicinfo"}),
    "activitygroupping/topicinfo": ("one", "topics", {"v": "grouptopic"}), "ca066/v1/order/topicInfo": ("one", "topics", {"v": "ordertopic"}),
    "jd063/getTopicFeedId": ("one", "topics", {}), "jd063/rePost/info": ("one", "topics", {"keys": ("feedId", "topicId"), "v": "repost"}),
    "user/timeline": ("one", "topics", {}), "aa039/v1/Promotion/jackpotInfo": ("one", "topics", {"v": "jackpot"}),
    "aa039/v1/Promotion/jackpot": ("set", "topics", {"map": {"topicPromoPoint": "topicPromoPoint", "topicPromoPrice": "topicPromoPrice"}, "owner": "topicUserId"}),
    "jc029/homepage/feed/topping": ("set", "topics", {"map": {"status": "top"}, "owner": "topicUserId", "keys": ("feedId", "topicId")}),
    "jd059/topic/hashtags": ("topichashtags", None, {}),
    "v1/like/topics": ("rel", "topics", {"rel": "likes", "r": "like"}),
    "topic/sponsor": ("rel", "topics", {"rel": "sponsors", "r": "view", "force": True}),
    "jd063/rePost/sponsor": ("rel", "topics", {"rel": "sponsors", "r": "view", "force": True, "keys": ("feedId", "topicId")}),
    "v1/topics/sponsors": ("sponsors", None, {}),
    "v1/topics/share": ("log", None, {"inc": ("topics", "topicShareCount")}),
    "aa039/v1/share/mark": ("log", None, {}), "ma088/as/video/view": ("log", None, {"inc": ("topics", "topicViewCount")}),
    "v1/topics/comments": ("comments", "comments", {"f": {"topic_id": ("topicId", "topic_id")}, "only": {"replyTo": (0, None)}, "me": True, "sort": "comm_ctime"}),
    "seckill/topic/get_comments_lst": ("page", "comments", {"f": {"topic_id": ("topicId", "topic_id")}, "only": {"replyTo": (0, None)}, "lk": "data"}),
    "v1/danmaku/topics": ("page", "comments", {"f": {"topic_id": ("topicId", "topic_id")}, "v": "danmaku", "n": 50}),
    "v1/topics/childComments": ("comments", "comments", {"thread": True}), "topic/docomments": ("comment", None, {}), "topic/commentlike": ("rel", "comments", {"rel": "commentLikes", "r": "clike"}),
    "v1/topics/bids": ("page", "bids", {"f": {"topic_id": ("topicId", "topic_id")}, "sort": "bid_price"}),
    "v1/topics/bidList": ("page", "bids", {"f": {"user_id": ME, "bid_status": ("type",)}, "lk": "data"}),
    "v1/topics/delbidLog": ("del", "bids", {"keys": ("topicId", "topic_id"), "by": "topic_id", "owner": "user_id"}),
    "v1/topics/reduces": ("reduces", None, {}),
    "v1/topics/taker": ("page", "orders", {"f": {"topic_id": ("topicId", "topic_id")}}),
    "topic/get_taker_lst": ("page", "orders", {"f": {"topic_id": ("topicId", "topic_id")}, "lk": "data"}),
    "aa039/v1/weShine/hot": ("page", "gifs", {}), "aa039/v1/weShine/search": ("page", "gifs", {"q": ("name",)}),
    "topic/bidtopic": ("bid", None, {}), "topic/deltopic": ("topicoff", None, {"op": "delete"}),
    "jc029/homepage/feed/rePost/del": ("del", "reposts", {"keys": ("feedId",), "owner": "userId"}),
    # applications to take a treasure
    "aa039/v1/TopicApply/applyList": ("applies", None, {}),
    "aa039/v1/TopicApply/myList": ("takergiver", None, {}),
    "aa039/v1/TopicApply/choose": ("choose", None, {}), "aa039/v1/TopicApply/apply": ("apply", None, {}),
    "aa039/v1/TopicApply/like": ("rel", "applies", {"rel": "applyLikes"}),
    # publish
    "topic/savetopic_v2": ("publish", None, {}), "v1/Topics/edittopic": ("publish", None, {}),
    "v1/articles/save": ("publish", None, {"type": 20}), "aa039/thx/topic/savevideo": ("publish", None, {"type": 4}),
    "aa039/thx/topic/recommendlist": ("conf", None, {"k": "thxTemplates"}), "da061/topic/category_recommend": ("category", None, {}),
    "upload/cosToken": ("conf", None, {"k": "cosToken"}), "da059/category/frontend/list": ("conf", None, {"k": "categories"}),
    "CategoryPrice/getList": ("conf", None, {"k": "publishPrice"}), "aa039/Topic/topicGreetings": ("conf", None, {"k": "publishGreeting"}),
    "aa039/v1/Riskcontrol/imgCheck": ("conf", None, {"k": "imgCheck"}), "PageTips/getEncryptStr": ("tips", None, {"op": "hash"}),
    "PageTips/getList": ("tips", None, {}), "jd059/hashtag/navigation/list": ("conf", None, {"k": "navigation"}),
    "v1/order/calltimelist": ("conf", None, {"k": "callTime"}), "na079/express/allow/company": ("conf", None, {"k": "expressCompanies"}),
    "v1/share/info": ("share", None, {}), "v1/qrcodeChannel/readqrcode": ("qr", None, {}),
    # gardens / hashtags
    "fa055/topic/list": ("tagtopics", None, {}), "fa055/mixed/list": ("tagtopics", None, {}),
    "fa055/square/hashtag/list": ("gardens", None, {}), "fa055/newmixed/hashtag/list": ("page", "hashtags", {}),
    "fa055/user/follow/list": ("page", "hashtags", {"rel": ("tagFollows", "out", U)}),
    "fa055/mixed/other": ("gardens", None, {"op": "other"}),
    "fa055/square/top/banner/hashtaglist": ("arr", "hashtags", {"max": 3}),
    "jd059/topic/hashtag/recommend": ("page", "hashtags", {}),
    "jd059/v1/hashtag/category/list": ("tagcats", None, {}),
    "fa055/join/userlist": ("page", "users", {"rel": ("tagFollows", "in", ("id", "hashTagId"))}),
    "fa055/hashtag/follow": ("rel", "hashtags", {"rel": "tagFollows", "a": ("type", "action")}),
    "fa055/notice/switch": ("rel", "hashtags", {"rel": "notices", "r": "switch", "a": ("type",)}),
    "fa055/user/create": ("hashtagnew", None, {"invite": True}),
    "jd059/garden/achievement": ("one", "hashtags", {"v": "garden"}),
    "jd059/garden/save": ("set", "hashtags", {"map": {"banner": "banner", "descr": "descr"}, "owner": "ownerId", "keys": ("id",)}),
    "jd059/garden/unlinkTopic": ("unlink", None, {}),
    "bb078/invitation/check": ("invite", None, {"op": "check"}), "bb078/invitation/get": ("invite", None, {"op": "get"}),
    "bb078/invitation/auth": ("invite", None, {"op": "auth"}),
    # login
    "ba037/common/captcha/check": ("captcha", None, {}), "ba037/common/captcha/verify": ("captcha", None, {}),
    "ba037/smscode/v2": ("sms", None, {}), "ea068/api/hb/v3/take/verification/code": ("sms", None, {}),
    "ea068/api/hb/v3/check/verification/code": ("verify", None, {}), "ba037/v2/users/login": ("login", None, {}),
    "ba037/v1/gy/login": CARRIER, "ba037/v2/one/key/login": CARRIER, "ba037/v2/verify/token": CARRIER,
    "ba037/v1/verify/gy/token": CARRIER, "ba037/user/logout": ("logout", None, {}),
    # addresses and areas
    "ba037/address/queryUserAddress": ("page", "addresses", {"f": {"userId": ME}}),
    "ba037/v3/address/addOrUpdateUserAddress": ("addrsave", None, {}),
    "ba037/address/updateDefaultAddress": ("addrdefault", None, {}),
    "ba037/address/delAddress": ("del", "addresses", {"keys": ("id", "ids"), "owner": "userId"}),
    "ba037/address/findAreasByParentAreaId": ("areas", None, {}),
    "ba037/address/queryAreaByAreaNames": ("areacode", None, {}),
    "ba037/location/listAllCity": ("cities", None, {"op": "groups"}), "ba037/location/search": ("cities", None, {}),
    "ba037/location/getCity": ("cities", None, {"op": "one"}),
    # orders, coupons, pay
    "v1/topics/topicOrderDetail": ("preorder", None, {}), "v1/Topics/estimateFreight": ("freight", None, {}),
    "v1/order/getmyorderlst": ("page", "orders", {"f": {"taker_id": ME, "order_status": ("status",)}, "lk": "data", "sort": "order_ctime",
                                                "vmap": {"unpay": "0", "undelivery": "1", "delivery": "2", "done": "4"}}),
    "bc037/giverOrders": ("statuspage", "orders", {"f": {"giver_id": ME}, "lk": "data", "sort": "order_ctime", "field": "order_status", "by": ("cate", "subCate"),
                                                   "groups": {"undelivery": (0, 1), "delivery": (2,), "done": (4, -1), "unpay": (0,), "pay": (1,),
                                                              "sent": (4,), "cancel": (-1,)}, "from0": True}),
    "v1/order/orderInfoPage": ("one", "orders", {"v": "orderdetail"}), "v1/order/getAfterPayed": ("one", "orders", {"v": "afterpayed"}),
    "activitygroupping/orderInfo": ("one", "orders", {"v": "grouporder", "anyone": True}), "ca066/v1/order/checkApplyStatus": ("pickup", None, {"op": "check"}),
    "activitygroupping/getMemberList": ("one", "orders", {"v": "members", "anyone": True}),
    "activitygroupping/makeOrder": ("bid", None, {}),
    "activitygroupping/joinGroup": ("join", "orders", {"rel": "groupJoins", "force": True}),
    "v1/order/cancelOrder": ("orderset", None, {"to": -1, "set": {"reason": "cancelReason"}}),
    "v1/order/savelog": ("orderset", None, {"status_from": ("order_status",), "set": {"deliveryno": "deliveryno", "txtmemo": "memo"}}),
    "v1/order/applyExpress": ("orderset", None, {"set": {"expressCompany": "expressCompany"}}),
    "v1/order/selfPickup": ("pickup", None, {"type": 1}), "ca066/v1/order/selfSend": ("pickup", None, {"type": 2}),
    "v1/order/savecallcourier": ("orderset", None, {"set": {"want_time": "wantTime"}}),
    "ca066/v1/order/update/orderRemark": ("orderset", None, {"set": {"remark": "orderRemark", "orderRemark": "orderRemark"}}),
    "ba040/evaluation/evaluate": ("orderset", None, {"when": (4,), "set": {"type": "reviewStatus"}}),
    "v1/order/delOrder": ("del", "orders", {"owner": ("taker_id", "giver_id")}),
    "v1/mine/getCouponFreight": ("page", "coupons", {"f": {"coupon_user_id": ME}, "only": {"coupon_status": 0}}),
    "v1/order/getpaypackage": ("pay", None, {"op": "wx"}), "v1/order/orderAliPay": ("pay", None, {"op": "zfb"}),
    "activitygroupping/pay": ("grouppay", None, {}),
    "v1/order/wxpaycallback": ("pay", None, {"op": "result"}), "v1/order/alipayResult": ("pay", None, {"op": "result"}),
    "activitygroupping/create": ("pay", None, {"op": "result"}),
    "orders/Feedback/saveFeedback": ("log", None, {"store": "tickets"}), "ba037/ticket/add": ("log", None, {"store": "tickets"}),
    "ba037/ticket/category/foreground/list": ("conf", None, {"k": "feedbackCategories", "lk": "list"}),
    # growth campaigns
    "v1/water/index": ("camp", None, {"k": "flower", "op": "show"}),
    "user/myflowerlog": ("camp", None, {"k": "flower", "op": "log", "login": True}),
    "v1/water/takeWater": ("camp", None, {"k": "flower", "op": "take"}),
    "ea068/api/hbpresent/activity/signininviteinfo": ("camp", None, {"k": "redpacket", "op": "show", "login": True}),
    "ea068/api/hbpresent/activity/signininvitelist": ("camp", None, {"k": "redpacket", "op": "show", "lk": "invites", "as": "list", "login": True}),
    "ea068/api/hbpresent/activity/signinmoney": ("camp", None, {"k": "redpacket", "op": "sign"}),
    "ea068/api/hbpresent/activity/presentrecord": ("camp", None, {"k": "redpacket", "op": "cash"}),
    "ea068/api/hb/v3/user/info": ("camp", None, {"k": "groupmoney", "op": "show", "login": True}),
    "ea068/api/bbh/index": ("camp", None, {"k": "sharinggo", "op": "show", "login": True}),
    "ea068/api/bbh/winners": ("camp", None, {"k": "sharinggo", "op": "show", "f": "winners"}),
    "ea068/api/bbh/orders": ("camp", None, {"k": "sharinggo", "op": "show", "f": "orders", "login": True}),
    "ea068/api/bbh/join": ("camp", None, {"k": "sharinggo", "op": "bbh"}),
    "ea068/api/bbh/setNotice": ("camp", None, {"k": "sharinggo", "op": "set", "f": "creator", "map": {"status": "isNotice"}}),
    "ea068/api/bbh/editOrder": ("camp", None, {"k": "sharinggo", "op": "receive"}),
    "eb062/promotion/skyRain/newDrawResult": ("camp", None, {"k": "skyrain", "op": "rain"}),
    "eb062/promotion/skyRain/newDrawResultTotal": ("camp", None, {"k": "skyrain", "op": "show", "login": True}),
    # PK rooms (plain: no scored answers)
    "ja093/quiz_rank/room/current": ("pk", None, {"op": "current"}), "ja093/quiz_rank/robot": ("pk", None, {"op": "robot"}),
    "ja093/quiz_rank/join": ("pk", None, {"op": "join"}), "ja093/quiz_rank/refuse": ("pk", None, {"op": "refuse"}),
    "ja093/quiz_rank/room": ("pk", None, {"op": "room"}), "ja093/quiz_rank/give_up": ("pk", None, {"op": "giveup"}),
    "ja093/quiz_rank/room/challenge": ("pk", None, {"op": "challenge"}),
    "ja093/quiz_rank/my_rank/room/review/feed": ("pk", None, {"op": "feed"}),
    # what a stand-in does not rebuild: the rest of the quiz game's server and third-party services
    "ja093/quiz_rank": ("off", None, {"em": "the quiz game is not available"}),
    "v1/eanGoods": THIRD,
    "aa039/v1/TopicForward/forwardData": THIRD, "aa039/v1/TopicOuterLink/getOuterLinkInfo": THIRD,
}
# Routes ending in a folder: every path under it.
PREFIX_ROUTES = ("ja093/quiz_rank",)


def route(path):
    p = re.sub(r"/{2,}", "/", path).strip("/")
    if p in ROUTES:
        return ROUTES[p], p
    best = None
    low = p.lower()
    for k in ROUTES:
        kk = k.strip("/").lower()
        if low == kk or low.endswith("/" + kk) or any(kk == pre and ("/" + pre + "/") in ("/" + low + "/") for pre in PREFIX_ROUTES):
            if best is None or len(kk) > len(best.strip("/")):
                best = k
    return (ROUTES[best], best) if best else (None, p)


# ---------------------------------------------------------------- HTTP
def parse_body(raw, ctype, query):
    body = {k: v[0] if len(v) == 1 else v for k, v in urllib.parse.parse_qs(query).items()}
    if not raw:
        return body
    text = raw.decode("utf-8", "replace")
    if "multipart/" in (ctype or ""):
        return body
    try:
        j = json.loads(text)
        if isinstance(j, dict):
            body.update(j)
            return body
    except ValueError:
        pass
    body.update({k: v[0] if len(v) == 1 else v for k, v in urllib.parse.parse_qs(text).items()})
    return body


def ad_server(s, path, body):
    """The ad library's server (api.adserver.example, reached with this stand-in as the JVM's HTTP proxy), in its own
    answers: gettime the server time; getad the ad of data.json's ads for the slot asked (aid), c 0 when found."""
    if path.endswith("/gettime"):
        return {"c": 0, "t": now()}
    ad = next((a for a in s.coll("ads") if a["aid"] == body.get("aid")), None) if path.endswith("/getad") else None
    return dict(ad, c=0, d="") if ad else {"c": NOT_FOUND, "d": "no ad for %s" % (body.get("aid") or path)}


class Handler(BaseHTTPRequestHandler):
    store = None
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if self.server.verbose:
            sys.stderr.write("%s %s\n" % (self.command, fmt % args))

    def send(self, code, payload, ctype="application/json; charset=utf-8"):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_GET(self):
        path = urllib.parse.urlsplit(self.path).path
        m = re.fullmatch(r"/img/([\w.-]{1,80})\.png", path)
        if m:
            return self.send(200, png(m.group(1)), "image/png")
        if path.rstrip("/").endswith("mobile/version.text"):
            return self.send(200, b"0", "text/plain")
        if re.fullmatch(r"/+poster/timeline/?", path):  # the timeline poster: a placeholder of config.posterSize per treasure
            pid = urllib.parse.parse_qs(urllib.parse.urlsplit(self.path).query).get("poster_id", [""])[0]
            if self.store.find("topics", pid):
                return self.send(200, png("poster%s-%dx%d" % (pid, *self.store.cfg["posterSize"])), "image/png")
            err = {"success": False, "err": {"ec": NOT_FOUND, "em": "no such poster: %s" % pid}}
            return self.send(404, json.dumps(err).encode("utf-8"))
        self.do_POST()

    def do_POST(self):
        url = urllib.parse.urlsplit(self.path)
        n = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(n) if n else b""
        base = "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
        try:
            body = parse_body(raw, self.headers.get("Content-Type"), url.query)
        except ValueError:
            body = {}
        if url.path.endswith("/get_flags_async"):  # the A/B SDK's flag server: its own answer, no envelope
            return self.send(200, json.dumps(self.store.cfg["abFlags"]).encode("utf-8"))
        if base == "http://api.adserver.example":  # the ad library's server: its own answers, no envelope
            with self.store.lock:
                return self.send(200, json.dumps(absolute(ad_server(self.store, url.path, body), base)).encode("utf-8"))
        (spec, name) = route(url.path)
        try:
            if spec is None:
                raise ApiError(NOT_FOUND, "no such api: %s" % name)
            kind, coll, opts = spec
            with self.store.lock:
                ctx = Ctx(self.store, body, self.headers)
                data = HANDLERS[kind](ctx, coll, dict(opts, name=name))
            out = {"success": True, "data": absolute(data, base), "err": None}
        except ApiError as e:
            out = {"success": False, "err": {"ec": e.ec, "em": e.em}}
        except Exception as e:  # a fault here must still answer in the app's envelope
            sys.stderr.write("error on %s: %r\n" % (url.path, e))
            out = {"success": False, "err": {"ec": 500, "em": "server error: %s" % e}}
        self.send(200, json.dumps(out, ensure_ascii=False).encode("utf-8"))


def main(argv=None):
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, required=True)
    ap.add_argument("--data", default=str(DATA_FILE))
    ap.add_argument("-v", "--verbose", action="store_true")
    a = ap.parse_args(argv)
    Handler.store = Store(json.loads(Path(a.data).read_text(encoding="utf-8")))
    srv = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    srv.daemon_threads = True
    srv.verbose = a.verbose
    print("PORT %d" % srv.server_port, flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
