/*
 * Feeds a RecyclerView laid out as a staggered grid with one flat list of CourseCard rows: course
 * cards grouped under text title rows for the live, in-progress and finished sections, ad image
 * rows under an image title row, and single empty or error placeholder rows. Every incoming list
 * passes through buildDisplayList, which drops some cards, derives each card's section from its
 * course status and inserts a title row the first time a section appears. The has*Section flags
 * record which titles are already in items, so each public method resets the flags for the rows it
 * discards before rebuilding. Live rows outlast most resets: setImpressData and showEmptyView do
 * nothing while one is present, and showErrorView keeps them. getItemViewType returns each row's
 * cardType, so a row's view type is whatever buildDisplayList or the caller stored there.
 */
package com.dradenor.yike.home.gtc2.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.O000000o.O000000o.O00000o_2;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.dradenor.stat.EventStatistics;
import com.dradenor.yike.home.gtc2.GTC2StatKeys;
import com.dradenor.yike.home.gtc2.model.AdListData;
import com.dradenor.yike.home.gtc2.model.CourseCard;
import com.dradenor.yike.home.gtc2.model.CourseInfoResponse;
import com.dradenor.yike.home.gtc2.util.GtcLog;
import com.dradenor.yike.home.gtc2.util.GtcRequestHelper;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCCardView;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCEmptyView;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCErrorView;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCImpressView;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCTitleImg;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCTitleTxt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainGTCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MainGTCAdapter";

    /**
     * Rows in display order; getItemCount, getItemViewType and binding all read this list, and
     * every method that changes it ends with a notify call.
     */
    private List<CourseCard> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ViewGroup.LayoutParams cardLayoutParams;
    /**
     * Each flag is true once its section's title row has been put into items; buildDisplayList
     * reads and sets them, so a flag left true stops that section's title from being added again.
     */
    private volatile boolean hasLiveSection = false;
    private volatile boolean hasInProgressSection = false;
    private volatile boolean hasFinishedSection = false;
    private volatile boolean hasImpressSection = false;
    /**
     * Course ids, as strings, of live cards seen by buildDisplayList; cleared only in
     * insertCourseList, so ids accumulate across setCourseList and appendCourseList calls.
     */
    private Set<String> liveCourseIds = new HashSet<>();
    private O00000o_2.O000000o_2 impressConfig = new O00000o_2.O00000Oo_2();
    private List<CourseCard> reserveList = new ArrayList<CourseCard>();
    /**
     * Holds the very list given to setCourseList, so appendCourseList adds to the caller's list
     * and refreshData can rebuild from the first page plus all appended pages.
     */
    private List<CourseCard> sourceList = new ArrayList<>();


    public MainGTCAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // One shared instance reused for every card view in bindCardView: full width, height
        // wrapping the content.
        cardLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds display rows from raw cards, skipping nulls and cards whose nlLessonInfo has t007Tag
     * "1" or playType "3", "5" or "6". Any card that gets past the status mapping must have a
     * non-null sectionType, because it is compared with equals. Cards are changed in place:
     * sectionType and, for ads, cardType are overwritten.
     */
    private List<CourseCard> buildDisplayList(List<CourseCard> list) {
        List<CourseCard> dispalyList = new ArrayList<>();
        for (CourseCard courseInfo : list) {
            if (courseInfo == null || (courseInfo.nlLessonInfo != null && ("1".equals(courseInfo.nlLessonInfo.t007Tag) || "3".equals(courseInfo.nlLessonInfo.playType) || "5".equals(courseInfo.nlLessonInfo.playType) || "6".equals(courseInfo.nlLessonInfo.playType)))) {
                continue;
            }
            GtcLog.logger.e(TAG, hasLiveSection + "dealListData courseInfo.sectionType= " + courseInfo.sectionType);
            // courseStatus 1 maps to in_progress and 2 to finished; other values keep the incoming
            // sectionType, and live cards are never remapped.
            if (!"on_the_air".equals(courseInfo.sectionType) && courseInfo.clCourseInfo != null) {
                if (1 == courseInfo.clCourseInfo.courseStatus) {
                    courseInfo.sectionType = "in_progress";
                } else if (2 == courseInfo.clCourseInfo.courseStatus) {
                    courseInfo.sectionType = "finished";
                }
            }
            if (courseInfo.sectionType.equals("on_the_air")) {
                // 记录正在直播列表中courseid，以防后面还有老的相同课程
                String liveCourseId = "";
                if (courseInfo.nlCourseInfo != null) {
                    liveCourseId = liveCourseId + courseInfo.nlCourseInfo.courseId;
                }
                if (!TextUtils.isEmpty(liveCourseId)) {
                    liveCourseIds.add(liveCourseId);
                }
                if (!hasLiveSection) {
                    CourseCard titleInfo = new CourseCard();
                    titleInfo.cardType = ITEM_TYPE_TITLE;
                    titleInfo.sectionType = "on_the_air";
                    titleInfo.sectionTitle = "正在直播";
                    dispalyList.add(titleInfo);
                    hasLiveSection = true;
                    GtcLog.logger.e(TAG, "正在直播插入数据");
                }

            } else if (courseInfo.sectionType.equals("in_progress")) {
                // 此处防止老的相同课程与直播列表中的相互冲突
                if (courseInfo.clCourseInfo == null || liveCourseIds.contains("" + courseInfo.clCourseInfo.courseId)) {
                    continue;
                }
                if (!hasInProgressSection) {
                    CourseCard titleInfo = new CourseCard();
                    titleInfo.cardType = ITEM_TYPE_TITLE;
                    titleInfo.sectionType = "in_progress";
                    titleInfo.sectionTitle = "进行中";
                    dispalyList.add(titleInfo);
                    hasInProgressSection = true;
                }
            } else if (courseInfo.sectionType.equals("finished")) {
                if (!hasFinishedSection) {
                    CourseCard titleInfo = new CourseCard();
                    titleInfo.cardType = ITEM_TYPE_TITLE;
                    titleInfo.sectionType = "in_progress";
                    titleInfo.sectionTitle = "已完结";
                    dispalyList.add(titleInfo);
                    hasFinishedSection = true;
                }
            } else if (courseInfo instanceof AdListData.AdItem) {
                if (!hasImpressSection) {
                    AdListData.AdItem titleInfo = new AdListData.AdItem();
                    titleInfo.cardType = ITEM_TYPE_IMPRESS_TITLE;
                    titleInfo.sectionType = "impress";
                    dispalyList.add(titleInfo);
                    hasImpressSection = true;
                }
                courseInfo.sectionType = "impress";
                courseInfo.cardType = ITEM_TYPE_IMPRESS;
            }
            // Cards with any other sectionType are added with their own cardType and no title row.
            dispalyList.add(courseInfo);
        }
        return dispalyList;
    }

    // 设置首屏数据
    public void setCourseList(List<CourseCard> courseList) {
        sourceList = courseList;
        if (!hasLiveSection) {
            items.clear();
            hasLiveSection = false;
        }
        // 只保留正在直播的数据
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!items.get(i).sectionType.equals("on_the_air")) {
                items.remove(i);
            }
        }
        hasInProgressSection = false;
        hasFinishedSection = false;
        hasImpressSection = false;

        items.addAll(buildDisplayList(courseList));
        notifyDataSetChanged();
    }

    // 追加数据
    public void appendCourseList(List<CourseCard> courseList) {
        // Built with the current flags, so a section already titled gets no second title. The
        // inserted range starts at the old size: 10 rows plus 4 new ones notifies positions 10 to
        // 13.
        if (sourceList != null) {
            sourceList.addAll(courseList);
        }
        List<CourseCard> appendList = buildDisplayList(courseList);
        int start = items.size();
        items.addAll(appendList);
        notifyItemRangeInserted(start, appendList.size());
    }

    // 用保存的原始数据重新设置列表
    public void refreshData() {
        // Rebuilds from the stored source; cards already retagged pass through again, ads now
        // carrying "impress" fall to the ad branch.
        if (sourceList != null && sourceList.size() > 0) {
            setCourseList(sourceList);
        }
    }

    // 插播直播填数据
    public void insertCourseList(List<CourseCard> courseList) {
        GtcLog.logger.d(TAG, "insertData");

        liveCourseIds.clear();
        if (courseList == null) {
            GtcLog.logger.e(TAG, "courseList null");
            return;
        }
        GtcLog.logger.e(TAG, "1->insertData " + courseList.size());

        boolean shouldRetrun = false;
        // An empty list while any ad, empty or error row is shown changes nothing; with only
        // course sections shown, an empty list still goes on and removes the live rows.
        for (int i = items.size() - 1; i >= 0; i--) {
            CourseCard courseInfo = items.get(i);
            if (("impress".equals(courseInfo.sectionType) || TYPE_MIDDLE_ERROR == courseInfo.cardType || TYPE_MIDDLE_EMPTY == courseInfo.cardType)
                    && courseList.size() == 0) {
                shouldRetrun = true;
                break;
            }
        }
        if (shouldRetrun) {
            GtcLog.logger.e(TAG, "courseList.size() == 0");
            return;
        }
        // Removes the old live rows, ads and placeholders and resets the live and ad flags so
        // their titles are emitted again.
        for (int i = items.size() - 1; i >= 0; i--) {
            CourseCard courseInfo = items.get(i);
            if ("on_the_air".equals(courseInfo.sectionType) || "impress".equals(courseInfo.sectionType) || TYPE_MIDDLE_EMPTY == courseInfo.cardType || TYPE_MIDDLE_ERROR == courseInfo.cardType) {
                items.remove(i);
            }
        }
        hasLiveSection = false;
        hasImpressSection = false;
        List<CourseCard> courseCardList = buildDisplayList(courseList);
        // Runs after buildDisplayList has filled liveCourseIds, so any remaining row whose
        // clCourseInfo id matches a new live course is removed, whatever its section.
        for (int i = items.size() - 1; i >= 0; i--) {
            CourseCard courseInfo = items.get(i);
            if (courseInfo != null && courseInfo.clCourseInfo != null && liveCourseIds.contains("" + courseInfo.clCourseInfo.courseId)) {
                items.remove(i);
            }
        }
        GtcLog.logger.d(TAG, "2->insertData:" + courseCardList.size());
        // Prepending at index 0 puts the live block above all remaining rows.
        items.addAll(0, courseCardList);
        notifyDataSetChanged();
    }

    // 设置广告数据
    public void setImpressData(List<? extends CourseCard> impList) {
        if (containsLiveSection()) {
            return;
        }
        items.clear();
        hasLiveSection = false;
        hasInProgressSection = false;
        hasFinishedSection = false;
        hasImpressSection = false;
        List<CourseCard> impressCardList = buildDisplayList((List<CourseCard>) impList);
        items.addAll(impressCardList);
        GtcLog.logger.d(TAG, "setImpData " + items.size());
        notifyDataSetChanged();
    }

    /**
     * 是否包含当前直播限制
     */
    private boolean containsLiveSection() {
        // Any row whose sectionType is on_the_air counts, the live title row included.
        for (int i = items.size() - 1; i >= 0; i--) {
            if ("on_the_air".equals(items.get(i).sectionType)) {
                GtcLog.logger.e(TAG, "contain live,no need");
                return true;
            }
        }
        return false;
    }

    /**
     * The statistics event is sent only when the placeholder is actually shown; the single row has
     * cardType TYPE_MIDDLE_EMPTY and no section.
     */
    public void showEmptyView() {
        if (containsLiveSection()) {
            return;
        }

        EventStatistics.TrackSender.send(GTC2StatKeys.viewHitEventKey, new String[]{GTC2StatKeys.hitTypeKey6, "1"});

        items.clear();
        hasLiveSection = false;
        hasInProgressSection = false;
        hasFinishedSection = false;
        hasImpressSection = false;
        CourseCard card = new CourseCard();
        card.cardType = TYPE_MIDDLE_EMPTY;
        items.add(card);
        GtcLog.logger.e(TAG, "setEmptyView");
        notifyDataSetChanged();
    }

    /**
     * Unlike showEmptyView, keeps the live rows and appends the error row after them;
     * hasLiveSection is recomputed from what remains.
     */
    public void showErrorView() {
        hasLiveSection = containsLiveSection();
        hasInProgressSection = false;
        hasFinishedSection = false;
        hasImpressSection = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!items.get(i).sectionType.equals("on_the_air")) {
                items.remove(i);
            }
        }
        CourseCard card = new CourseCard();
        card.cardType = TYPE_MIDDLE_ERROR;
        items.add(card);
        GtcLog.logger.e(TAG, "setErrorView");
        notifyDataSetChanged();

    }

    /**
     * Stored in CourseCard.cardType and returned as RecyclerView view types, so the values must
     * stay distinct.
     */
    private final static int ITEM_TYPE_TITLE = 0;
    private final static int ITEM_TYPE_CARD = 1;
    private final static int ITEM_TYPE_IMPRESS = 3;
    private final static int ITEM_TYPE_IMPRESS_TITLE = 2;
    private final static int TYPE_MIDDLE_EMPTY = 4;
    private final static int TYPE_MIDDLE_ERROR = 5;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Title, ad title and empty views get full-span params so they stretch across every grid
        // column; card and ad views sit in a single column. Any other cardType value reaches the
        // null return.
        switch (viewType) {
            case ITEM_TYPE_TITLE:
                MainGTCTitleTxt titleView = new MainGTCTitleTxt(parent.getContext());
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                TitleTxtViewHolder titleViewHolder = new TitleTxtViewHolder(titleView);
                titleViewHolder.itemView.setLayoutParams(params);
                return titleViewHolder;

            case ITEM_TYPE_CARD:
                MainGTCCardView cardView = new MainGTCCardView(parent.getContext());
                ItemHolder itemHolder = new ItemHolder(cardView);
                itemHolder.itemView.requestFocus();
                return itemHolder;

            case ITEM_TYPE_IMPRESS_TITLE:
                MainGTCTitleImg titleImg = new MainGTCTitleImg(parent.getContext());
                StaggeredGridLayoutManager.LayoutParams params1 = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.setFullSpan(true);
                ItemHolder imgViewHolder = new ItemHolder(titleImg);
                imgViewHolder.itemView.setLayoutParams(params1);
                return imgViewHolder;

            case ITEM_TYPE_IMPRESS:
                MainGTCImpressView impressView = new MainGTCImpressView(parent.getContext());
                ImpressViewHolder impViewHolder = new ImpressViewHolder(impressView);
                return impViewHolder;

            case TYPE_MIDDLE_EMPTY: {
                MainGTCEmptyView emptyView = new MainGTCEmptyView(parent.getContext());
                // The empty placeholder fills the parent's height as well as its width.
                StaggeredGridLayoutManager.LayoutParams emptyParams = new StaggeredGridLayoutManager.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                emptyParams.setFullSpan(true);
                ItemHolder viewHolder = new ItemHolder(emptyView);
                viewHolder.itemView.setLayoutParams(emptyParams);
                return viewHolder;
            }
            case TYPE_MIDDLE_ERROR: {
                // Layout params are set at bind time in applyEmptyLayout, since its height depends
                // on how many rows are shown.
                MainGTCErrorView errorView = new MainGTCErrorView(parent.getContext());
                return new ItemHolder(errorView);
            }

        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Every holder created here extends ItemHolder; empty and ad title rows need no binding.
        if (viewHolder instanceof ItemHolder) {
            CourseCard courseInfo = items.get(position);
            switch (courseInfo.cardType) {
                case TYPE_MIDDLE_EMPTY:
                    break;

                case TYPE_MIDDLE_ERROR:
                    applyEmptyLayout(viewHolder.itemView);
                    break;

                case ITEM_TYPE_TITLE:
                    GtcLog.logger.e(TAG, "onBindViewHolder bindTitleView");
                    bindTitleView((TitleTxtViewHolder) viewHolder, courseInfo);
                    break;

                case ITEM_TYPE_IMPRESS:
                    bindImpressView((ImpressViewHolder) viewHolder, courseInfo);
                    break;

                case ITEM_TYPE_CARD:
                    GtcLog.logger.e(TAG, "onBindViewHolder ITEM_TYPE_CARD");
                    bindCardView(position, viewHolder.itemView, courseInfo);
                    break;

            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null row reports ITEM_TYPE_CARD.
        CourseCard courseInfo = items.get(position);
        if (courseInfo == null) {
            return ITEM_TYPE_CARD;
        }
        return courseInfo.cardType;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Text title holder; setTitle writes the section title into the view found by id.
     */
    public class TitleTxtViewHolder extends ItemHolder {
        TextView titleView;

        public TitleTxtViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_gtc_m_title_txt);
        }

        public void setTitle(String text) {
            titleView.setText(text);
        }
    }

    /**
     * Ad holder around one RecyclingImageView; bind sizes the row and wires its click.
     */
    public class ImpressViewHolder extends ItemHolder {
        RecyclingImageView image;

        public ImpressViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.id_gtc_m_impress_img);
        }

        public void bind(final CourseCard data) {
            final AdListData.AdItem item = (AdListData.AdItem) data;
            // Runs on every bind, so it repeats each time the row is recycled and bound again.
            GtcRequestHelper.preload(item.rdposturl);
            // Height keeps a 172:328 ratio to the width. Phone: a 1080 px screen gives 1080 × 172
            // / 328 = 566 px. Tablet: two columns of (screen − 80dp) / 2, e.g. (2000 − 160) / 2 =
            // 920 px, giving 482 px.
            if (DensityUtil.isTablet(AppContextHolder.getContext())) {
                float realW = 1.0F * (DensityUtil.getScreenWidth() - DensityUtil.dp2px(80)) / 2;
                int realH = (int) (1.0F * realW * 172 / 328);
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realH);
                itemView.setLayoutParams(params);
            } else {
                int realH = (int) (1.0F * DensityUtil.getScreenWidth() * 172 / 328);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realH);
                itemView.setLayoutParams(params);
            }
            image.bind(item.img, R.drawable.gtc_m_default_bg_share, R.drawable.gtc_m_default_bg_share, null);

            // A click sends a statistics event with click type "3", passes thirdclickurl to
            // preload, then opens adurl from the top activity; exceptions from the jump are caught
            // and printed so they do not escape the click handler.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventStatistics.TrackSender.send(GTC2StatKeys.cellHitEventKey, new String[]{GTC2StatKeys.clickTypeKey, "3"});
                    GtcRequestHelper.preload(((AdListData.AdItem) data).thirdclickurl);
                    try {
                        LivePageJumpHelper.pageJump(LiveContext.getTopActivity(), item.adurl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    private void bindTitleView(TitleTxtViewHolder viewHolder, CourseCard courseInfo) {
        viewHolder.setTitle(courseInfo.sectionTitle);
        GtcLog.logger.e(TAG, "onBindViewHolder bindTitleView " + courseInfo.sectionTitle);
    }

    /**
     * The shared params are reapplied on each bind before setData.
     */
    private void bindCardView(int position, View itemView, CourseCard courseInfo) {
        if (itemView instanceof MainGTCCardView) {
            itemView.setLayoutParams(cardLayoutParams);
            ((MainGTCCardView) itemView).setData(position, courseInfo);
        }
    }

    private void bindImpressView(ImpressViewHolder impressViewHolder, CourseCard courseInfo) {
        if (courseInfo instanceof AdListData.AdItem) {
            impressViewHolder.bind(courseInfo);
        }
    }

    /**
     * An error row that is the only row fills the grid; below live rows it is 300dp high with a
     * 50dp top margin. Both cases span all columns.
     */
    private void applyEmptyLayout(View insertView) {
        StaggeredGridLayoutManager.LayoutParams params;
        if (items != null && items.size() == 1) {
            params = new StaggeredGridLayoutManager.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new StaggeredGridLayoutManager.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(300));
            params.topMargin = DensityUtil.dp2px(50);
        }
        params.setFullSpan(true);
        insertView.setLayoutParams(params);
    }


    /**
     * Replaces the row at position with the converted card, leaving it untouched when conversion
     * yields null. The card is passed as the change payload; its cardType and sectionType come
     * from dataTransfer, not buildDisplayList, and liveCourseIds is not updated.
     */
    public void updateItem(int position, CourseInfoResponse response) {
        CourseCard courseCard = CourseInfoResponse.dataTransfer(response);
        if (courseCard == null) {
            GtcLog.logger.e(TAG, "---数据有问题");
            return;
        }
        items.set(position, courseCard);
        notifyItemChanged(position, courseCard);
    }

}
