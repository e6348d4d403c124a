/*
 * Pager adapter that shows one page per image item and caches each page's ViewHolder by position
 * in holderMap, so a layout is inflated only once per position and reused later. As a page-change
 * listener, it hides the side arrows and the page counter of the current page when scrolling
 * starts, and shows them again when scrolling returns to idle. currentPosition is shared by
 * instantiateItem, onPageSelected, setCurrentPosition and the scroll-state handler. When skin type
 * 1 is active and its sign-in character data is present, holders are built with a skinned
 * background bitmap and a name-label color.
 */
package com.dradenor.yike.mvp.plugin.signin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.model.v1.Checkinfo;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.HashMap;
import java.util.List;

public class ItemAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    /**
     * Stored as passed in. getCount and instantiateItem read it on every call, so each position
     * must stay within its current size.
     */
    private List<Checkinfo.ImgsItem> items;
    private OnItemClickListener listener;
    /**
     * Entries are added per position and never removed in this class, so a page's views and image
     * bindings survive destroyItem and are reused.
     */
    private HashMap<Integer, ViewHolder> holderMap = new HashMap<>();

    /**
     * Makes sure the arrows and counter are forced visible only once: on the first instantiation
     * of the page at currentPosition.
     */
    private boolean firstShow = true;
    private int currentPosition = 0;
    /**
     * Last scroll state seen, starting at idle (0). onPageScrollStateChanged compares the new
     * state against it to detect when scrolling starts and when it ends.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private Animation showAnimation;
    private Animation hideAnimation;

    public ItemAdapter(Context context, List<Checkinfo.ImgsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47958, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object returned by instantiateItem is the page's root view itself, so the view
        // and the object are compared by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(position)}, this, changeQuickRedirect, false, 47959, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // Looks up a cached holder for this position. On a miss the layout is inflated and cached;
        // on a hit the existing view is reused.
        ViewHolder viewHolder = this.holderMap.get(Integer.valueOf(position));
        if (viewHolder == null) {
            // Inflated with no parent because the view is attached explicitly by addView below.
            View inflate = LayoutInflater.from(this.context).inflate(2131559536, (ViewGroup) null);
            // Skinned holder path. If the skin directory is empty or the character data is empty,
            // viewHolder stays null and the plain constructor below is used.
            if (ChangeSkinUtil.getSkinType() == 1) {
                String preSkinDir = ChangeSkinUtil.getPreSkinDir();
                if (!TextUtils.isEmpty(preSkinDir)) {
                    PreSkin.SignInCharacter signInCharacter = ChangeSkinUtil.getPreSkin().signInCharacter;
                    if (!signInCharacter.isEmpty()) {
                        // The background file path is built as directory, slash, image name, then
                        // ".png"; for example, directory "/s" and name "bg" give "/s/bg.png".
                        viewHolder = new ViewHolder(inflate, ChangeSkinUtil.decodeBitmap(preSkinDir + "/" + signInCharacter.characterBgImg + ".png"), ChangeSkinUtil.ColorParser.parseColor(signInCharacter.characterNameBgColor));
                    }
                }
            }
            if (viewHolder == null) {
                viewHolder = new ViewHolder(inflate);
            }
            this.holderMap.put(Integer.valueOf(position), viewHolder);
        } else {
            // A cached view may still be attached from an earlier instantiation. It is detached
            // first, because adding a view that already has a parent makes addView throw.
            destroyItem(viewGroup, position, viewHolder.view);
        }
        // The click listener is set again on each instantiation, so the callback reports the
        // position this view is currently bound to.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47964, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (ItemAdapter.this.listener != null) {
                    ItemAdapter.this.listener.onItemClick(position);
                }
            }
        });
        viewHolder.bigImage.bind(StringUtils.formatUrl(this.items.get(position).bigImg), 0, 0);
        viewHolder.nameText.setText(this.items.get(position).name);
        // The counter is one-based; for example, position 0 in a list of 5 items shows "1/5".
        viewHolder.pageText.setText((position + 1) + "/" + getCount());
        // Only the initially current page gets its arrows and counter forced visible, and only
        // once. Other pages rely on the layout's defaults or on setItemVisible.
        if (position == this.currentPosition && this.firstShow) {
            viewHolder.rightArrow.setVisibility(View.VISIBLE);
            viewHolder.leftArrow.setVisibility(View.VISIBLE);
            viewHolder.pageText.setVisibility(View.VISIBLE);
            this.firstShow = false;
        }
        viewGroup.addView(viewHolder.view);
        return viewHolder.view;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        if (PatchProxy.proxy(new Object[]{viewGroup, new Integer(i), object}, this, changeQuickRedirect, false, 47960, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Failures while removing the view are only printed, so instantiateItem can call this
            // on a reused view without risk of an exception stopping it.
            viewGroup.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 47961, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("onPageSelected", "lastPos: " + this.currentPosition + ", curPos: " + position);
        // Recorded so the next change back to idle shows the arrows on the newly selected page,
        // not the old one.
        this.currentPosition = position;
    }

    /**
     * visible is a View visibility constant. VISIBLE shows and animates in; any other value fades
     * the arrows out. The call does nothing if the position has no cached holder.
     */
    private void setItemVisible(int position, int visible) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(visible)}, this, changeQuickRedirect, false, 47962, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("setItemVisible", "pos: " + position + ", visible: " + (visible == 0));
        final ViewHolder viewHolder = this.holderMap.get(Integer.valueOf(position));
        if (viewHolder != null) {
            // Cancels any show or hide animation still running, so the two never act on the arrows
            // at the same time.
            viewHolder.leftArrow.clearAnimation();
            viewHolder.rightArrow.clearAnimation();
            if (visible == View.VISIBLE) {
                viewHolder.rightArrow.setVisibility(View.VISIBLE);
                viewHolder.leftArrow.setVisibility(View.VISIBLE);
                viewHolder.pageText.setVisibility(View.VISIBLE);
                this.showAnimation = AnimationUtils.loadAnimation(this.context, 2130772113);
                viewHolder.rightArrow.startAnimation(this.showAnimation);
                viewHolder.leftArrow.startAnimation(this.showAnimation);
                return;
            }
            // The counter disappears immediately. The arrows stay until the hide animation ends,
            // and then the listener sets them GONE.
            viewHolder.pageText.setVisibility(View.GONE);
            this.hideAnimation = AnimationUtils.loadAnimation(this.context, 2130772114);
            this.hideAnimation.setAnimationListener(new Animation.AnimationListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 47965, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    viewHolder.rightArrow.setVisibility(View.GONE);
                    viewHolder.leftArrow.setVisibility(View.GONE);
                }
            });
            viewHolder.rightArrow.startAnimation(this.hideAnimation);
            viewHolder.leftArrow.startAnimation(this.hideAnimation);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 47963, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("ScrollStateChanged", "state(0idle,1drag,2settle): " + i + ", last: " + this.scrollState);
        // Trace: a change from idle to dragging (0 to 1) hides the current page's arrows. Dragging
        // to settling (1 to 2) does nothing because the last state is not idle. Settling to idle
        // (2 to 0) shows the arrows on whatever page currentPosition holds at that moment.
        if (i != 0 && this.scrollState == 0) {
            setItemVisible(this.currentPosition, View.GONE);
        }
        if (i == 0 && this.scrollState != 0) {
            setItemVisible(this.currentPosition, View.VISIBLE);
        }
        // Saved last, after both checks, so they compare the new state against the previous one.
        this.scrollState = i;
    }

    /** The same as {@link #setCurrentPosition}. */
    public void setSelectedPosition(int position) {
        setCurrentPosition(position);
    }

    /**
     * Only updates the field and does not change any visibility. When called before the first
     * instantiateItem, it chooses which page gets the one-time firstShow arrows.
     */
    public void setCurrentPosition(int i) {
        this.currentPosition = i;
    }

    /**
     * Holds the views of one page. bgImage is set only by the skinned constructor and stays null
     * with the plain one.
     */
    public static class ViewHolder {
        public RecyclingImageView bigImage;
        public ImageView bgImage;
        public ImageView leftArrow;
        public TextView nameText;
        public TextView pageText;
        public ImageView rightArrow;
        public View view;

        public ViewHolder(View view) {
            this.view = view;
            this.bigImage = (RecyclingImageView) view.findViewById(R.id.sign_in_page_item_bgimg);
            this.leftArrow = (ImageView) view.findViewById(R.id.sign_in_left_arrow);
            this.nameText = (TextView) view.findViewById(R.id.sign_in_page_item_name);
            this.rightArrow = (ImageView) view.findViewById(R.id.sign_in_right_arrow);
            this.pageText = (TextView) view.findViewById(R.id.sign_in_page_item_page);
        }

        /**
         * Skinned variant: it also loads the decoded bitmap into the background image and sets the
         * name label's fill color to i. The name label's background must be a GradientDrawable, or
         * the cast throws.
         */
        public ViewHolder(View view, Bitmap bitmap, int i) {
            this.view = view;
            this.bigImage = (RecyclingImageView) view.findViewById(R.id.sign_in_page_item_bgimg);
            this.leftArrow = (ImageView) view.findViewById(R.id.sign_in_left_arrow);
            this.nameText = (TextView) view.findViewById(R.id.sign_in_page_item_name);
            this.rightArrow = (ImageView) view.findViewById(R.id.sign_in_right_arrow);
            this.pageText = (TextView) view.findViewById(R.id.sign_in_page_item_page);
            this.bgImage = (ImageView) view.findViewById(R.id.sign_in_page_item_bg);
            ImageLoader.with(view.getContext()).load(bitmap).into(this.bgImage);
            ((GradientDrawable) this.nameText.getBackground()).setColor(i);
        }
    }

    /**
     * Receives the adapter position of the page that was clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);
    }
}
