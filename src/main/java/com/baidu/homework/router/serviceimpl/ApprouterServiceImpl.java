/*
 * Turns links into intents and runs the image pick and crop flows for room code. buildIntent sends
 * http(s) URLs to the web shell, rewrites the web router's native scheme into approuter form, and
 * resolves approuter links through ARouter's route tables to an activity intent; anything else
 * gives null. pickImage and cropImage start the system screens for a result, from the fragment
 * when one is given, and handleImageResult later turns the returned intent into a file path.
 * cropImage and handleImageResult rely on the same fixed crop file in the app cache.
 */
package com.baidu.homework.router.serviceimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.Callback;
import com.baidu.homework.pagejump.LastPcContent;
import com.baidu.homework.router.service.ApprouterService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's router for room code: web pages open in the web shell, "approuter://" links (and
 * those of the web router's scheme) resolve through the ARouter tables to their activity; images
 * are picked from the gallery and cropped by the system's crop screen.
 */
@Route(path = "/app/approuter")
public class ApprouterServiceImpl implements ApprouterService {
    /**
     * Only links with this prefix reach the ARouter lookup; all others end as null.
     */
    static final String APP_ROUTER_PREFIX = "approuter://";

    @Override
    public void init(Context context) {
    }

    @Override
    public Intent buildIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return new LiveCacheHybridActivity.IntentBuilder(context).withUrl(url).getIntent();
        }
        if (LastPcContent.isNativeScheme(url) && !url.startsWith(APP_ROUTER_PREFIX)) {
            // the web router's scheme names the same pages: as its normalizeUrl does, the link goes on as approuter's
            url = Uri.parse(url).buildUpon().scheme("approuter").authority("www.app.example").build().toString();
        }
        if (!url.startsWith(APP_ROUTER_PREFIX)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        try {
            Postcard postcard = ARouter.getInstance().build(uri);
            // completion fills the destination, type and extras from the route tables and puts the
            // link's query parameters into the extras; an unregistered path makes it throw, caught
            // below as null.
            LogisticsCenter.completion(postcard);
            // Fragment or provider routes, or a route without a class, cannot be started as an
            // activity, so null.
            if (postcard.getType() != RouteType.ACTIVITY || postcard.getDestination() == null) {
                return null;
            }
            Intent intent = new Intent(context, postcard.getDestination());
            intent.putExtras(postcard.getExtras());
            intent.setAction(Intent.ACTION_VIEW);
            // The target activity receives the approuter link as its data, even when the caller
            // passed the web router's scheme.
            intent.setData(uri);
            // Starting an activity from a non-activity context such as the application needs a new
            // task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        } catch (RuntimeException notRouted) {
            return null;
        }
    }

    /** No Cocos container is built into this app: the page opens in the web shell. */
    @Override
    public Intent buildCocosIntent(Activity activity, String url) {
        // No emptiness check here, unlike buildIntent: any URL, even null, goes to the web shell
        // builder.
        return new LiveCacheHybridActivity.IntentBuilder(activity).withUrl(url).getIntent();
    }

    @Override
    public void pickImage(Activity activity, Fragment fragment, int requestCode) {
        // Picks from the shared external images collection; the result arrives as a content URI in
        // the returned intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, fragment, intent, requestCode);
    }

    @Override
    public void cropImage(Activity activity, Fragment fragment, String path, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop screen writes to the fixed cache file, which handleImageResult reads when the
        // returned intent carries no data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile(activity)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, fragment, intent, requestCode);
    }

    @Override
    public void handleImageResult(Activity activity, Intent data, Callback<String> callback) {
        String path = null;
        Uri uri = data == null ? null : data.getData();
        // No data URI is taken as a crop result: the crop file counts only when it exists and is
        // non-empty, else the path stays null.
        if (uri == null) {
            File crop = cropFile(activity);
            path = crop.exists() && crop.length() > 0 ? crop.getPath() : null;
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            // Other schemes, such as content, resolve to a media-store path or are copied into the
            // cache.
            path = copyToCache(activity, uri);
        }
        // The callback always runs when present, with null on every failure.
        if (callback != null) {
            callback.callback(path);
        }
    }

    private static void start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        // The fragment is preferred so the result reaches its onActivityResult; with neither
        // fragment nor activity nothing starts.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static File cropFile(Context context) {
        // One fixed name, so each crop overwrites the previous output.
        return new File(context.getCacheDir(), "approuter_crop.jpg");
    }

    private static String copyToCache(Context context, Uri uri) {
        // The media store's DATA column is tried first; a non-empty path is returned without
        // copying.
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // not a media store row: read the stream below
        }
        // A timestamp in the name keeps each copy apart; the copies are not deleted here.
        File out = new File(context.getCacheDir(), "approuter_pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at end of stream; a read of 0 also ends
            // the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            // Any I/O or permission failure during the copy returns null.
            return null;
        }
    }
}
