/*
 * Stand-in for the Flutter module (its engine and pages are not rebuilt). It answers the app's
 * IFlutterService: a "flutter://" page or a named page is recorded as opened, and nothing is shown.
 */
package flutter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.router.service.IFlutterService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Route(path = "/flutter/pages")
public class FlutterPageStandIn implements IFlutterService {
    /** The pages opened so far, as "flutter://…" URLs or page names. */
    public static final List<String> OPENED = new CopyOnWriteArrayList<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void openPage(Activity activity, String url, Map<String, Object> params) {
        OPENED.add(url);
    }

    @Override
    public void openFlutterPage(Activity activity, String pageName, Map<String, Object> params) {
        OPENED.add(pageName);
    }
}
