/*
 * Builds ShareDialogActivity with title, detail and url extras, then swaps its private api field
 * for a dynamic proxy of IWXAPI that records every sendReq request. Tapping the friend and Moments
 * buttons must send two requests, in tap order, each carrying the given page and a non-empty
 * thumbnail. Only the tap on parent_view may finish the activity.
 */
package com.alvatix.yinuo.gy.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alvatix.yinuo.gy.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 21: the share sheet sends the page it was given to WeChat, to a friend or to Moments. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void sharesTheGivenPageToAFriendAndToMomentsAndClosesOnATapOutside() throws Exception {
        Intent intent = new Intent().putExtra("title", "周末敬老院志愿服务")
                .putExtra("detail", "陪老人聊天、打扫房间").putExtra("url", "http://127.0.0.1/a/1");
        ShareDialogActivity share = Robolectric.buildActivity(ShareDialogActivity.class, intent).setup().get();
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // Replacing the field after setup discards the api built during creation, so no WeChat
        // client is needed.
        Field api = ShareDialogActivity.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(share, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((SendMessageToWX.Req) args[0]);
            }
            // Methods returning a primitive boolean get true, because returning null for a
            // primitive makes the proxy call throw. Every other method, void ones included, gets
            // null.
            return method.getReturnType() == boolean.class ? true : null;
        }));

        share.findViewById(R.id.ll_wechat).performClick();
        share.findViewById(R.id.ll_pengyou).performClick();
        assertEquals(2, sent.size());
        // Scenes follow tap order: session for ll_wechat, then timeline for ll_pengyou.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        for (SendMessageToWX.Req req : sent) {
            assertEquals("周末敬老院志愿服务", req.message.title);
            assertEquals("陪老人聊天、打扫房间", req.message.description);
            assertEquals("http://127.0.0.1/a/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertTrue(req.message.thumbData.length > 0);
        }
        assertFalse(share.isFinishing());

        share.findViewById(R.id.parent_view).performClick();
        assertTrue(share.isFinishing());
    }
}
