/*
 * Holds an on/off switch for the game-top feature. The switch starts from a stored preference that
 * defaults to true. requestGameTopSwitch sends a request only when DeviceModeUtil allows it. Its
 * callback writes the returned value into preferences but not into sGameTopSwitch, so callers see
 * the new value only after refreshSwitch reloads it. One shared helper is created lazily through
 * the companion.
 */
package com.veltetor.homepages.gametop

import com.veltetor.base.util.PreferenceUtils
import com.veltetor.compats.CompatBrowser
import com.veltetor.utils.DeviceModeUtil
import com.veltetor.utils.GameTopRequest
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import network.request.RequestManager
import org.json.JSONObject

class GameTopHelper private constructor() {

	var sGameTopSwitch: Boolean = readSwitchFromPrefs()

	private fun readSwitchFromPrefs(): Boolean {
		return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), switchKey, true)
	}

	fun isOpenGameTopDz(): Boolean {
		return sGameTopSwitch
	}

	fun requestGameTopSwitch() {
		if (DeviceModeUtil.isRequestEnabled()) {
			val params: HttpParams = GameTopRequest.createCommonParams()
			params.put("data", GameTopRequest.buildRequestData(null), *BooleanArray(0))
			RequestManager.instance.request(GameTopRequest.GAME_TOP_SWITCH_URL, params, GameTopSwitchCallback())
		}
	}

	class GameTopSwitchCallback : StringCallback() {

		override fun onSuccess(response: Response<String>) {
			try {
				val jsonObject = JSONObject(response.body())
				// A null or missing "data" leaves the stored value unchanged.
				if (!jsonObject.isNull("data")) {
					val data = jsonObject.opt("data")
					// Only a "switch" of exactly 1 means on, so 0 or 2 both store false. A
					// non-object "data" or a missing "switch" throws, and the catch below swallows
					// it without storing anything.
					val switch = (data as JSONObject).getInt("switch") == 1
					PreferenceUtils.putBoolean(CompatBrowser.getApplication(), switchKey, switch)
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}

	fun refreshSwitch() {
		sGameTopSwitch = readSwitchFromPrefs()
	}

	companion object {

		private var gameTopSwitchKey = "gametopswitch"

		val switchKey: String
			get() = gameTopSwitchKey

		private var sInstance: GameTopHelper? = null

		var instance: GameTopHelper?
			get() {
				// Creates the helper on first access. If null is assigned through the setter, the
				// next read creates a fresh helper.
				if (sInstance == null) {
					sInstance = GameTopHelper()
				}

				return sInstance
			}
			set(value) {
				sInstance = value
			}

		val requireInstance: GameTopHelper
			get() = instance!!
	}
}
