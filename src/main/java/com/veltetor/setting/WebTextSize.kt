/*
 * Shows a dialog for picking the web text size level and checks the row for the current level. A
 * tap on a row stores that level in BrowserSettings, closes the dialog and passes the level to the
 * listener. The dialog object is reused while it exists and cleared after a choice, so the next
 * call builds a new one. Repeated quick taps on the title open the build config page. When the
 * reader night-mode preference is set, the dialog switches to its night look.
 */
package com.veltetor.setting

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.CheckedTextView
import com.veltetor.R
import com.veltetor.base.statistics.StatisticsAgent
import com.veltetor.base.util.ActivityUtil
import com.veltetor.base.util.ResourceUtils
import com.veltetor.compats.CompatBrowser
import com.veltetor.setting.config.BuildConfigActivity
import com.veltetor.webframe.BrowserSettings

class WebTextSize(listener: TextChangeListener?) : View.OnClickListener {
	private var textChangeListener: TextChangeListener? = null
	private var dialog: Dialog? = null
	private var clickCount = 0
	private var lastClickTime: Long = 0
	/**
	 * Returns null when the activity is null or not alive. If the kept dialog is already showing,
	 * it is returned as is, without setting content or listeners again.
	 */
	fun showFontSizeDialog(activity: Activity?): Dialog? {
		if (activity == null || !ActivityUtil.isActivityAlive(activity)) {
			return null
		}
		if (dialog == null) {
			// The dialog is built with the activity from the first call and kept until a size is
			// chosen.
			dialog = Dialog(activity, R.style.dialog)
		}
		val fontSizeDialog = dialog
		fontSizeDialog!!.setCanceledOnTouchOutside(true)
		if (fontSizeDialog.isShowing) {
			return fontSizeDialog
		}
		// The content view is set right after showing, so every new display rebinds all views and
		// listeners.
		fontSizeDialog.show()
		fontSizeDialog.setContentView(R.layout.dialog_setting_fontsize)

		when (BrowserSettings.getTextSizeLevel()) {
			FONT_SIZE_SMALL -> {
				(fontSizeDialog.findViewById<View>(R.id.text_small) as CheckedTextView).setChecked(true)
			}
			// AUTO (0) and NORMAL (2) both check the normal row. A level outside 0..4 leaves every
			// row unchecked.
			FONT_SIZE_AUTO, FONT_SIZE_NORMAL -> {
				(fontSizeDialog.findViewById<View>(R.id.text_normal) as CheckedTextView).setChecked(true)
			}
			FONT_SIZE_BIG -> {
				(fontSizeDialog.findViewById<View>(R.id.text_big) as CheckedTextView).setChecked(true)
			}
			FONT_SIZE_EXTRA -> {
				(fontSizeDialog.findViewById<View>(R.id.text_extra) as CheckedTextView).setChecked(true)
			}
		}
		// This object is the click listener for every row and for the title, and onClick routes by
		// view id.
		fontSizeDialog.findViewById<View>(R.id.fontsize_small).setOnClickListener(this)
		fontSizeDialog.findViewById<View>(R.id.fontsize_normal).setOnClickListener(this)
		fontSizeDialog.findViewById<View>(R.id.fontsize_big).setOnClickListener(this)
		fontSizeDialog.findViewById<View>(R.id.fontsize_extra).setOnClickListener(this)
		fontSizeDialog.findViewById<View>(R.id.dialog_font_title).setOnClickListener(this)

		applyNightMode()

		return dialog
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.fontsize_big -> setFontSize(FONT_SIZE_BIG)
			R.id.fontsize_extra -> setFontSize(FONT_SIZE_EXTRA)
			R.id.fontsize_normal -> setFontSize(FONT_SIZE_NORMAL)
			R.id.fontsize_small -> setFontSize(FONT_SIZE_SMALL)
			R.id.dialog_font_title -> handleTitleTap()
			else ->{}
		}
	}

	interface TextChangeListener {
		fun onTextSizeChange(size: Int)
	}

	// Ten quick taps on the title open the build config page
	private fun handleTitleTap() {
		// The first call has lastClickTime 0, so its gap is huge and it counts as a pause.
		val currentTimeMillis = System.currentTimeMillis()
		val sinceLastClick = currentTimeMillis - lastClickTime
		lastClickTime = currentTimeMillis
		// A tap less than 1000 ms after the previous one adds to the count. A slower tap resets
		// the count to 0 and is not counted itself. Example: after a pause, the tenth quick tap
		// that follows (the eleventh tap overall) makes clickCount 10 and opens the page. Further
		// quick taps push the count past 10 and do not reopen it until a pause resets it.
		if (sinceLastClick < CLICK_INTERVAL_MS) {
			clickCount++
			if (10 == clickCount) {
				try {
					val intent = Intent(CompatBrowser.getApplication(), BuildConfigActivity::class.java)
					// NEW_TASK is needed because the page starts from the application context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					CompatBrowser.getApplication().startActivity(intent)
				} catch (e: java.lang.Exception) {
					e.printStackTrace()
				}
			}
		} else {
			clickCount = 0
		}
	}

	/**
	 * reader_mode_night_53 阅读模式夜间样式
	 */
	private fun applyNightMode() {
		// Reads the key from the default shared preferences, defaulting to false. Each view is
		// looked up and null-checked before it is changed.
		if (PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).getBoolean("reader_mode_night_53", false)) {
			dialog?.let {
				val rootView = it.findViewById<View>(R.id.root_view)
				rootView?.isSelected = true

				val dividerView = it.findViewById<View>(R.id.dialog_title_divider)
				dividerView?.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.B051))

				val maskingView = it.findViewById<View>(R.id.masking_view)
				maskingView?.visibility = View.VISIBLE
			}
		}
	}

	private fun setFontSize(fontsize: Int) {
		StatisticsAgent.onEvent("setting_fontsize")
		BrowserSettings.setTextSizeLevel(fontsize)
		// Dismisses and forgets the dialog, so the next showFontSizeDialog creates a new one.
		if (dialog != null) {
			dialog!!.dismiss()
			dialog = null
		}
		if (textChangeListener != null) {
			// The listener gets the same level that was just stored.
			textChangeListener!!.onTextSizeChange(fontsize)
		}
	}

	companion object {
		/**
		 * The text size levels stored through BrowserSettings. AUTO and NORMAL share one row in
		 * the dialog.
		 */
		const val FONT_SIZE_AUTO = 0
		const val FONT_SIZE_SMALL = 1
		const val FONT_SIZE_NORMAL = 2
		const val FONT_SIZE_BIG = 3
		const val FONT_SIZE_EXTRA = 4
		/**
		 * The longest gap, in milliseconds, between two title taps that still counts as a quick
		 * tap.
		 */
		const val CLICK_INTERVAL_MS: Long = 1000
	}

	init {
		// Runs after the null initializer of textChangeListener because it is declared later, so
		// the listener is kept.
		textChangeListener = listener
	}
}
