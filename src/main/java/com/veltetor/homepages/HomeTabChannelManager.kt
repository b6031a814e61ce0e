/*
 * Keeps one pending target channel for the news tab and one for the short-video tab in a single
 * instance that is created under a lock on first access. Each value starts as a marker string;
 * callers assign a channel, test it with the check methods, and put the marker back with the
 * invalidate methods.
 */
package com.veltetor.homepages

import android.text.TextUtils

class HomeTabChannelManager private constructor() {

    var targetNewsChannel: String? = INVALID_VALUE
        get() = if (field != null) field else ""
        set(value) {
            // A null assignment stores an empty string, and the check methods reject that the same
            // way they reject the marker.
            field = value ?: ""
        }


    var targetShortVideoChannel: String? = INVALID_VALUE
        get() = if (field != null) field else ""
        set(value) {
            field = value ?: ""
        }


    fun invalidateTargetNewsChannel() {
        targetNewsChannel = INVALID_VALUE
    }

    fun invalidateTargetShortVideoChannel() {
        targetShortVideoChannel = INVALID_VALUE
    }

    fun checkTargetNewsChannelValid(): Boolean {
        return !(TextUtils.equals(INVALID_VALUE, targetNewsChannel) || TextUtils.isEmpty(targetNewsChannel))
    }

    fun checkTargetShortVideoChannelValid(): Boolean {
        return !(TextUtils.equals(INVALID_VALUE, targetShortVideoChannel) || TextUtils.isEmpty(targetShortVideoChannel))
    }

    companion object {
        // Marker for a channel that has not been set or was invalidated
        private const val INVALID_VALUE = "<<<INVALID>>>"

        val instance: HomeTabChannelManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HomeTabChannelManager() }
    }
}
