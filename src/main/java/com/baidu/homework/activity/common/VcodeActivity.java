/*
 * Shows a vcode image as a title strip above a 3-by-3 grid of tiles, lets the user tap up to four
 * tiles to build an answer, and returns the server's vcode string and that answer as the activity
 * result. Loading runs as a chain. loadVcode clears the input and shows the loading board,
 * requestVcode fetches the string and image prefix, and the image is downloaded. VcodeImageTask
 * then slices the image off the UI thread, and showBitmaps fills the grid and hides the board. The
 * board's visibility doubles as the busy flag that blocks input and repeat loads.
 */
package com.baidu.homework.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.activity.base.TitleActivity;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GetVcode;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.utils.CheckOrderStatus;
import com.baidu.homework.common.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * VCode input panel
 *
 */
public class VcodeActivity extends TitleActivity {
    /**
     * Hook passed to PatchProxy.proxy for this class; each anonymous class below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private GridView gridView;
    /**
     * Characters typed so far, each '1'..'9' (tile position plus one), at most four, cleared by
     * loadVcode.
     */
    private String vcodeInput = "";
    /**
     * Vcode string from the last GetVcode response; it is returned with the answer and is appended
     * to the image prefix to form the download URL.
     */
    private String vcodeStr = "";
    /**
     * The four answer slots; the slot at index n shows the tile for the (n+1)-th typed character.
     */
    private List<ImageView> digitViews;
    private ImageButton refreshButton;
    private TextView refreshText;
    /**
     * Loading board; isLoading reports its visibility, so showing it blocks input and repeat
     * loads.
     */
    private View vcodeLayout;
    private Button submitButton;
    private TextView errorText;
    /**
     * Top band of the image, rows 0 to 61, shown on refreshButton after a load.
     */
    private android.graphics.Bitmap titleBitmap;
    /**
     * The nine tiles cut by decode on the background thread; they are recycled and the field set
     * to null in finish.
     */
    private List<android.graphics.Bitmap> bitmaps;
    private BitmapAdapter<android.graphics.Bitmap> adapter;
    private ConfirmDialog confirmDialog = new ConfirmDialog();
    private TextView hintText;
    /**
     * Set from the launch intent and consumed by the first successful load, which shows errorText
     * once instead of hintText.
     */
    private boolean showError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch proxy reports the call as supported, the original body is skipped; most
        // methods below open with the same guard.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 642,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcode_main);
        this.errorText = (TextView) findViewById(R.id.vcode_error_text);
        this.hintText = (TextView) findViewById(R.id.vcode_hint_text);

        Intent intent = getIntent();
        if (intent != null) {
            // A launch with VCODE_ERROR true (see createIntent) swaps the hint for the error text
            // until the first image is shown.
            showError = intent.getBooleanExtra("VCODE_ERROR", false);
            if (showError) {
                errorText.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
            }
        }
        setTitleText(R.string.vcode_title);
        findViewById(R.id.vcode_del).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 654,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A negative argument deletes; -1 removes only the last typed character.
                inputDigit(-1);
            }
        });
        // submit button
        submitButton = (Button) findViewById(R.id.vcode_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 655,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // vcodeStr carries the server's string and vcodeData the typed answer; the button
                // is only enabled once four characters exist.
                Intent data = new Intent();
                data.putExtra("vcodeStr", vcodeStr);
                data.putExtra("vcodeData", vcodeInput);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // gridview
        gridView = (GridView) findViewById(R.id.vcode_grid);
        // bitmaps is still null here, so the adapter starts empty and getCount returns 0 until
        // setItems copies tiles into its own list.
        adapter = new BitmapAdapter<android.graphics.Bitmap>(this, bitmaps) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, convertView,
                        parent}, this, changeQuickRedirect, false, 656, new Class[]{int.class, View.class,
                        ViewGroup.class}, View.class);
                if (proxyResult.isSupported) {
                    return (View) proxyResult.result;
                }
                // The inflated view is cast straight to ImageView, so vcode_item's root must be an
                // ImageView; a recycled convertView is reused and only its drawable replaced.
                LayoutInflater inflater = LayoutInflater.from(context);
                android.graphics.Bitmap bitmap = getItem(position);
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.vcode_item, null);
                }
                ((ImageView) convertView).setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, position,
                        new Long(id)}, this, changeQuickRedirect, false, 657, new Class[]{AdapterView.class,
                        View.class, int.class, long.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Grid position 0..8 is passed on; inputDigit appends position plus one, so
                // tapping the fifth tile adds '5'.
                inputDigit(position);
            }
        });
        vcodeLayout = findViewById(R.id.vcode_board);
        // This button shows the title strip after a load, and tapping it or refreshText starts a
        // new load.
        refreshButton = (ImageButton) findViewById(R.id.vcode_refresh_or_title);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 658, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                loadVcode();
            }
        });
        // Order matters: inputDigit picks the slot by list index, typed length minus one.
        digitViews = new ArrayList<>(4);
        digitViews.add((ImageView) findViewById(R.id.vcode_digit_1));
        digitViews.add((ImageView) findViewById(R.id.vcode_digit_2));
        digitViews.add((ImageView) findViewById(R.id.vcode_digit_3));
        digitViews.add((ImageView) findViewById(R.id.vcode_digit_4));

        refreshText = (TextView) findViewById(R.id.vcode_refresh_text);
        // The tip string is parsed as HTML, so markup in the resource is rendered.
        refreshText.setText(Html.fromHtml(getString(R.string.vcode_bad_image_tip)));
        refreshText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 659, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                loadVcode();
            }
        });
        // Runs last because loadVcode and its callbacks use refreshText, errorText, hintText and
        // vcodeLayout, which must already be found.
        loadVcode();
    }

    /**
     * @param digit 数字index：0--8 ，若不小于0则是图片index
     *              若为负 ， 则表示删除-digit个字符
     */
    private void inputDigit(int digit) {
        if (PatchProxy.proxy(new Object[]{new Integer(digit)}, this, changeQuickRedirect, false, 643,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Input is ignored while the loading board is visible, so taps on old tiles during a
        // reload change nothing.
        if (isLoading()) {
            return;
        }
        // 最多四位，都为数字
        if (digit >= 0) {
            // Taps beyond four characters are dropped. Example: input "37", tap position 0 gives
            // "371" and slot index 2 shows tile 0.
            if (vcodeInput.length() < 4) {
                vcodeInput += (digit + 1);
                android.graphics.Bitmap digitBitmap = bitmaps.get(digit);
                // A recycled or null tile still adds the character but leaves the slot image
                // unchanged.
                if (digitBitmap != null && !digitBitmap.isRecycled()) {
                    digitViews.get(vcodeInput.length() - 1).setImageDrawable(new BitmapDrawable(getResources(),
                            bitmaps.get(digit)));
                }
            }
        } else {
            // Each pass clears the last slot image and drops one character; deleting more than are
            // typed stops at empty, so -4 on "12" leaves "".
            for (int i = 0; i < -digit; i++) {
                if (vcodeInput.length() > 0) {
                    digitViews.get(vcodeInput.length() - 1).setImageBitmap(null);
                    vcodeInput = vcodeInput.substring(0, vcodeInput.length() - 1);
                }
            }
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 644, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Submit is enabled only at exactly four characters, which the append limit also makes the
        // maximum.
        if (vcodeInput.length() == 4) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }


    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 645, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Tiles are recycled before the activity finishes, on the submit path too; afterwards
        // bitmaps is null.
        recycleBitmaps();
        super.finish();
    }

    private void recycleBitmaps() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 646, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Once the list has been dropped the null check skips all work, and tiles already recycled
        // are passed over.
        if (bitmaps != null) {
            for (android.graphics.Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps = null;
        }
    }

    private void loadVcode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 647, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Without a network the user gets a dialog and the refresh link, and no request is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            ConfirmDialog.show(this, R.string.no_network_tip, false);
            refreshText.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            return;
        }
        // A load already in flight makes extra refresh taps do nothing.
        if (isLoading()) {
            return;
        }
        // Clears all four characters before the board is shown, because inputDigit does nothing
        // once isLoading is true.
        inputDigit(-4);
        requestVcode();
        setLoadingVisible(true);
    }

    public boolean isLoading() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 648,
                new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Busy state is read from the view rather than a field, so each path that ends a load must
        // hide vcodeLayout through setLoadingVisible(false).
        return vcodeLayout.getVisibility() == View.VISIBLE;
    }

    public void setLoadingVisible(boolean loading) {
        if (PatchProxy.proxy(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 649, new Class[]{Boolean.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        vcodeLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void requestVcode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 650, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // First stage: fetch the vcode string and image URL prefix; both listeners run later,
        // after loadVcode has shown the board.
        NetRequest.request(this, GetVcode.Input.buildInput(), new NetRequest.ResponseListener<GetVcode>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(GetVcode result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 661,
                        new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleVcode(result);
            }

            /**
             * 获取验证码结果
             * @param result 验证码数据
             */
            public void handleVcode(GetVcode result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 660,
                        new Class[]{GetVcode.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result != null) {
                    try {
                        // Stored before the empty check, so an empty response also replaces the
                        // previous string.
                        vcodeStr = result.vcodeStr;
                        // 验证码图片前缀
                        String vcodeImgPrefix = result.vcodePrefix;
                        // An empty string counts as a failed load: loading ends, the refresh link
                        // appears and a dialog explains.
                        if (TextUtils.isEmpty(vcodeStr)) {
                            //验证码加载失败(请求成功但是数据为空)
                            vcodeLayout.setVisibility(View.GONE);
                            confirmDialog.show(VcodeActivity.this, R.string.vcode_loaddata_error, false);
                            setLoadingVisible(false);
                            refreshText.setVisibility(View.VISIBLE);
                            errorText.setVisibility(View.GONE);
                            hintText.setVisibility(View.GONE);
                            return;
                        }
                        // 下载验证码图片
                        String url = vcodeImgPrefix + vcodeStr;
                        // Example: prefix "p/" and string "abc" give the URL "p/abc".
                        NetRequest.download(VcodeActivity.this, url,
                                new NetRequest.ResponseListener<File>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onResponse(File result) {
                                        if (PatchProxy.proxy(new Object[]{result}, this,
                                                changeQuickRedirect, false, 663, new Class[]{Object.class},
                                                Void.TYPE).isSupported) {
                                            return;
                                        }
                                        handleFile(result);
                                    }

                                    public void handleFile(File file) {
                                        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect,
                                                false, 662, new Class[]{File.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // Decoding and slicing run in a background task; a null or
                                        // missing file starts no task.
                                        if (file != null && file.exists()) {
                                            /*
                                             * 验证码显示和分割为图片是耗时工作，放到异步任务中进行
                                             */
                                            new VcodeImageTask().execute(file);
                                        }
                                    }
                                },
                                new NetRequest.ErrorListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onErrorResponse(NetError error) {
                                        if (PatchProxy.proxy(new Object[]{error}, this,
                                                changeQuickRedirect, false, 664, new Class[]{NetError.class},
                                                Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // A download failure ends loading and offers the refresh
                                        // link, without a dialog.
                                        refreshText.setVisibility(View.VISIBLE);
                                        errorText.setVisibility(View.GONE);
                                        hintText.setVisibility(View.GONE);
                                        setLoadingVisible(false);
                                    }
                                });
                    } catch (Exception e) {

                    }
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 665,
                        new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A request failure gets the same reset as an empty response, dialog included.
                setLoadingVisible(false);
                refreshText.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                confirmDialog.show(VcodeActivity.this, R.string.vcode_loaddata_error, false);
            }
        });
    }

    /**
     * Started activities read hasError back as VCODE_ERROR in onCreate.
     */
    public static Intent createIntent(Context context, boolean hasError) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Byte(hasError ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, 651, new Class[]{Context.class, Boolean.TYPE}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context, VcodeActivity.class);
        intent.putExtra("VCODE_ERROR", hasError);
        return intent;
    }

    /**
     * The type parameter named Bitmap hides android.graphics.Bitmap inside this class, which is
     * why the activity spells the graphics class out in full.
     */
    public class BitmapAdapter<Bitmap> extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<Bitmap> items;
        /**
         * Used by the anonymous subclass in onCreate to get a LayoutInflater.
         */
        Context context;

        public BitmapAdapter(Context context, List<Bitmap> items) {
            this.context = context;
            this.items = items;
        }

        public void setItems(List<Bitmap> items) {
            if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 670, new Class[]{List.class},
                    Void.TYPE).isSupported) {
                return;
            }
            // With an existing list, contents are replaced and every null entry removed;
            // remove(null) returns false once none remain, ending the loop. The first call only
            // copies, keeping any nulls.
            if (this.items != null) {
                this.items.clear();
                this.items.addAll(items);
                // 移除可能存在的 null bitmap
                while (this.items.remove(null)) {

                }
            } else {
                // Copying keeps the adapter's list apart from the caller's, so decode clearing the
                // activity's bitmaps list does not empty this list.
                this.items = new ArrayList<>(items.size());
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 671,
                    new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // Null items gives an empty grid.
            return items == null ? 0 : items.size();
        }

        @Override
        public Bitmap getItem(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this,
                    changeQuickRedirect, false, 672, new Class[]{Integer.TYPE}, Object.class);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Returns the given view unchanged; the instance built in onCreate overrides this to
            // draw each tile.
            return convertView;
        }
    }

    // 图片处理
    public class VcodeImageTask extends AsyncTask<Object, Void, Object> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object doInBackground(Object... params) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
                    669, new Class[]{Object[].class}, Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            // Runs on the AsyncTask worker thread; the returned list reaches onPostExecute on the
            // UI thread.
            return decode(params);
        }

        @Override
        public void onPostExecute(Object result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 668,
                    new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Null from decode means failure, which showBitmaps handles.
            showBitmaps((List<android.graphics.Bitmap>) result);
        }

        public List<android.graphics.Bitmap> decode(Object... params) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
                    666, new Class[]{Object[].class}, List.class);
            if (proxyResult.isSupported) {
                return (List<android.graphics.Bitmap>) proxyResult.result;
            }
            // Only the first parameter is read: the downloaded File.
            File file = (File) params[0];
            if (file != null) {
                try {
                    // decodeFile returns null for an unreadable image; getWidth then throws and
                    // the catch returns null.
                    android.graphics.Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
                    // 计算每一个图片块的边界
                    int bmpWidth = bmp.getWidth();
                    int bmpHeight = bmp.getHeight();
                    // The bottom-right pixel's colour is passed to removeBorder with the image;
                    // when it returns a bitmap, the original is recycled and replaced.
                    int borderPixel = bmp.getPixel(bmpWidth - 1, bmpHeight - 1);
                    android.graphics.Bitmap tempbmp = CheckOrderStatus.removeBorder(bmp, borderPixel, 0);
                    if (tempbmp != null) {
                        bmp.recycle();
                        bmp = tempbmp;
                    }
                    // Reuses the activity's list, replacing its tiles in place; the adapter holds
                    // its own copy.
                    if (bitmaps == null) {
                        bitmaps = new ArrayList<>(9);
                    } else {
                        bitmaps.clear();
                    }
                    // Width is measured on the image as decoded, before removeBorder. Example: 300
                    // wide gives 100-wide tiles; tile 4 is cut at x=100, y=1*86+62=148, size
                    // 100x86, and tile 8 at x=200, y=234, so the image must be at least 320 high.
                    int winWidth = bmpWidth / 3; //item宽度是一样的
                    for (int i = 0; i < 9; i++) {
                        bitmaps.add(android.graphics.Bitmap.createBitmap(bmp, i % 3 * winWidth, i / 3 * 86 + 62,
                                winWidth, 86));
                    }
                    // The title strip is the full-width band above the first row of tiles.
                    titleBitmap = android.graphics.Bitmap.createBitmap(bmp, 0, 0, bmpWidth, 62);
                    return bitmaps;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        /**
         * 在ui线程调用，用于更新图片显示
         *
         */
        public void showBitmaps(List<android.graphics.Bitmap> result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 667, new Class[]{List.class},
                    Void.TYPE).isSupported) {
                return;
            }
            // Null or empty result: loading ends with the refresh link shown and the grid left as
            // it was.
            if (result == null || result.size() == 0) {
                refreshText.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                setLoadingVisible(false);
                return;
            }
            adapter.setItems(result);
            if (titleBitmap != null) {
                refreshButton.setImageDrawable(new BitmapDrawable(getResources(), titleBitmap));
            }
            // The flag is cleared here, so only the first successful image after launch shows
            // errorText; later refreshes show hintText.
            if (showError) {
                showError = false;
                refreshText.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
            } else {
                refreshText.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
            }
            // Hiding the board last turns tile input back on.
            setLoadingVisible(false);
        }
    }
}
