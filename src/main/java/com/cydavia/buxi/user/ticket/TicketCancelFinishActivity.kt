/*
 * Shows the confirmation screen after a ticket is cancelled and puts the user's email into its
 * detail message. When the cached account info has no email, it calls UserInfoSyncHelper.execute
 * and starts a CursorLoader on the UserInfoDO rows for the current user id. onLoadFinished then
 * fills in the email once a row with an email arrives. Tapping the lookup card or the close menu
 * item finishes the activity. onDestroy clears the click subscription and posts a
 * RefreshTicketListEvent.
 */
package com.cydavia.buxi.user.ticket

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import com.activeandroid.content.ContentProvider
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.account.BuxiAccount
import com.cydavia.buxi.user.common.database.UserInfoDO
import com.cydavia.buxi.user.common.event.RefreshTicketListEvent
import com.cydavia.buxi.user.common.sync.UserInfoSyncHelper
import com.cydavia.buxi.user.common.ui.BaseActivity
import com.jakewharton.rxbinding.view.RxView

import org.greenrobot.eventbus.EventBus

import rx.subscriptions.CompositeSubscription

/**
 * This class is can cancel ticket activity after action.
 *
 */
class TicketCancelFinishActivity : BaseActivity(), LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Created on first use and holds the click subscription, so onDestroy can clear it.
     */
    private val compositeSubscription by lazy {
        CompositeSubscription()
    }

    override fun getScreenName(): String {
        return "티켓 취소 완료 화면"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticket_cancel_finish)

        initTitleBar()

        // Tapping the lookup card ends this screen; onDestroy then posts the refresh event.
        compositeSubscription.add(RxView.clicks(findViewById<CardView>(R.id.cv_lookup))
                .subscribe {
                    finish()
                })

        // A null email takes the sync-and-load path, so the text is filled in later by
        // onLoadFinished. Otherwise the cached email is shown at once.
        if (BuxiAccount.getUserInfo(context).email == null) {
            UserInfoSyncHelper.execute(getBuxiApi())
            // Loader id 0 with no arguments; its cursor is handled in onLoadFinished.
            LoaderManager.getInstance(this).initLoader(0, null, this)
        } else {
            val email = BuxiAccount.getUserInfo(context).email
            setEmail(email!!)
        }
    }


    override fun onDestroy() {
        compositeSubscription.clear()
        // Posted here, so the list refresh fires whether the screen closes by the card, the close
        // menu item or any other finish.
        EventBus.getDefault().post(RefreshTicketListEvent(true))
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_close) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Queries all columns of UserInfoDO rows whose userId equals the current user id, bound as a
     * string.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val userId = BuxiAccount.getUserId(getActivity())
        return CursorLoader(context, ContentProvider.createUri(UserInfoDO::class.java, null), null,
                "userId = ?", arrayOf(userId.toString()), null)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // Only the first row is read. A missing cursor, empty result or null email leaves the text
        // as it was.
        if (data != null && data.moveToFirst()) {
            val uido = UserInfoDO()
            uido.loadFromCursor(data)
            if (uido.email != null) {
                setEmail(uido.email!!)
            }
        }
    }

    /**
     * No cursor reference is kept, so there is nothing to release.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    private fun initTitleBar() {
        // The title is blanked before the toolbar becomes the action bar.
        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    }

    private fun setEmail(email: String) {
        // The email is passed as the format argument of the ticket_cancel_detail_2 string.
        findViewById<TextView>(R.id.tv_email).text = getString(R.string.ticket_cancel_detail_2, email)
    }

    companion object {

        /**
         * Lets Java callers use TicketCancelFinishActivity.newIntent without going through
         * Companion.
         */
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, TicketCancelFinishActivity::class.java)
        }
    }
}
