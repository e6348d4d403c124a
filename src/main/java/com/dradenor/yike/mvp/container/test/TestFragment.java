/*
 * A debug fragment that fills a vertical layout with two kinds of rows. Package-key rows show an
 * input saved to KeyValueStore and a scan button. Shortcut rows route into fixed live rooms
 * through RouterJumpService. Rows are rebuilt on every onStart and removed on onStop, so returning
 * to the fragment does not duplicate them. Scanning requests the camera permission, starts the QR
 * scanner with request code 100 and remembers the target EditText in pendingQrInput.
 * onActivityResult then writes the scanner's "res" extra into that field, and the field's
 * TextWatcher saves it under the row's key.
 */
package com.dradenor.yike.mvp.container.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.service.PackageKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yanzhenjie.permission.Action;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.IQrCodeService;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.component.provider.ComponentProvider;
import com.syronix.component.service.router.RouterJumpService;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.R;

import java.util.List;

public class TestFragment extends LiveBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in inflateView; every row from addEntry and addQrEntry is appended here, and onStop
     * clears it.
     */
    private LinearLayout containerLayout;
    /**
     * Assigned at the start of addDemoEntries and used as the inflater context by both row
     * builders, so those builders must run after it is set.
     */
    public LiveBaseActivity activity;
    /**
     * Holds only the input whose scan was started last; each permitted scan tap overwrites it.
     */
    private EditText pendingQrInput = null;

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 39626, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        containerLayout = (LinearLayout) findView(R.id.container_layout);

    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39627, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // Rows are rebuilt here each time the fragment starts; onStop removes them again.
        addDemoEntries((LiveBaseActivity) getActivity());
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Pairs with onStart so a stop/start cycle shows one copy of each row.
        containerLayout.removeAllViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_test;
    }

    /**
     * Rows appear in call order, with the six package-key rows first and the room shortcuts after
     * them.
     */
    public void addDemoEntries(final LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 39629, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before any row is built because addEntry and addQrEntry inflate from this
        // activity.
        this.activity = activity;
        // Each row saves its input under the key PackageKeys returns for the given number. The
        // default passed is "", so a row with nothing saved starts empty.
        addQrEntry("H5课件程序包", "", PackageKeys.getKey(101));
        addQrEntry("画板程序包", "", PackageKeys.getKey(104));
        addQrEntry("舒尔特程序包", "", PackageKeys.getKey(106));
        addQrEntry("上墙程序包", "", PackageKeys.getKey(107));
        addQrEntry("互动课堂程序包", "", PackageKeys.getKey(105));
        addQrEntry("cocos shark程序包", "", PackageKeys.getKey(102));

        // A tap on the title routes through RouterJumpService to a fixed room URI carrying
        // courseId and lessonId.
        addEntry("张三主讲进教室1611，15日10点55", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39633, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ComponentProvider.getService(RouterJumpService.class).jump("approuter://www.app.example/live/native/room/video?courseId=1765439&lessonId=1342158&from=xxx");
            }
        });

        addEntry("新的小英小英", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39634, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ComponentProvider.getService(RouterJumpService.class).jump("approuter://www.app.example/live/native/room/video?courseId=1797230&lessonId=1359057&from=xxx");
            }
        });

        addEntry("1620，9点到9点10分，进教室", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39635, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ComponentProvider.getService(RouterJumpService.class).jump("approuter://www.app.example/live/native/room/video?courseId=1637115&lessonId=1272242&from=xxx");
            }
        });

        addEntry("6日shark1 cocos进教室", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39636, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ComponentProvider.getService(RouterJumpService.class).jump("approuter://www.app.example/live/native/room/video?courseId=1645067&lessonId=1336328&from=xxx");
            }
        });

        addEntry("进入cocos测试页", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
            }
        });
    }

    private void addEntry(String title, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{title, listener}, this, changeQuickRedirect, false, 39630, new Class[]{String.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both builders inflate the same row layout. This one shows only the title, which acts as
        // the clickable entry.
        View layout = LayoutInflater.from(activity).inflate(R.layout.test_item_layout, null);
        TextView titleTv = layout.findViewById(R.id.title);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(title);
        titleTv.setOnClickListener(listener);
        containerLayout.addView(layout);
    }


    /**
     * 二维码输入框
     */
    private void addQrEntry(final String okText, String defaultStr, final String key) {
        if (PatchProxy.proxy(new Object[]{okText, defaultStr, key}, this, changeQuickRedirect, false, 39631, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A package-key row uses three views from the shared layout: the title as a "scan" button,
        // the content as the label and the input as the saved value.
        View layout = LayoutInflater.from(activity).inflate(R.layout.test_item_layout, null);

        TextView btn = layout.findViewById(R.id.title);
        btn.setVisibility(View.VISIBLE);
        btn.setText("扫码");

        TextView tv = layout.findViewById(R.id.content);
        tv.setVisibility(View.VISIBLE);
        tv.setText(okText);

        final EditText editText = layout.findViewById(R.id.input);
        editText.setVisibility(View.VISIBLE);
        // The watcher is attached before the saved value is restored below, so the restoring
        // setText also passes through afterTextChanged and saves the same text again.
        editText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 39637, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every edit, typed or scanned, is saved immediately under this row's key.
                KeyValueStore.putString(key, editText.getText().toString());
            }
        });
        // A missing or empty saved value falls back to defaultStr.
        String text = KeyValueStore.getString(key);
        if (TextUtils.isEmpty(text)) {
            editText.setText(defaultStr);
        } else {
            editText.setText(text);
        }

        // A tap requests the camera permission. The scanner opens only from the grant callback; a
        // denial shows a toast instead.
        btn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39638, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                IPermissionApplyService permissionApplyService = ServiceRouter.getService(IPermissionApplyService.class);
                // If no permission service is registered, the tap does nothing.
                if (permissionApplyService != null) {
                    permissionApplyService.applyPermission(new Action() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAction(Object data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 39640, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            onScannerPermissionGranted((List) data);
                        }

                        public void onScannerPermissionGranted(List<String> permissions) {
                            if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 39639, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A null intent means no QR service can scan, and a toast is shown
                            // instead. The intent is built a second time for the actual launch.
                            if (ServiceManager.getInstance().getService(IQrCodeService.class).createQrCodeIntent(getContext()) != null) {
                                // Request code 100 is the one onActivityResult matches.
                                startActivityForResult(ServiceManager.getInstance().getService(IQrCodeService.class).createQrCodeIntent(getContext()), 100);
                                // Remembered so that the result, which arrives later in
                                // onActivityResult, goes to the input of the row that was tapped.
                                pendingQrInput = editText;
                            } else {
                                ToastUtil.showToast("扫码服务未安装");
                            }
                        }
                    }, new Action() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAction(Object data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 39642, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            onCameraPermissionDenied((List) data);
                        }

                        public void onCameraPermissionDenied(List<String> permissions) {
                            if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 39641, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ToastUtil.showToast("请打开相机权限");
                        }
                    }, "android.permission.CAMERA");
                }
            }
        });
        // The finished row goes into the shared container after the input and button wiring is
        // done.
        containerLayout.addView(layout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 39632, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100 that carries a "res" extra is used; any
        // other result is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("res")) {
                String resStr = data.getStringExtra("res");
                if (pendingQrInput != null) {
                    // Setting the text fires that input's TextWatcher, so the scanned value is
                    // also saved to KeyValueStore.
                    pendingQrInput.setText(resStr);
                    ToastUtil.showToast("扫码成功");
                }
            }
        }
    }
}
