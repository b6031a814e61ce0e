/*
 * Shows a list of game entries from a GameTopBean and reports "show" and "click" statistics for
 * them. bindData replaces the list and redraws it, but only when the bean has data.
 * onCreateViewHolder inflates each row, and onBindViewHolder fills it and sets its left margin.
 * Each holder sets its click listener once and reads its current model when clicked. The night
 * flag is applied again on every bind.
 */
package com.veltetor.homepages.gametop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetor.R
import com.veltetor.base.statistics.PropEvent
import com.veltetor.base.statistics.StatisticsReporter
import com.veltetor.base.util.ImageLoader
import com.veltetor.base.util.ResourceUtils
import com.veltetor.compats.CompatBrowser
import com.veltetor.jump.JumpRouter
import java.util.ArrayList

/**
 * night is a mutable property read on every bind, so a change affects only rows bound afterwards.
 */
class GameTopAdapter(fwmanger: GameTopManager, night: Boolean) : RecyclerView.Adapter<GameTopAdapter.GameTopViewHolder>() {

    var gameTopList = ArrayList<GameTopModel>()
    var fwmanger: GameTopManager? = fwmanger
    var night: Boolean = night

    /**
     * Stays null until a bean with data arrives; GameTopCallback checks it for null to decide
     * whether to show its retry view.
     */
    var gameTopBean: GameTopBean? = null
    /**
     * Reading this before setTargetView has been called throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fwRecyclerView: RecyclerView

    fun setTargetView(recyclerview: RecyclerView) {
        this.fwRecyclerView = recyclerview
    }

    /**
     * Null or empty data is ignored, so the old rows stay; for example, a bean with 0 items leaves
     * 3 earlier rows on screen.
     */
    fun bindData(gameTopBean: GameTopBean) {
        if (gameTopBean.data != null && gameTopBean.data!!.isNotEmpty() ) {
            this.gameTopBean = gameTopBean
            gameTopList.clear()
            gameTopList.addAll(gameTopBean.data!!)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: GameTopViewHolder, position: Int) {
        holder.bindView(gameTopList[position], night)

        // The first item has no left margin, the others are spaced apart.
        val layoutParams = RelativeLayout.LayoutParams(holder.itemView.layoutParams)
        // Zero is set explicitly because holders are recycled, and a view that showed a later row
        // would otherwise keep the 10-dimen margin.
        if (position == 0) {
            layoutParams.setMargins(0, 0, 0, 0)
        } else {
            layoutParams.setMargins(ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_10), 0, 0, 0)
        }
        holder.itemView.layoutParams = layoutParams
    }

    override fun getItemCount(): Int {
        return gameTopList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameTopViewHolder {
        // Passing parent with attachToRoot false builds layout params for the parent without
        // adding the view; RecyclerView attaches it itself.
        return GameTopViewHolder(LayoutInflater.from(CompatBrowser.getApplication()).inflate(R.layout.layout_gametop_item, parent, false))
    }

    class GameTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Replaced on every bind, so the listener set once in init always acts on the row
         * currently shown.
         */
        var gameTopModel: GameTopModel? = null

        var gameImageView: ImageView
        var titleTextView: TextView
        var descTextView: TextView

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Nothing happens when no model is bound or its jump is null; the click is
                    // reported only after routing.
                    gameTopModel?.jump?.let {
                        JumpRouter.route(it, null, null)
                        StatisticsReporter.report(PropEvent.ofEventId("click").type("gamedz").position("gamemix").pageName("home").picId(gameTopModel!!.game_code))
                    }
                }

            })
            gameImageView = itemView.findViewById<ImageView>(R.id.gametop_item_img)!!
            titleTextView = itemView.findViewById<TextView>(R.id.gametop_item_title)!!
            descTextView = itemView.findViewById<TextView>(R.id.gametop_item_desc)!!
        }

        fun bindView(gameTopModel: GameTopModel, night: Boolean) {
            this.gameTopModel = gameTopModel
            titleTextView.text = gameTopModel.title
            descTextView.text = "" + gameTopModel.play_num
            ImageLoader.getInstance(CompatBrowser.getApplication()).loadImage(gameTopModel.picUrl, gameImageView, R.dimen.dimen_5,null)
            applyNightMode(night)
            // Fires on every bind, so scrolling a row off screen and back reports it again.
            StatisticsReporter.report(PropEvent.ofEventId("show").type("gamedz").position("gamemix").pageName("home").picId(gameTopModel.game_code))

        }

        /**
         * Both branches set both colours, so a recycled row never keeps the other mode's colours.
         */
        fun applyNightMode(night: Boolean) {
            if (night) {
                titleTextView.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C011))
                descTextView.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.C041))
            } else {
                titleTextView.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_222222))
                descTextView.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_999999))
            }
        }
    }
}
