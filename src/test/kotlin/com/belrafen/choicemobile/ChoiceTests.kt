/*
 * Shared helpers for the CMP tests: a polling await, starting the example host, and finding or
 * adding fragments by tag. Each poll first runs Robolectric's paused main looper, so results
 * posted back from the CMP's loader threads are delivered before the check.
 */
package com.belrafen.choicemobile

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import contentserver.ContentServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until get gives a value (the CMP loads on other threads), for at most ten seconds */
fun <T> await(get: () -> T?): T {
    repeat(1000) {
        // Idling before each check runs every callback posted since the last try.
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        // The sleep gives the loader threads time to progress between checks.
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** The example host, once the CMP has loaded (from the content server) and shown its privacy dialog */
fun startHost(): ChoiceHostActivity {
    ContentServer.start()
    val activity = Robolectric.buildActivity(ChoiceHostActivity::class.java).setup().get()
    await { activity.supportFragmentManager.findFragmentByTag("PrivacyDialog")?.view }
    return activity
}

/** The view of the fragment shown under tag, once it has one */
fun FragmentActivity.screen(tag: String): View = await { supportFragmentManager.findFragmentByTag(tag)?.view }

/**
 * commit is asynchronous, so screen's await runs the looper until the added fragment has a view.
 */
fun FragmentActivity.show(fragment: Fragment, tag: String): View {
    supportFragmentManager.beginTransaction().add(fragment, tag).commit()
    return screen(tag)
}
