/*
 * Feeds a RecyclerView with one progress-bar row per group, keeping the first non-null list it
 * gets and afterwards merging only scores into those rows. setData chooses between clearing,
 * copying and merging; mergeScores matches rows by groupId and records how much absScore grew,
 * which bindHolder shows briefly as a "+N" label. bindHolder sizes each bar from score over
 * totalScore and draws the own group (selfGroupId) taller and opaque. It takes the other bars'
 * image from getRankImageRes, which reads selfPosition as last written during binding, and caches
 * each group's image after its first bind.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking.adpater;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView;
import com.dradenor.yike.mvp.plugin.plugin.ranking.RankingPlugin;
import com.dradenor.yike.mvp.plugin.plugin.ranking.model.RankingData;
import com.dradenor.yike.mvp.plugin.plugin.ranking.view.RoundOvalImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingProgressAdpater extends RecyclerView.Adapter {
    private Context context;

    /**
     * Group id whose row gets the emphasized style and selfImageRes instead of a ranked bar image.
     */
    private long selfGroupId;

    /**
     * Row order is fixed by the first list copied in setData; later updates only change scores
     * inside these objects and never add, remove or reorder rows.
     */
    private List<RankingData.Ranking> rankings = new ArrayList<>();

    /**
     * Bar images handed out by getRankImageRes; indexes past the last entry reuse the last one.
     */
    private int[] progressDrawables = {
            2131234340,
            2131234341,
            2131234342,
            2131234343,
            2131234344
    };
    private int selfImageRes = 2131234360;
    /**
     * Adapter position of the own group, written by bindHolder each time that row is bound; it
     * stays 0 until then, so before that every row takes the below-own-row branch in
     * getRankImageRes.
     */
    private int selfPosition;
    /**
     * Maps groupId to the bar image chosen on that group's first bind, so a group keeps its image
     * even when selfPosition later changes.
     */
    private Map<Long, Integer> imageResCache = new HashMap<>();


    public RankingProgressAdpater(Context context, long selfId) {
        this.context = context;
        this.selfGroupId = selfId;
    }

    /**
     * 更新数据
     */
    public void setData(List<RankingData.Ranking> newRank) {
        RankingPlugin.logger.d("setData", "更新进度Adapter的数据", newRank);
        // A null list clears everything; a list arriving while nothing is held is copied whole;
        // otherwise only scores merge, so groups not already held are ignored.
        if (newRank == null) {
            this.rankings.clear();
            notifyDataSetChanged();
        } else {
            if (this.rankings.isEmpty()) {
                this.rankings.addAll(newRank);
                notifyDataSetChanged();
            } else {
                mergeScores(newRank);
            }
        }
    }

    /**
     * 合并新数据中的分数，并记录分数增量
     */
    private synchronized void mergeScores(List<RankingData.Ranking> list) {
        if (list == null) {
            return;
        }
        // Each incoming entry is compared with every held row by groupId; an entry with no match
        // changes nothing.
        for (int i = 0; i < list.size(); i++) {
            RankingData.Ranking ranking2 = list.get(i);
            for (int j = 0; j < rankings.size(); j++) {
                RankingData.Ranking ranking = rankings.get(j);
                if (ranking.groupId == ranking2.groupId) {
                    // A lower incoming score leaves the row untouched, including its old upScore.
                    // Example: held score 10 with absScore 50 and incoming score 12 with absScore
                    // 58 gives upScore 8 and stores 12 and 58.
                    if (ranking2.score >= ranking.score) {
                        ranking.upScore = ranking2.absScore - ranking.absScore;
                        ranking.score = ranking2.score;
                        ranking.absScore = ranking2.absScore;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public RankingProgressHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131559517, parent, false);
        return new RankingProgressHolder(v);
    }

    /**
     * Binds one row: increment label, bar size and style, then bar image. Both style branches set
     * the same properties because a recycled holder may switch between the own row and other rows.
     */
    public void bindHolder(final RankingProgressHolder holder, final int position) {
        RankingData.Ranking rank = rankings.get(position);
        holder.nameText.setText(rank.groupName);
        // Only a positive increase is shown, e.g. "+8"; zero or a negative value shows an empty
        // label.
        holder.scoreText.setText(rank.upScore <= 0 ? "" : "+" + rank.upScore);
        holder.scoreText.setVisibility(View.VISIBLE);

        // The label is made visible on each bind and hidden again 1.5 s later.
        holder.scoreText.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.scoreText.setVisibility(View.INVISIBLE);
            }
        }, 1500);

        // Percent of the total, e.g. score 30 of totalScore 120 gives 25.0; it is cut to an int
        // before the bar is sized.
        float progress = rank.score * 1.0f / rank.totalScore * 100;
        if (rank.groupId == selfGroupId) {
            holder.barContainer.getLayoutParams().height = DensityUtil.dp2px(context, 8f);
            holder.barContainer.setLayoutParams(holder.barContainer.getLayoutParams());

            holder.progressBar.setAlpha(1f);
            holder.progressBar.setRoundRadius(DensityUtil.dp2px(4f));
            holder.progressBar.getLayoutParams().height = DensityUtil.dp2px(context, 8f);

            holder.barBackground.setAlpha(1f);
            holder.barBackground.getLayoutParams().height = DensityUtil.dp2px(context, 8f);

            holder.nameText.setAlpha(1f);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        } else {
            holder.barContainer.getLayoutParams().height = DensityUtil.dp2px(context, 4f);
            holder.barContainer.setLayoutParams(holder.barContainer.getLayoutParams());

            holder.progressBar.setAlpha(0.5f);
            holder.progressBar.setRoundRadius(DensityUtil.dp2px(2f));
            holder.progressBar.getLayoutParams().height = DensityUtil.dp2px(context, 4f);

            holder.barBackground.setAlpha(0.5f);
            holder.barBackground.getLayoutParams().height = DensityUtil.dp2px(context, 4f);

            holder.nameText.setAlpha(0.5f);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }

        setProgressWidth((int) progress, holder.progressBar);

        int rankImageRes;
        if (rank.groupId == selfGroupId) {
            // Written before any later row computes its image, so rows bound after this one use
            // the updated position.
            selfPosition = position;
            holder.progressBar.setImageResource(selfImageRes);
        } else {
            // 每个组的进度条样式只计算一次，之后从缓存中取
            if (!imageResCache.containsKey(rank.groupId)) {
                rankImageRes = getRankImageRes(position);
                holder.progressBar.setImageResource(rankImageRes);
                imageResCache.put(rank.groupId, rankImageRes);
            } else {
                rankImageRes = imageResCache.get(rank.groupId);
                holder.progressBar.setImageResource(rankImageRes);
            }
        }
    }

    /**
     * The bar width is that fraction of 100 dp, e.g. 25 gives a quarter of 100 dp; anything over
     * 100 is held at a full bar.
     */
    private void setProgressWidth(int progress, RoundOvalImageView progressBar) {
        if (progress > 100) {
            progress = 100;
        }
        float pro = progress / 100.f;
        int width = DensityUtil.dp2px(100f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        lp.width = (int) (width * pro);
        progressBar.setLayoutParams(lp);
        progressBar.postInvalidate();
    }

    /**
     * 获取对应进度条的样式
     *
     * @param rank 对应的位置
     */
    private int getRankImageRes(int rank) {
        // Rows above the own row use their own index, capped at the last of five. Rows below it shift up one to skip its slot
        // and are capped at the last of five. With selfPosition 2, positions 0, 1, 3, 4 and 6 get
        // images 0, 1, 2, 3 and 4.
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


    @Override
    public int getItemCount() {
        return rankings != null ? rankings.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RankingProgressHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Looks up the row's views once per inflated item so bindHolder can reuse them on every bind.
     */
    public class RankingProgressHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView scoreText;
        public RoundCornerImageView barBackground;
        public RoundOvalImageView progressBar;
        public RelativeLayout barContainer;

        public RankingProgressHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.group_name);
            scoreText = (TextView) itemView.findViewById(R.id.up_score);
            barBackground = (RoundCornerImageView) itemView.findViewById(R.id.progress_bar_background);
            progressBar = (RoundOvalImageView) itemView.findViewById(R.id.progress_bar);
            barContainer = (RelativeLayout) itemView.findViewById(R.id.score_bar);
        }
    }
}
