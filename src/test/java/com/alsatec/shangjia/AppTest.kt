/*
 * Checks, under Robolectric, that the WeChat entry and pay-entry activities are exported, keep the
 * intent they were started with and finish at once. It also checks that the pay one sets
 * RESULT_CANCELED and that the app runs with its package name and app_name string. startFromWeChat
 * holds the shared steps and asserts the export flag and the finishing state before handing the
 * activity back for further checks.
 */
package com.alsatec.shangjia

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.alsatec.shangjia.wxapi.WXEntryActivity
import com.alsatec.shangjia.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /** Starts a declared, exported activity as WeChat does, from outside the app. */
    private fun startFromWeChat(activity: Class<out Activity>): Activity {
        val component = ComponentName("com.alsatec.shangjia", activity.name)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app.packageManager.getActivityInfo(component, 0).exported)
        val intent = Intent().setComponent(component).putExtra("_wxapi_command_type", 1)
        // setup() takes the activity through create, start and resume, so isFinishing is true only
        // if one of those steps called finish().
        val started = Robolectric.buildActivity(activity, intent).setup().get()
        assertEquals(1, started.intent.getIntExtra("_wxapi_command_type", 0))
        assertTrue(started.isFinishing)
        return started
    }

    @Test
    fun weChatEntryTakesTheIntentAndFinishes() {
        startFromWeChat(WXEntryActivity::class.java)
    }

    @Test
    fun weChatPayEntryFinishesUnpaid() {
        assertEquals(Activity.RESULT_CANCELED, shadowOf(startFromWeChat(WXPayEntryActivity::class.java)).resultCode)
    }

    @Test
    fun runsAsTheAppWithItsName() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.alsatec.shangjia", app.packageName)
        assertEquals("shangjia", app.getString(R.string.app_name))
    }
}
