/*
 * Lays out and binds a row of game tiles in a RecyclerView, each showing a remote icon, a locked
 * or selected variant, or a bundled fallback background. The host calls setSeriesList, which
 * caches the item count, and computeItemWidth, which stores a base width. Each bind then divides
 * that base width into a per-tile width using the cached count. The selected game code decides
 * which icon view and URL a tile uses, and SeriesIconLoadCallback finishes the tile when a remote
 * load succeeds or fails. A missing or failed URL falls back through bindIconState to a drawable
 * chosen by game code.
 */
package com.galdetix.gamezonesdk.game.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.util.ImageLoader;
import com.galdetix.gamezonesdk.util.ScreenUtils;
import com.galdetix.gamezonesdk.util.DensityUtils;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.bean.SeriesInfo;
import com.galdetix.gamezonesdk.callback.ImageLoadCallback;
import com.galdetix.gamezonesdk.game.view.StrokeTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏选择adapter
 */
public class SeriesGameListAdapter extends RecyclerView.Adapter {

    /**
     * Above this many items the base width is split into 4.5 shares, so 4.5 tiles fill it; see
     * adjustItemWidth.
     */
    public static final int UPPER_COUNT_LIMIT = 4;
    /**
     * Below this many items the base width is split into this value minus one, that is 2 shares.
     */
    public static final int LOWER_COUNT_LIMIT = 3;

    private LayoutInflater inflater;
    private List<SeriesInfo> seriesList = new ArrayList<>();
    /**
     * Never null after setSelectedGameCode, so bind can call equals on it directly.
     */
    private String selectedGameCode = "";//当前已选中游戏

    /**
     * Cached by setSeriesList; adjustItemWidth reads this, not the live list size, so it goes
     * stale if the list changes without another setSeriesList call.
     */
    private int itemCount;//列表item条数
    /**
     * Set only by computeItemWidth; while it is 0, adjustItemWidth leaves item widths unchanged.
     */
    private int itemWidth;//计算的item宽度

    private int screenWidth;//屏幕宽度
    private OnSeriesGameClickCallback clickCallback;

    public interface OnSeriesGameClickCallback {
        void onClickSeriesGame(SeriesInfo info, int position);
    }

    public SeriesGameListAdapter(OnSeriesGameClickCallback callback) {
        clickCallback = callback;
        screenWidth = ScreenUtils.getScreenWidth();
        if (screenWidth == 0) {
            screenWidth = DensityUtils.dp2px(360f);//默认360dp
        }
        // Inflates with the application from GameZoneSdk rather than with the parent view's
        // context.
        inflater = LayoutInflater.from(GameZoneSdk.getApplication());
    }

    @Override
    public int getItemCount() {
        // Null-safe because setSeriesList accepts a null list.
        return seriesList == null ? 0 : seriesList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Out-of-range positions and a null list are ignored rather than throwing.
        if (position < 0) {
            return;
        }
        if (seriesList == null || position >= seriesList.size()) {
            return;
        }

        if (viewHolder instanceof SeriesGameViewHolder) {
            SeriesInfo info = seriesList.get(position);
            viewHolder.setIsRecyclable(false);//禁止复用
            ((SeriesGameViewHolder) viewHolder).bind(info, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new SeriesGameViewHolder(inflater.inflate(
                R.layout.game_sdk_layout_rv_item_series_game, viewGroup, false));
    }

    public void setSeriesList(List<SeriesInfo> seriesList) {
        // The list is stored by reference, and itemCount is refreshed only here.
        this.seriesList = seriesList;
        itemCount = getItemCount();
    }

    public void setSelectedGameCode(String selectedGameCode) {
        this.selectedGameCode = selectedGameCode;
        // Null is turned into "", meaning no game is selected.
        if (this.selectedGameCode == null) {
            this.selectedGameCode = "";
        }
    }

    public List<SeriesInfo> getSeriesList() {
        return seriesList;
    }

    class SeriesGameViewHolder extends RecyclerView.ViewHolder {
        private StrokeTextView titleView;
        private ImageView iconView;
        private ImageView errorIconView;
        private ImageView selectIconView;
        private ImageView lockIconView;

        public SeriesGameViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_rv_item_series_game_title);
            iconView = itemView.findViewById(R.id.iv_series_icon);
            errorIconView = itemView.findViewById(R.id.iv_series_icon_error);
            selectIconView = itemView.findViewById(R.id.iv_series_icon_select);
            lockIconView = itemView.findViewById(R.id.iv_series_icon_lock);
        }

        public void bind(final SeriesInfo info, final int position) {
            // Width is applied before the null check, so a tile without data still takes its share
            // of the row.
            adjustItemWidth();
            if (info == null) {
                return;
            }
            String title = info.name;
            // A selected tile shows only the select icon, and its title is hidden once an image or
            // fallback arrives (see bindIconState and onResourceReady).
            if (selectedGameCode.equals(info.gameCode)) {//选中状态
                lockIconView.setVisibility(View.GONE);
                selectIconView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(info.selectIconUrl)) {
                    bindIconState(selectIconView, errorIconView, titleView, true, info);//无图标地址时使用本地背景
                } else {
                    ImageLoader.loadImage(selectIconView, info.selectIconUrl,
                            new SeriesIconLoadCallback(selectIconView, errorIconView, titleView, true, info));
                }
            } else {//未选中状态
                // Locked tiles keep their normal icon but show the lock icon and replace the name
                // with the lock text.
                if (info.judgeLockStates()) {//锁定状态
                    lockIconView.setVisibility(View.VISIBLE);
                    title = GameZoneSdk.getApplication().getString(R.string.game_sdk_lock_txt);
                } else {
                    lockIconView.setVisibility(View.GONE);
                }
                selectIconView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(info.iconUrl)) {
                    bindIconState(iconView, errorIconView, titleView, false, info);
                } else {
                    ImageLoader.loadImage(iconView, info.iconUrl,
                            new SeriesIconLoadCallback(iconView, errorIconView, titleView, false, info));
                }
            }

            // An empty title leaves the view's previous text in place, because nothing is cleared.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            // The listener captures the position from bind time, so it reports where the tile was
            // when last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.onClickSeriesGame(info, position);
                    }
                }
            });
        }

        /**
         * 计算item宽度
         */
        private void adjustItemWidth() {
            int adjustItemWidth = itemWidth;
            float totalScale = itemCount;
            // Example: 6 items give totalScale 4.5, and 0, 1 or 2 items give 2, while 3 or 4 use
            // the count itself.
            if (itemCount > UPPER_COUNT_LIMIT) {//超出上限条数
                totalScale = UPPER_COUNT_LIMIT + 0.5f;
            } else if (itemCount < LOWER_COUNT_LIMIT) {//小于设定条数
                totalScale = LOWER_COUNT_LIMIT - 1f;
            }
            // The 26dp matches the right padding computeItemWidth sets on the RecyclerView.
            // Example: if itemWidth is 900px and dp2px(26f) gives 78px, then 822 / 4.5 = 182.67,
            // truncated to 182px per tile.
            adjustItemWidth -= DensityUtils.dp2px(26f);
            // Skips resizing when computeItemWidth was never called or the base width is not wider
            // than 26dp.
            if (adjustItemWidth > 0) {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = (int) (adjustItemWidth / totalScale);
                itemView.setLayoutParams(params);
            }
        }
    }

    /**
     * 计算item 最终宽度
     */
    public int computeItemWidth(int size, RecyclerView recyclerView) {
        // Upper bound for the preset widths below: the screen width less 46dp and 18dp.
        int maxItemWidth = screenWidth
                - DensityUtils.dp2px(46f)
                - DensityUtils.dp2px(18f);
        int standardWidth;//标准item宽度
        // Each branch picks a preset row width by item count and sets a 26dp right padding on the
        // RecyclerView, which adjustItemWidth also subtracts.
        if (size > UPPER_COUNT_LIMIT) {//超出上限条数
            if (recyclerView != null) {
                recyclerView.setPadding(0, 0, DensityUtils.dp2px(26f), 0);
            }
            standardWidth = DensityUtils.dp2px(298f);//四个半
        } else if (size < LOWER_COUNT_LIMIT) {//小于设定条数
            if (recyclerView != null) {
                recyclerView.setPadding(0, 0, DensityUtils.dp2px(26f), 0);
            }
            standardWidth = DensityUtils.dp2px(133f);//两个
        } else {
            if (recyclerView != null) {
                recyclerView.setPadding(0, 0, DensityUtils.dp2px(26f), 0);
            }
            if (size == UPPER_COUNT_LIMIT) {
                standardWidth = DensityUtils.dp2px(254f);//四个
            } else {
                standardWidth = DensityUtils.dp2px(193f);//三个
            }
        }

        // Example: on a 360dp screen the cap is 296dp, so a 5-item list gets 296dp instead of its
        // 298dp preset. Lists of 2, 3 or 4 items keep their 133, 193 or 254dp presets.
        if (standardWidth > maxItemWidth) {
            itemWidth = maxItemWidth;
        } else {
            itemWidth = standardWidth;
        }
        // Also kept in itemWidth so that later binds size their tiles from it.
        return itemWidth;
    }

    /**
     * 判断是否是其他游戏项
     */
    public boolean isOtherGame(String gameCode) {
        // True only for a non-null code that differs from the selected one; with no selection
        // (""), any non-empty code counts as other.
        return gameCode != null && !gameCode.equals(selectedGameCode);
    }

    /**
     * 根据gameCode 返回button icon 背景
     */
    public static int getButtonBackgroundRes(String gameCode, boolean isSelectedState) {
        // Returns 0 for an empty or unrecognised code, which bindIconState treats as having no
        // bundled fallback.
        if (!TextUtils.isEmpty(gameCode)) {
            if ("2345zy_farm".equals(gameCode)) {
                return isSelectedState ? R.drawable.game_sdk_btn_nongchang_select
                        : R.drawable.game_sdk_btn_nongchang;
            } else if ("2345zy_aquafarm".equals(gameCode)) {
                return isSelectedState ? R.drawable.game_sdk_btn_yutang_select
                        : R.drawable.game_sdk_btn_yutang;
            } else if ("2345zy_orchard".equals(gameCode)) {
                return isSelectedState ? R.drawable.game_sdk_btn_guoyuan_select
                        : R.drawable.game_sdk_btn_guoyuan;
            } else if ("2345zy_walk".equals(gameCode)) {
                return isSelectedState ? R.drawable.game_sdk_btn_zoulu_select
                        : R.drawable.game_sdk_btn_zoulu;
            }
        }
        return 0;
    }

    /**
     * 图标加载失败状态
     */
    public static void bindIconState(ImageView iconView, View errorView, View titleView,
                                     boolean isSelectedState, SeriesInfo info) {
        // Does nothing if any argument is null, for example when the weakly held views of a load
        // callback are already gone.
        if (iconView != null && errorView != null && titleView != null && info != null) {
            int backgroundRes = getButtonBackgroundRes(info.gameCode, isSelectedState);
            // When a bundled drawable exists it is shown, and both URLs on info are then cleared
            // so later binds of this item skip remote loading and come straight here.
            if (backgroundRes != 0) {
                iconView.setBackgroundResource(backgroundRes);
                iconView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                if (isSelectedState) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
                //清空图片地址
                info.iconUrl = "";
                info.selectIconUrl = "";
            } else {
                // Without a drawable the error view and title are shown and the URLs are kept, so
                // the next bind tries the remote load again.
                iconView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * icon加载回调
     */
    private static class SeriesIconLoadCallback implements ImageLoadCallback {
        /**
         * Views are held weakly so a pending load does not keep them alive. Both call sites pass
         * errorIconView as placeholder.
         */
        private WeakReference<ImageView> iconRef;
        private WeakReference<View> placeholderRef;
        private WeakReference<View> titleRef;

        private boolean isSelectedState;//是否选中状态
        /**
         * Held strongly because a failed load passes it to bindIconState, which may clear its
         * URLs.
         */
        private SeriesInfo info;

        public SeriesIconLoadCallback(ImageView icon, View placeholder, View title, boolean isSelectedState,
                                      SeriesInfo info) {
            iconRef = new WeakReference<>(icon);
            placeholderRef = new WeakReference<>(placeholder);
            titleRef = new WeakReference<>(title);
            this.isSelectedState = isSelectedState;
            this.info = info;
        }

        /**
         * 从 WeakReference 中取出 ImageView 对象  ---- 避免内存泄露
         */
        private ImageView getImageView(WeakReference<ImageView> ref) {
            return ref != null ? ref.get() : null;
        }

        private View getView(WeakReference<View> ref) {
            return ref != null ? ref.get() : null;
        }

        @Override
        public boolean onLoadFailed() {
            // A failed load gets the same fallback as a missing URL, applied to whichever views
            // are still reachable.
            bindIconState(getImageView(iconRef), getView(placeholderRef), getView(titleRef),
                    isSelectedState, info);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource) {
            // Only the placeholder and title are updated here; the icon view is not touched.
            View placeholder = getView(placeholderRef);
            View title = getView(titleRef);
            if (placeholder != null && title != null) {
                placeholder.setVisibility(View.GONE);
                if (isSelectedState) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }
    }
}
