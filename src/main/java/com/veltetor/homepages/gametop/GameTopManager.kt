/*
 * Drives the home page's game recommendation panel. It requests game data over HTTP, shows either
 * a single-game card or a horizontal list, and tells the host fragment which panel height to use.
 * initGameTop finds the views in both holders and adds a top margin when the
 * gov_sites_display_pref preference is set. It then fetches once and registers on the Otto bus, so
 * each later GameTopStub or LoginEvent fetches again until onDestoryView unregisters. bindGameTop
 * picks the layout from the number of models, and night-mode changes are passed on to both
 * holders.
 */
package com.veltetor.homepages.gametop

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetor.IHomeControlService
import com.veltetor.R
import com.veltetor.base.bus.BusProvider
import com.veltetor.base.statistics.PropEvent
import com.veltetor.base.statistics.StatisticsReporter
import com.veltetor.base.util.ImageLoader
import com.veltetor.base.util.PreferenceUtils
import com.veltetor.base.util.ResourceUtils
import com.veltetor.compats.CompatBrowser
import com.veltetor.homepages.HomePageMainFragment
import com.veltetor.jump.JumpRouter
import com.veltetor.services.ServiceLocator
import com.veltetor.utils.GameTopRequest
import com.veltetor.utils.eventmodel.LoginEvent
import com.squareup.otto.Subscribe
import network.http.request.HttpRequestHelper

/**
 * 首页游戏推荐模块（包括网络请求）
 */
class GameTopManager(fragment: HomePageMainFragment, var nightMode: Boolean) {

    /**
     * Preference name that is read when the manager is built and cleared by the first
     * fetchGameTop.
     */
    val key = "isFirstFetchGameTop"
    var homePageMainFragment: HomePageMainFragment = fragment
    /**
     * Defaults to true when the preference has never been written, so the first fetch after a
     * fresh install sends firstPull.
     */
    var isFirstFetchGameTop = PreferenceUtils.getBoolean(CompatBrowser.getApplication(), key, true)
    /**
     * Both holders exist before any view is found. Their view fields stay null until initGameTop,
     * and every access goes through ?., so UI updates made earlier are skipped.
     */
    var gameListViews = GameListViews(this, nightMode)
    var gameOneViews = GameOneViews(nightMode)
    var gameTopView: View? = null

    /**
     * Otto throws when unregistering an object that was never registered, so this must only run
     * after initGameTop.
     */
    fun onDestoryView() {
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Otto calls this for each posted GameTopStub. The event's contents are not read; it only
     * starts a new request.
     */
    @Subscribe
    fun onGameTopUpdate(event: GameTopStub) {
        fetchGameTop()
    }

    /**
     * Any LoginEvent on the bus also refetches, and its fields are not read.
     */
    @Subscribe
    fun onGameTopUpdateForLogin(event: LoginEvent) {
        fetchGameTop()
    }

    fun initGameTop(gameTopView: View) {
        this.gameTopView = gameTopView
        gameListViews.initGameTop(gameTopView)
        gameOneViews.initView(gameTopView)
        // Uses the same preference and dimension as bindGameTop's gameOneMarginTop, so the view's
        // top margin and the reported panel height grow together.
        if (PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "gov_sites_display_pref", false)) {
            // The cast assumes the view sits in a RelativeLayout; any other params type throws
            // ClassCastException here.
            var layoutParams = gameTopView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_17), 0, 0)
        }
        // The fetch runs before registering, so a bus event posted between the two lines is not
        // received.
        fetchGameTop()
        BusProvider.getInstance().register(this)
    }

    fun onResume() {
    }

    fun onChangeNightMode(isToNight: Boolean) {
        gameListViews.onChangeNightMode(isToNight)
        gameOneViews.onChangeNightMode(isToNight)
    }

    /**
     * isFirstFetchGameTop is read once when the manager is built. The first fetch clears it and
     * the stored preference, so only that fetch sends firstPull.
     */
    fun fetchGameTop() {
        // Builds a fresh params map on each call, so firstPull never carries over to later
        // requests.
        val params = GameTopRequest.createCommonParams()
        if (isFirstFetchGameTop) {
            // The flag is cleared before the request is sent, so a first request that fails is not
            // repeated with firstPull.
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), key, false)
            isFirstFetchGameTop = false
            params.put("firstPull", "1")
        }
        params.put("data", GameTopRequest.buildRequestData(null))
        // The request is asynchronous, and its response goes to a new GameTopCallback. Each
        // trigger (bus event, retry button, empty view) sends its own request, and nothing here
        // cancels an earlier one.
        HttpRequestHelper.get(GameTopRequest.GAME_TOP_URL, params, GameTopCallback(this))
    }

    fun bindGameTop(gameTopBean: GameTopBean?) {
        // A null bean or null data leaves the current views and panel height as they are.
        if (gameTopBean == null || gameTopBean.data == null) {
            return
        }
        // Extra offset added to the reported panel height in both branches. It is 0 unless
        // gov_sites_display_pref is set.
        var gameOneMarginTop = 0;
        val gameTopModels = gameTopBean.data!!
        if (PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "gov_sites_display_pref", false)) {
            gameOneMarginTop = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_17)
        }
        // Exactly one model shows the single card. Any other size, including an empty list, takes
        // the list branch. That branch still shows the list container and reports the list height,
        // even though GameListViews.bindGameTop ignores empty data.
        if (gameTopModels.size == 1) {
            gameOneViews.bindView(gameTopModels[0])
            gameListViews.gameTopListContain?.visibility = View.GONE
            gameOneViews.gameOneContain?.visibility = View.VISIBLE

            //textview的行数 > 1，面板高度要增加
            if ((gameOneViews.gameOneDesc?.lineCount ?: 0) > 1) {
                // With the preference set and a two-line description, the height passed on is
                // dimen_17 + dimen_10dp + sliding_up_panel_main_view_height_gametop_one.
                gameOneMarginTop += ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_10dp)
            }
            //重置一下画板的位置
            homePageMainFragment.homePageListener?.onPanelHeightReset(gameOneMarginTop + ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.sliding_up_panel_main_view_height_gametop_one))
        } else {
            // The list branch never adds the line-count extra. Only the preference offset is added
            // to the list height.
            gameListViews.bindGameTop(gameTopBean)
            gameOneViews.gameOneContain?.visibility = View.GONE
            gameListViews.gameTopListContain?.visibility = View.VISIBLE

            //重置一下画板的位置
            homePageMainFragment.homePageListener?.onPanelHeightReset(ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.sliding_up_panel_main_view_height_gametop) + gameOneMarginTop)
        }
    }

    /**
     * Holds the single-game card's views and the model last bound to them.
     */
    class GameOneViews {
        var gameOneContain: View? = null
        var gameOneDesc: TextView? = null
        var gameOneImg: ImageView? = null
        var gameOneIcon: ImageView? = null
        var gameOneName: TextView? = null
        var gameOneNum: TextView? = null
        var nightMode: Boolean = false
        /**
         * Last bound model. It is read by the click handler and by the duplicate check in
         * bindView.
         */
        var gameTopModel: GameTopModel? = null

        constructor(nightMode: Boolean) {
            this.nightMode = nightMode
        }

        fun initView(gameTopView: View) {
            gameOneContain = gameTopView.findViewById(R.id.gametop_one_contain)
            gameOneDesc = gameTopView.findViewById(R.id.gametop_one_desc)
            gameOneImg = gameTopView.findViewById(R.id.gametop_one_img)
            gameOneIcon = gameTopView.findViewById(R.id.gametop_one_icon)
            gameOneName = gameTopView.findViewById(R.id.gametop_one_name)
            gameOneNum = gameTopView.findViewById(R.id.gametop_one_num)

            // Until a model with a non-null jump is bound, a click does nothing. After that it
            // routes to the jump target and reports a click tagged with the model's game_code.
            gameOneContain?.setOnClickListener(View.OnClickListener {
                gameTopModel?.jump?.let {
                    JumpRouter.route(it, null, null)
                    val event = PropEvent.ofEventId("click").type("gamedz")
                            .position("gameone").pageName("home")
                    StatisticsReporter.report(event.picId(gameTopModel!!.game_code))
                }
            })
        }

        fun bindView(gameTopModel: GameTopModel) {
            // The same game bound again returns here and keeps its texts, image and show report. A
            // different game replaces it.
            if (this@GameOneViews.gameTopModel != null && this@GameOneViews.gameTopModel!!.game_code == gameTopModel.game_code) {
                return
            }
            this@GameOneViews.gameTopModel = gameTopModel

            gameOneIcon?.visibility = View.VISIBLE
            // A fixed run of spaces is put in front of desc, which indents the first line of the
            // text.
            gameOneDesc?.text = "            " + gameTopModel.desc
            gameOneName?.text = gameTopModel.title
            gameOneNum?.text = gameTopModel.play_num.toString() + ""

            gameOneImg?.let {
                ImageLoader.getInstance(CompatBrowser.getApplication()).loadImage(gameTopModel.picUrl, it, R.dimen.dimen_5, null)
            }

            StatisticsReporter.report(PropEvent.ofEventId("show").type("gamedz")
                    .position("gameone").pageName("home").picId(gameTopModel.game_code))
        }

        /**
         * Only this method sets text colors. The nightMode passed to the constructor is stored,
         * but no colors are applied until this is called. gameOneNum uses A02 in both modes.
         */
        fun onChangeNightMode(isToNight: Boolean) {
            nightMode = isToNight
            if (nightMode) {
                gameOneDesc?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011))
                gameOneName?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011))
                gameOneNum?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A02))
            } else {
                gameOneDesc?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_1a1a1a))
                gameOneName?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_999999))
                gameOneNum?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.A02))
            }
        }
    }

    /**
     * Holds the list panel's views and its adapter. The adapter is created in the constructor, so
     * it exists before any view is found.
     */
    class GameListViews {
        var gameTopManager: GameTopManager
        var gameTopListContain: View? = null
        var gameTopTitleView: TextView? = null
        var gameTopMoreView: TextView? = null
        var gameTopGoView: ImageView? = null
        var gameTopRecyclerView: RecyclerView? = null
        var emptyView: ImageView? = null
        var scrillBgView: View? = null
        var scrollthump: View? = null
        var moreView: View? = null
        var retryView: View? = null
        var retryTextView: TextView? = null
        var retryBtnView: TextView? = null
        var nightMode: Boolean = false
        var gameTopAdapter: GameTopAdapter

        constructor(manager: GameTopManager, nightMode: Boolean) {
            this.gameTopManager = manager
            this.nightMode = nightMode
            // The adapter gets the manager and the starting night flag. Later mode changes reach
            // it through onChangeNightMode.
            gameTopAdapter = GameTopAdapter(gameTopManager, this.nightMode)
        }

        fun initGameTop(gameTopView: View) {
            gameTopListContain = gameTopView.findViewById(R.id.gametop_list_contain)
            gameTopTitleView = gameTopView.findViewById(R.id.gametop_title_tv)
            gameTopMoreView = gameTopView.findViewById(R.id.gametop_title_more)
            gameTopGoView = gameTopView.findViewById(R.id.gametop_arrow_go)
            gameTopRecyclerView = gameTopView.findViewById(R.id.gametop_recycleview)
            emptyView = gameTopView.findViewById(R.id.gametop_empty)
            scrillBgView = gameTopView.findViewById(R.id.fweather_srcoll_bg)
            scrollthump = gameTopView.findViewById(R.id.scroll_thump)
            retryView = gameTopView.findViewById(R.id.gametop_error)
            moreView = gameTopView.findViewById(R.id.gametop_title_contain)
            retryTextView = gameTopView.findViewById(R.id.gametop_error_tv)

            retryBtnView = gameTopView.findViewById(R.id.gametop_error_btn)
            // Retry sends a new request and reports the click. In this file, retryView and
            // emptyView are only hidden, by bindGameTop when non-empty data arrives.
            retryBtnView?.setOnClickListener(View.OnClickListener {
                gameTopManager.fetchGameTop()
                StatisticsReporter.report(PropEvent.ofEventId("click").type("gamedz").position("update").pageName("home"))
            })

            moreView?.setOnClickListener(View.OnClickListener {
                // If no service is registered under this name, only the click statistic is
                // reported.
                var service = ServiceLocator.getInstance().getService("BrowserActivity_Homepage", IHomeControlService::class.java)
                if (service != null) {
                    service.showXqGameFragment()
                }
                StatisticsReporter.report(PropEvent.ofEventId("click").type("gamedz").position("more").pageName("home"))
            })

            // Horizontal, non-reversed layout, so games scroll left to right.
            gameTopRecyclerView?.let {
                it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            }

            gameTopRecyclerView?.let {
                // Moves scrollthump as the list scrolls; without that view no listener is added.
                scrollthump?.let { view -> it.addOnScrollListener(GameTopScrollListener(view)) }
            }

            gameTopRecyclerView?.let {
                // The adapter is given the RecyclerView before it is attached as that view's
                // adapter below.
                gameTopAdapter.setTargetView(it)
            }

            gameTopRecyclerView?.adapter = gameTopAdapter

            emptyView?.setOnClickListener(View.OnClickListener {
                gameTopManager.fetchGameTop()
            })

            // Applies the starting mode to the freshly found views and also refreshes the adapter.
            onChangeNightMode(nightMode)
        }

        fun onChangeNightMode(isToNight: Boolean) {
            nightMode = isToNight
            if (nightMode) {
                gameTopTitleView?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011))
                gameTopMoreView?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C041))
                gameTopGoView?.setSelected(true)
                scrillBgView?.setBackgroundResource(R.drawable.shape_fweather_scroll_bg_night)
                emptyView?.setColorFilter(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_36314C))
                retryTextView?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011))
                retryBtnView?.setBackgroundResource(R.drawable.selector_fweather_retry_bg_night)
            } else {
                gameTopTitleView?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_222222))
                gameTopMoreView?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_999999))
                gameTopGoView?.setSelected(false)
                scrillBgView?.setBackgroundResource(R.drawable.shape_fweather_scroll_bg)
                emptyView?.clearColorFilter()
                retryTextView?.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_999999))
                retryBtnView?.setBackgroundResource(R.drawable.selector_fweather_retry_bg)
            }

            // Sets the adapter's night flag, then rebinds every item so already visible cells
            // redraw in the new colors.
            gameTopAdapter.night = nightMode
            gameTopAdapter.notifyDataSetChanged()
        }

        fun bindGameTop(gameTopBean: GameTopBean?) {
            // A null bean, null data or an empty list leaves the adapter's data and the empty and
            // retry views untouched.
            if (gameTopBean != null && gameTopBean.data != null && gameTopBean.data?.size != 0) {
                gameTopAdapter.bindData(gameTopBean)
                emptyView?.visibility = View.GONE
                retryView?.visibility = View.GONE
            }
        }
    }
}
