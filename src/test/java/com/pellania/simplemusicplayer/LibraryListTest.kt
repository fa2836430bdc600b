/*
 * Drives the library screen from launch through the answer to the storage permission request. A
 * grant fills the list, and the search box then filters it. A refusal that may be asked again
 * shows a rationale dialog whose buttons either ask again or close the activity. A permanent
 * refusal shows only a toast. Each test boots Device, launches MainActivity and answers the
 * permission request before it checks any views.
 */
package com.pellania.simplemusicplayer

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.audio.ConfirmDialog
import device.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LibraryListTest {

    @Test
    fun grantedStartListsTheMusicAndSearchFiltersIt() {
        Device.boot()
        val activity = Device.launch().get()
        // Before the permission is answered, the progress overlay is shown.
        assertEquals(View.VISIBLE, activity.flProgress.visibility)
        Device.answerPermission(activity, granted = true)
        val list = activity.findViewById<RecyclerView>(R.id.audiosList)
        // Four is the size of Device.library. The overlay must also be gone before the titles are
        // compared, in library order.
        Device.waitFor("the library") { shownTitles(list).size == 4 && activity.flProgress.visibility == View.GONE }
        assertEquals(Device.library.map { it.title }, shownTitles(list))
        assertEquals("Simple Music Player", activity.supportActionBar?.title)

        val searchItem = activity.toolbar.menu.findItem(R.id.search)
        searchItem.expandActionView()
        val search = searchItem.actionView as SearchView
        // Neither matching title contains "brook", so this upper-case query must match some other
        // field of the track, and must ignore case.
        search.setQuery("BROOK", false)
        Device.waitFor("the filtered list") { shownTitles(list).size == 2 }
        assertEquals(listOf("Morning Light", "Night Drive"), shownTitles(list))
        // Per its label, this query matches the album of a single track rather than any title.
        search.setQuery("waters", false)
        Device.waitFor("the album match") { shownTitles(list) == listOf("River Song") }
        // A query of a single space brings back all four rows.
        search.setQuery(" ", false)
        Device.waitFor("the whole list") { shownTitles(list).size == 4 }
    }

    @Test
    fun refusalShowsTheRationaleWhoseAnswersAskAgainOrClose() {
        Device.boot()
        val activity = Device.launch().get()
        val firstRequest = shadowOf(activity).lastRequestedPermission
        Device.answerPermission(activity, granted = false, askAgain = true)
        val rationale = activity.supportFragmentManager.findFragmentByTag("mRationaleDialogFragment") as ConfirmDialog
        assertTrue(rationale.dialog!!.isShowing)
        rationale.dialog!!.findViewById<View>(R.id.confirm_button).performClick()
        Device.idle()
        // The two requests are compared by identity: a new request object shows that the confirm
        // button asked for the permission again.
        assertTrue(shadowOf(activity).lastRequestedPermission !== firstRequest)

        Device.answerPermission(activity, granted = false, askAgain = true)
        val again = activity.supportFragmentManager.findFragmentByTag("mRationaleDialogFragment") as ConfirmDialog
        // A second refusal brings the rationale back, and this time its cancel button is tapped.
        again.dialog!!.findViewById<View>(R.id.cancel_button).performClick()
        Device.idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun permanentRefusalOnlyToasts() {
        Device.boot()
        val activity = Device.launch().get()
        Device.answerPermission(activity, granted = false, askAgain = false)
        // With askAgain false, no rationale fragment is added, and only the denied-message toast
        // appears.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("mRationaleDialogFragment"))
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
    }
}
