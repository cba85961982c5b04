// Stands in for the app's own server (not available): the order endpoints of the orders tab.
package server;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.OrderStatus;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.RewardType;

import java.util.ArrayList;
import java.util.List;

/**
 * My orders (booked and received), an order's detail, accepting (with its pre-check), refusing, cancelling, paying,
 * confirming and closing an order, rating it, and a contact's chat identity by uid. Every call moves the order kept
 * in the {@link Store} and the coin balances of its two users.
 */
final class OrderApi {
    static final int PAGE_SIZE = 10;

    private OrderApi() {
    }

    static void register(AppServer server) {
        final Store store = server.store;

        // offset = the ntof of the previous page (0 first); latestTime = "" on the first page and on refresh, then the
        // latestTime of the first page, so that newer orders don't shift the pages that follow.
        server.on("serve/order/getMyOrders.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                List<Order> mine = store.ordersOf(me);
                String latestTime = req.get("latestTime");
                long until = Long.MAX_VALUE;
                if (latestTime.isEmpty()) {
                    latestTime = String.valueOf(mine.isEmpty() ? System.currentTimeMillis() : mine.get(0).createTime);
                } else {
                    try {
                        until = Long.parseLong(latestTime);
                    } catch (NumberFormatException e) {
                        return Reply.fail("参数错误");
                    }
                }
                List<JSONObject> list = new ArrayList<JSONObject>();
                synchronized (store) {
                    for (Order o : mine) {
                        if (o.createTime <= until) {
                            list.add(o.toJson(store, me));
                        }
                    }
                }
                int offset;
                try {
                    offset = Integer.parseInt(req.get("offset"));
                } catch (NumberFormatException e) {
                    offset = 0;
                }
                JSONObject data = new JSONObject();
                data.put("orders", Reply.page(list, offset, PAGE_SIZE, latestTime));
                return Reply.ok("", data);
            }
        });

        server.on("serve/order/getDetail.json", AppServer.Kind.SIGNED, new OrderHandler(store) {
            @Override
            JSONObject act(User me, Order o, Request req) {
                JSONObject data = new JSONObject();
                data.put("order", o.toJson(store, me));
                return Reply.ok("", data);
            }
        });

        // Before accepting a received paid order: the receiver needs a bound mobile and a complete profile; when the
        // receiver pays the fee (a reward), the reply's msg asks to confirm the payment, otherwise msg is empty.
        server.on("serve/order/accept/check.json", AppServer.Kind.SIGNED, new OrderHandler(store) {
            @Override
            JSONObject act(User me, Order o, Request req) {
                if (me.uid != o.seller.uid) {
                    return Reply.fail("只能接收到的约单");
                }
                if (!OrderStatus.paid.getCode().equals(o.statusCode)) {
                    return Reply.fail(ResultCode.Fail_Has_Buy, "该约单已处理过了");
                }
                if (me.mobile == null || me.mobile.isEmpty()) {
                    return Reply.fail(ResultCode.Fail_No_Mobile, "请先绑定手机号");
                }
                if (!me.complete()) {
                    return Reply.fail(ResultCode.Fail_No_Info, "请先完善个人资料");
                }
                if (o.payingSide() == me) {
                    return Reply.ok("接约需支付" + o.fee + "心币，确定接约吗？", null);
                }
                return Reply.ok("", null);
            }
        });

        server.on("serve/order/accept.json", AppServer.Kind.SIGNED, new OrderHandler(store) {
            @Override
            JSONObject act(User me, Order o, Request req) {
                if (me.uid != o.seller.uid) {
                    return Reply.fail("只能接收到的约单");
                }
                if (!OrderStatus.paid.getCode().equals(o.statusCode)) {
                    return Reply.fail("该约单已处理过了");
                }
                if (o.payingSide() == me) {
                    if (me.balance < o.fee) {
                        return Reply.fail(ResultCode.Fail_Pay_noMoney, "心币余额不足，请先充值");
                    }
                    me.balance -= o.fee;
                }
                o.move(OrderStatus.accept);
                return Reply.ok("接约成功", null);
            }
        });

        server.on("serve/order/refuse.json", AppServer.Kind.SIGNED, new OrderHandler(store) {
            @Override
            JSONObject act(User me, Order o, Request req) {
                if (me.uid != o.seller.uid) {
                    return Reply.fail("只能拒绝收到的约单");
                }
                if (!OrderStatus.paid.getCode().equals(o.statusCode)) {
                    return Reply.fail("该约单已处理过了");
                }
                refundPaidFee(o);
                o.move(OrderStatus.refuse);
                return Reply.ok("已拒约", null);
            }
        });

        server.on("serve/order/cancel.json", AppServer.Kind.SIGNED, new OrderHandler(store) {
            @Override
            JSONObject act(User me, Order o, Request req) {
                if (me.uid != o.buyer.uid) {
                    return Reply.fail("只能取消自己的约单");
                }
                if (!OrderStatus.paid.getCode().equals(o.statusCode)) {
                    return Reply.fail("对方已处理，不能取消");
                }
                refundPaidFee(o);
                o.move(OrderStatus.canceled);
                return Reply.ok("已取消", null);
            }
        });

        server.on("***serve/order/pay.json", AppServer.Kind.SIGNED, new OrderHandler(store) {
            @Override
            JSONObject act(User me, Order o, Request req) {
                if (me.uid != o.buyer.uid) {
                    return Reply.fail("只能支付自己的约单");
                }
                if (!OrderStatus.nopay.getCode().equals(o.statusCode)) {
                    return Reply.fail("该约单已支付");
                }
                if (o.payingSide() == me) {
                    if (me.balance < o.fee) {
                        return Reply.fail(ResultCode.Fail_Pay_noMoney, "心币余额不足，请先充值");
                    }
                    me.balance -= o.fee;
                }
                o.move(OrderStatus.paid);
                return Reply.ok("支付成功", null);
            }
        });

        // The paying side confirms an accepted order as done; the fee goes to the other side.
        server.on("***serve/order/confirm.json", AppServer.Kind.SIGNED, new OrderHandler(store) {
            @Override
            JSONObject act(User me, Order o, Request req) {
                if (o.payingSide() != me) {
                    return Reply.fail("只有付费方可以确认完成");
                }
                if (!OrderStatus.accept.getCode().equals(o.statusCode)) {
                    return Reply.fail("该约单不在进行中");
                }
                o.payee().balance += o.fee;
                o.move(OrderStatus.confirm);
                return Reply.ok("约单已完成", null);
            }
        });

        // Either side ends an accepted order; the fee goes to the side that did not pay it.
        server.on("***serve/order/finish.json", AppServer.Kind.SIGNED, new OrderHandler(store) {
            @Override
            JSONObject act(User me, Order o, Request req) {
                if (!OrderStatus.accept.getCode().equals(o.statusCode)) {
                    return Reply.fail("该约单不在进行中");
                }
                o.payee().balance += o.fee;
                o.move(OrderStatus.closed);
                return Reply.ok("约单已结束", null);
            }
        });

        // Each party rates a done (confirmed or closed) order once, 1 to 5.
        server.on("***user/score.json", AppServer.Kind.SIGNED, new OrderHandler(store) {
            @Override
            JSONObject act(User me, Order o, Request req) {
                if (!OrderStatus.confirm.getCode().equals(o.statusCode) && !OrderStatus.closed.getCode().equals(o.statusCode)) {
                    return Reply.fail("约单完成后才能评价");
                }
                String score = req.get("score");
                if (!score.matches("[1-5]")) {
                    return Reply.fail("请选择评分");
                }
                if (o.scores.containsKey(me.uid)) {
                    return Reply.fail("已经评价过了");
                }
                o.scores.put(me.uid, score);
                return Reply.ok("评价成功", null);
            }
        });

        server.on("contact/getContactByUid.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                if (req.caller() == null) {
                    return Reply.notLoggedIn();
                }
                User u;
                try {
                    u = store.user(Long.parseLong(req.get("contact_uid")));
                } catch (NumberFormatException e) {
                    u = null;
                }
                if (u == null) {
                    return Reply.fail("用户不存在");
                }
                JSONObject contact = new JSONObject();
                contact.put("uid", u.uid);
                contact.put("HXUserId", store.chatAccount(u)[0]);
                contact.put("nickname", u.nickname);
                contact.put("icon", u.icon);
                JSONObject data = new JSONObject();
                data.put("contact", contact);
                return Reply.ok("", data);
            }
        });
    }

    /** A paid order that ends unaccepted gives the buyer back the fee paid for it (a reward was not paid yet). */
    private static void refundPaidFee(Order o) {
        if (RewardType.Sell.getKey().equals(o.payer)) {
            o.buyer.balance += o.fee;
        }
    }

    /** An endpoint on one order (param orderNo) of the logged-in caller, run under the store's lock. */
    private abstract static class OrderHandler implements Handler {
        private final Store store;

        OrderHandler(Store store) {
            this.store = store;
        }

        abstract JSONObject act(User me, Order o, Request req);

        @Override
        public JSONObject handle(Request req) {
            User me = req.caller();
            if (me == null) {
                return Reply.notLoggedIn();
            }
            synchronized (store) {
                Order o = store.order(req.get("orderNo"));
                if (o == null || !o.isParty(me)) {
                    return Reply.fail("约单不存在");
                }
                return act(me, o, req);
            }
        }
    }
}
