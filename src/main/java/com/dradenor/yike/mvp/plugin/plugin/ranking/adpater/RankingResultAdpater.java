/*
 * Shows the final ranking: setData sorts the incoming groups by score, highest first, and each
 * bound row gets a name, a score and a bar sized against an 85 dp width. Rows whose score is among
 * the three highest distinct scores also get a medal icon, revealed on a staggered delay through a
 * shared Handler. The own group (selfGroupId) gets the taller, opaque style and its own bar image,
 * while other bars take an image from getRankImageRes, which reads selfPosition as last written
 * during binding. Pending reveal Runnables and chosen bar images are kept in view tags so a
 * recycled holder can cancel or reuse them.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking.adpater;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView;
import com.dradenor.yike.mvp.plugin.plugin.ranking.RankingPlugin;
import com.dradenor.yike.mvp.plugin.plugin.ranking.model.RankingData;
import com.dradenor.yike.mvp.plugin.plugin.ranking.view.RoundOvalImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankingResultAdpater extends RecyclerView.Adapter {
    private Context context;
    /**
     * Created on the constructing thread's Looper; reveal Runnables are posted to it, and a bind
     * removes any reveal its holder still has pending.
     */
    private Handler handler;
    private long selfGroupId;

    /**
     * Cleared and refilled, already sorted, on each setData, so getRankIndex can count distinct
     * scores by walking it in order.
     */
    private List<RankingData.Ranking> rankings = new ArrayList<>();

    private int[] progressDrawables = {
            2131234340,
            2131234341,
            2131234342,
            2131234343,
            2131234344
    };

    /**
     * Icons for dense ranks 0, 1 and 2 as returned by getRankIndex.
     */
    private int[] rankIconRes = {2131231983, 2131231984, 2131231985};
    private int selfImageRes = 2131234360;
    /**
     * Position of the own row, written when that row is bound; 0 until then.
     */
    private int selfPosition;

    public RankingResultAdpater(Context context, long selfId) {
        handler = new Handler();
        this.context = context;
        this.selfGroupId = selfId;
    }

    public void setData(List<RankingData.Ranking> newRank) {
        RankingPlugin.logger.d("setData", "更新结果Adapter的数据", newRank);
        // Every call replaces the whole list; a null or empty input leaves it empty.
        this.rankings.clear();
        if (newRank != null) {
            List<RankingData.Ranking> sorted = sortRankings(newRank);
            if (sorted != null) {
                rankings.addAll(sorted);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 按分数从高到低排序，分数相同时根据自己组的总分调整顺序
     */
    private List<RankingData.Ranking> sortRankings(List<RankingData.Ranking> list) {
        if (list != null && list.size() > 0) {
            // Sorts the caller's list in place and returns that same list.
            Collections.sort(list, new Comparator<RankingData.Ranking>() {
                @Override
                public int compare(RankingData.Ranking left, RankingData.Ranking right) {
                    int v = right.score - left.score;
                    // On equal scores with the own group on the left, the negated totalScore is
                    // returned, so a positive total puts the own group first; with the own group
                    // on the right, the tie returns 0.
                    if (v == 0) {
                        if (left.groupId == selfGroupId) {
                            return 0 - left.totalScore;
                        }
                    }
                    return v;
                }
            });
            return list;
        }
        return null;
    }

    public RankingRsultHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131559519, parent, false);
        return new RankingRsultHolder(v);
    }

    public void bindHolder(final RankingRsultHolder holder, final int position) {
        final RankingData.Ranking rank = rankings.get(position);
        // 设置排名标记
        final int rankIndex = getRankIndex(rank.score);
        // A reveal still pending from an earlier bind of this holder is dropped.
        Object pending = holder.rankIcon.getTag();
        if (pending instanceof Runnable) {
            handler.removeCallbacks((Runnable) pending);
            holder.rankIcon.setTag(null);
        }
        // A score outside the top three distinct scores keeps the icon invisible.
        if (rankIndex >= 0 && rankIndex <= 2) {
            if (holder.rankIcon.getVisibility() != View.VISIBLE) {
                // Only a hidden icon is scheduled; one already visible is given the image for its
                // rank. The delay is 700 + 100 * position ms, e.g. 900 ms at position 2, so icons
                // appear top to bottom.
                Runnable reveal = new Runnable() {
                    @Override
                    public void run() {
                        holder.rankIcon.setTag(null);
                        holder.rankIcon.setVisibility(View.VISIBLE);
                        holder.rankIcon.setImageResource(rankIconRes[rankIndex]);
                        holder.rankIcon.startAnimation(AnimationUtils.loadAnimation(context, 2130772107));
                    }
                };
                holder.rankIcon.setTag(reveal);
                handler.postDelayed(reveal, 700 + 100 * position);

            } else {
                holder.rankIcon.setImageResource(rankIconRes[rankIndex]);
            }
        } else {
            holder.rankIcon.setVisibility(View.INVISIBLE);
        }

        holder.nameText.setText(rank.groupName);
        holder.scoreText.setText("" + rank.score);
        int percent = 0;
        // A totalScore of 0 or less keeps the bar at 0 percent; otherwise, e.g., score 45 of 90
        // gives 50.
        if (rank.totalScore > 0) {
            percent = (int) (rank.score * 1.0f / rank.totalScore * 100);
        }

        // Both branches set the same properties because a recycled holder may switch between the
        // own row and other rows.
        if (rank.groupId == selfGroupId) {
            holder.barContainer.getLayoutParams().height = DensityUtil.dp2px(context, 8f);
            holder.barContainer.setLayoutParams(holder.barContainer.getLayoutParams());

            holder.barBackground.setAlpha(1f);
            holder.barBackground.setRoundRadius(DensityUtil.dp2px(4f));
            holder.barBackground.getLayoutParams().height = DensityUtil.dp2px(context, 8f);

            holder.progressBar.setAlpha(1f);
            holder.progressBar.getLayoutParams().height = DensityUtil.dp2px(context, 8f);

            holder.nameText.setAlpha(1f);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            holder.barContainer.getLayoutParams().height = DensityUtil.dp2px(context, 4f);
            holder.barContainer.setLayoutParams(holder.barContainer.getLayoutParams());

            holder.barBackground.setAlpha(0.5f);
            holder.barBackground.setRoundRadius(DensityUtil.dp2px(2f));
            holder.barBackground.getLayoutParams().height = DensityUtil.dp2px(context, 4f);

            holder.progressBar.setAlpha(0.5f);
            holder.progressBar.getLayoutParams().height = DensityUtil.dp2px(context, 4f);

            holder.nameText.setAlpha(0.5f);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }

        // The bar is resized on every bind, so a reused view does not keep the width of an
        // earlier row.
        setProgressWidth(percent, holder.barBackground);

        int rankImageRes;
        if (rank.groupId == selfGroupId) {
            // Written before later rows compute their images, so rows bound after this one use the
            // updated position.
            selfPosition = position;
            holder.barBackground.setImageResource(selfImageRes);
        } else {
            // 进度条样式缓存在 tag 中
            Object imageRes = holder.barBackground.getTag();
            // The tag belongs to the holder, not the group, so it is reused only when it matches
            // the style for this position.
            rankImageRes = getRankImageRes(position);
            // Example: a holder tagged with one image and now bound at a position that maps to
            // another gets the new image and a new tag.
            if (imageRes == null || (Integer) imageRes != rankImageRes) {
                holder.barBackground.setImageResource(rankImageRes);
                holder.barBackground.setTag(rankImageRes);
            } else {
                rankImageRes = (Integer) imageRes;
                holder.barBackground.setImageResource(rankImageRes);
            }
        }
    }

    private int getViewWidth(RoundOvalImageView barBackground) {
        if (barBackground == null) {
            return 0;
        }
        return barBackground.getWidth();
    }

    /**
     * Same sizing as the progress list but against 85 dp: 50 percent gives half of 85 dp, and
     * anything over 100 is held at full width.
     */
    private void setProgressWidth(int progress, RoundOvalImageView progressBar) {
        if (progress > 100) {
            progress = 100;
        }
        float pro = progress / 100.f;
        int width = DensityUtil.dp2px(85f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        lp.width = (int) (width * pro);
        progressBar.setLayoutParams(lp);
        progressBar.postInvalidate();
    }

    private int getRankImageRes(int rank) {
        // Same rule as the progress list: rows above the own row use their index, and rows below
        // shift up one, both capped at the fifth image.
        if (rank < 0) {
            rank = 0;
        }
        // 判断自己的排名，决定进度的样式
        if (rank < selfPosition) {
            return progressDrawables[Math.min(progressDrawables.length - 1, rank)];
        } else {
            return progressDrawables[Math.min(progressDrawables.length - 1, Math.max(rank - 1, 0))];
        }
    }

    /**
     * Returns the dense rank of a score by walking the sorted list and counting each change of
     * score before the first match. With scores 90, 90, 80, 70, a score of 90 gives 0, 80 gives 1
     * and 70 gives 2. A score not in the list returns the number of distinct scores if that is at
     * most 2, otherwise -1.
     */
    private int getRankIndex(int score) {
        int index = 0;
        int s;
        // Starts at -1, so the first row counts as a new score unless its score is -1.
        int cs = -1;
        for (RankingData.Ranking ranking : rankings) {
            s = ranking.score;
            if (score == s) {
                return index;
            }
            if (cs != s) {
                index++;
            }
            cs = s;
        }
        return index <= 2 ? index : -1;
    }

    @Override
    public int getItemCount() {
        return rankings != null ? rankings.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RankingRsultHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * barBackground is bound to the progress_bar view and progressBar to progress_bar_background;
     * bindHolder sizes and styles barBackground.
     */
    public static class RankingRsultHolder extends RecyclerView.ViewHolder {
        public ImageView rankIcon;
        public TextView nameText;
        public TextView scoreText;
        public RoundCornerImageView progressBar;
        public RoundOvalImageView barBackground;
        public RelativeLayout barContainer;

        public RankingRsultHolder(View itemView) {
            super(itemView);
            rankIcon = (ImageView) itemView.findViewById(R.id.rank_icon);
            nameText = (TextView) itemView.findViewById(R.id.group_name);
            scoreText = (TextView) itemView.findViewById(R.id.score);
            progressBar = (RoundCornerImageView) itemView.findViewById(R.id.progress_bar_background);
            barBackground = (RoundOvalImageView) itemView.findViewById(R.id.progress_bar);
            barContainer = (RelativeLayout) itemView.findViewById(R.id.score_bar);
        }
    }
}
