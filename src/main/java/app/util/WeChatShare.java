/*
 * Sends web page, text and image messages to WeChat through its open SDK. The constructor creates
 * the SDK handle, registers the app id from AppKeys and stores the handle in a static field that
 * every share method reads. An instance must therefore be built with a non-null Context before any
 * static share call. Each share method stops with a toast when the app is not installed; otherwise
 * it wraps its content in a WXMediaMessage inside a SendMessageToWX request and sends it.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

public class WeChatShare {
    /**
     * Shared by all instances; each construction with a non-null context replaces it.
     */
    private static IWXAPI wxApi;

    public WeChatShare(Context context){
        // A null context leaves the previous handle, or none, in place.
        if(context == null)
            return;

        wxApi = WXAPIFactory.createWXAPI(context, AppKeys.getWechatAppId(), true);
        wxApi.registerApp(AppKeys.getWechatAppId());
    }

    public IWXAPI getApi() {
        return wxApi;
    }

    public static void shareWebpage(int flag, Context context, String url, String title, String description, Bitmap thumb){
        if(!wxApi.isWXAppInstalled()){
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A fixed transaction string, where the other two methods add a timestamp through
        // buildTransaction.
        req.transaction = "webpage";
        req.message = msg;
        // flag 0 targets a chat session and any other value targets the timeline.
        req.scene = flag ==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        wxApi.sendReq(req);
    }

    public static void shareText(int flag, Context context, String text, String thumb_image){
        if(!wxApi.isWXAppInstalled()){
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxTextObject;
        // The thumb_image argument is placed in the description, and no image is attached.
        msg.description = thumb_image;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = flag ==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        wxApi.sendReq(req);
    }

    public static void shareImage(int flag, Context context, String thumb_image){
        if(!wxApi.isWXAppInstalled()){
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        WXImageObject image = new WXImageObject();
        // The same string serves as the image path here and as the URL the thumbnail is downloaded
        // from below.
        image.imagePath = thumb_image;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = image;
        Bitmap thumbBitmap=null;
        try {
            // Downloads on the calling thread; a failed download leaves the message without
            // thumbData.
            thumbBitmap = BitmapFactory.decodeStream(new URL(thumb_image).openStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (thumbBitmap != null) {
            // Scales the image to 120 by 150 pixels and recycles the full-size bitmap once the
            // copy exists; bitmapToBytes then recycles the copy.
            Bitmap bmp = Bitmap.createScaledBitmap(thumbBitmap, 120, 150, true);
            thumbBitmap.recycle();

            msg.thumbData = bitmapToBytes(bmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // The mapping is the reverse of the other two methods: flag 0 targets the timeline and any
        // other value a chat session.
        req.scene = flag ==0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);

    }


    /**
     * Encodes the bitmap as PNG and recycles it when needRecycle is set, so the caller must not
     * use it afterwards.
     */
    private static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String buildTransaction(final String type) {
        // For "img" this gives img followed by the current time in milliseconds; a null type gives
        // the time alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
