/*
 * Robolectric tests of the shared library classes: BaseAsyncTask threading, dropping results once
 * a provider is detached, SQLite score queries and replacement, and listener handling in the
 * custom RecyclerView and ViewPager. Each test resets the app first. Results that arrive off the
 * test thread are awaited with waitFor before any assertion.
 */
package com.sollazo.wordrush

import android.os.Looper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.sollazo.mobilpay.ui.adapter.AdapterItemHandler
import com.sollazo.wordrush.db.DataBaseHelper
import com.sollazo.wordrush.db.Score
import com.sollazo.wordrush.dto.DTOStatus
import com.sollazo.wordrush.provider.AsyncTaskProvider
import com.zennetro.library.asynctask.AsyncCallBack
import com.zennetro.library.asynctask.BaseAsyncTask
import com.zennetro.library.ui.ui.adapter.BaseAdapter
import com.zennetro.library.ui.ui.adapter.BaseAdapterItem
import com.zennetro.library.ui.ui.view.MKRRecyclerView
import com.zennetro.library.ui.ui.view.MKRViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    @Before
    fun setUp() {
        resetApp()
    }

    @Test
    fun taskWorksOffTheMainThreadAndAnswersOnIt() {
        var workThread: Thread? = null
        var answerThread: Thread? = null
        // Records the thread on each side so the assertions can tell them apart.
        object : BaseAsyncTask<String, Any>(context, object : AsyncCallBack<String, Any> {
            override fun onProgress(progress: Any?) {}

            override fun onSuccess(mkr: String?) {
                answerThread = Thread.currentThread()
            }
        }) {
            override fun doInBackground(): String {
                workThread = Thread.currentThread()
                return "done"
            }
        }.executeTask()
        waitFor { answerThread != null }
        // doInBackground() must run on the thread that executeTask() starts, and onSuccess() on
        // the main looper through the handler.
        assertNotEquals(Looper.getMainLooper().thread, workThread)
        assertEquals(Looper.getMainLooper().thread, answerThread)
    }

    @Test
    fun detachedProviderDropsTheResult() {
        val answers = ArrayList<Boolean?>()
        val callBack = object : AsyncCallBack<Boolean?, Any?> {
            override fun onProgress(progress: Any?) {}

            override fun onSuccess(mkr: Boolean?) {
                answers.add(mkr)
            }
        }
        val provider = AsyncTaskProvider()
        provider.attachProvider()
        // While the provider is attached, the word check answers, and QUICK is expected to come
        // back true.
        provider.validateWord(context, "QUICK", callBack)
        waitFor { answers.size == 1 }
        provider.detachProvider()
        provider.validateWord(context, "QUICK", callBack)
        // A detached provider should answer nothing. The sleep and the idle give a late answer
        // time to arrive, so its absence is actually checked.
        Thread.sleep(300)
        idle()
        assertEquals(listOf<Boolean?>(true), answers)
    }

    @Test
    fun scoresAreQueriedAndReplacedInSqlite() {
        saveScores("a" to 40, "b" to 75, "c" to 120)
        val db = DataBaseHelper.getInstance(context)
        // The next target is the lowest score above the given one: above 75 comes 120, above 0
        // comes 40, and above 120 there is none.
        assertEquals("c", db.getNextTargetScore(75)?.id)
        assertEquals("a", db.getNextTargetScore(0)?.id)
        assertNull(db.getNextTargetScore(120))
        // getScore() lists rows highest first: 120, 75, 40.
        assertEquals(listOf("c", "b", "a"), db.getScore().map { it.id })

        // Saving id a again replaces its row rather than adding one, and with 200 it now leads.
        db.saveScore(Score().apply { id = "a"; name = "Again"; score = 200 })
        assertEquals(listOf("a", "c", "b"), db.getScore().map { it.id })
        assertEquals("Again", db.getScore("a")?.name)
        // An id that contains quotes and an OR clause must match no row rather than every row.
        assertNull(db.getScore("x' OR '1'='1"))
    }

    @Test
    fun libraryViewsKeepOnlyTheListenerAddedLast() {
        val calls = ArrayList<String>()
        val recyclerView = MKRRecyclerView(context)
        for (name in listOf("first", "last")) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    calls.add(name)
                }
            })
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = BaseAdapter(AdapterItemHandler()).apply {
            // STATUS items holding an empty DTOStatus let the adapter create and bind real holders
            // from the app's handler.
            updateAdapterItemList(ArrayList((1..50).map { BaseAdapterItem(AdapterItemHandler.AdapterItemViewType.STATUS.ordinal, DTOStatus()) }))
        }
        val size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)
        recyclerView.measure(size, size)
        recyclerView.layout(0, 0, 200, 200)
        // Fifty rows in a 200 by 200 view leave room to scroll. Layout may already fire
        // onScrolled, so those calls are dropped and only the scroll below counts.
        calls.clear()
        recyclerView.scrollBy(0, 10)

        val viewPager = MKRViewPager(context)
        for (name in listOf("first page", "last page")) {
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    calls.add(name)
                }
            })
        }
        viewPager.adapter = object : PagerAdapter() {
            // Three pages let the pager move to page 1, which fires onPageSelected.
            override fun getCount() = 3

            override fun isViewFromObject(view: View, any: Any) = view == any
        }
        viewPager.currentItem = 1
        // Each view must have called only the listener added last, and only once.
        assertEquals(listOf("last", "last page"), calls)
    }
}
