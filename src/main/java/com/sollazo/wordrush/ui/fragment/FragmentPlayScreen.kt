/*
 * Runs a timed three-choice word quiz inside a fragment. onViewCreated loads the player's score
 * record, resets its count and calls showNewQuestion. showNewQuestion clears the options,
 * refreshes the score list and asks asyncTaskProvider for a word. When the word arrives in
 * asyncCallBackGameWord, the options are filled and gameTimer is started. A correct tap adds one
 * point and loops back to showNewQuestion, while a wrong tap or a timer finish goes to userFailed,
 * which offers a life line or replaces this fragment with the status screen. The word stored as
 * the options' view tag marks whether a question is currently answerable.
 */
package com.sollazo.wordrush.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.GsonBuilder
import com.zennetro.library.asynctask.AsyncCallBack
import com.zennetro.library.login.utils.PreferenceData
import com.zennetro.library.ui.callback.OnBaseActivityListener
import com.zennetro.library.ui.callback.OnBaseFragmentListener
import com.zennetro.library.ui.ui.adapter.BaseAdapter
import com.zennetro.library.ui.ui.adapter.BaseAdapterItem
import com.zennetro.library.ui.utils.MKRDialogUtil
import com.sollazo.mobilpay.ui.adapter.AdapterItemHandler
import com.sollazo.wordrush.R
import com.sollazo.wordrush.controller.GameTimer
import com.sollazo.wordrush.db.DataBaseHelper
import com.sollazo.wordrush.db.Score
import com.sollazo.wordrush.dto.DTOGameWord
import com.sollazo.wordrush.provider.AsyncTaskProvider
import com.sollazo.wordrush.provider.FragmentProvider
import com.sollazo.wordrush.utils.Tracer
import com.sollazo.wordrush.utils.Utils

import java.util.ArrayList
import java.util.Random

class FragmentPlayScreen : Fragment(), OnBaseFragmentListener, View.OnClickListener {

    companion object {
        private var TAG = "SollaZo.WordRush.FragmentPlayScreen"
    }

    /**
     * Record read from the database for the stored FB_USER_ID. Its count is reset to 0 in memory
     * when the view is created and raised by one on each correct tap. The same object is placed in
     * the adapter list, so the next updateAdapterItemList shows the new count.
     */
    private var score: Score? = null
    private var baseAdapter: BaseAdapter? = null
    /**
     * Called when gameTimer finishes. It stops the timer and does nothing more once the view is
     * gone, so a late finish after onDestroyView cannot open the status screen.
     */
    private val onGameTimerListener = object : GameTimer.OnGameTimerListener {
        override fun onGameTimerListenerFinished() {
            Tracer.debug(TAG, "onGameTimerListenerFinished()")
            gameTimer.stopTimer()
            if (null == view) {
                return
            }
            // The option tag holds the current word only once its onSuccess has run. Before that it
            // is null and the "TIME-OUT" placeholder is used as the correct answer.
            val obj = view?.findViewById<View>(R.id.fragment_play_option_1)?.tag as DTOGameWord?
            val answer = obj ?: DTOGameWord("TIME-OUT", "TIME-OUT", "TIME-OUT")
            // The user answer is the literal "TIME-OUT" and the in-memory count is passed on,
            // which is 0 when no score record exists.
            userFailed("TIME-OUT", answer.correct, score?.score ?: 0)
        }
    }
    /**
     * Receives the result of fetchWord from showNewQuestion; onProgress only logs.
     */
    private val asyncCallBackGameWord = object : AsyncCallBack<DTOGameWord?, Any?> {
        override fun onProgress(progress: Any?) {
            Tracer.debug(TAG, "onProgress : ")
        }

        override fun onSuccess(dtoGameWord: DTOGameWord?) {
            Tracer.debug(TAG, "onSuccess : $dtoGameWord")
            // With no view or no word, the options keep the null tags set by showNewQuestion and
            // the timer is not restarted, so the round waits with nothing answerable.
            if (null != view && null != dtoGameWord) {
                view?.let {
                    val tv1 = it.findViewById<TextView>(R.id.fragment_play_option_1)
                    val tv2 = it.findViewById<TextView>(R.id.fragment_play_option_2)
                    val tv3 = it.findViewById<TextView>(R.id.fragment_play_option_3)
                    // All three options carry the same word object, so onClick only has to compare
                    // the tapped view's text against its correct field, whichever view was tapped.
                    tv1?.let { v -> v.tag = dtoGameWord }
                    tv2?.let { v -> v.tag = dtoGameWord }
                    tv3?.let { v -> v.tag = dtoGameWord }

                    // Place the correct answer on a randomly chosen option
                    val random = Random().nextInt(3)
                    when (random) {
                        0 -> {
                            Tracer.debug(TAG, "onSuccess : >>>>> : 0")
                            tv1?.setBackgroundResource(R.drawable.selector_playscreen_success)
                            tv2?.setBackgroundResource(R.drawable.selector_playscreen_failed)
                            tv3?.setBackgroundResource(R.drawable.selector_playscreen_failed)

                            tv1?.text = dtoGameWord.correct
                            tv2?.text = dtoGameWord.wrong1
                            tv3?.text = dtoGameWord.wrong2
                        }
                        1 -> {
                            Tracer.debug(TAG, "onSuccess : >>>>> : 1")
                            tv1?.setBackgroundResource(R.drawable.selector_playscreen_failed)
                            tv2?.setBackgroundResource(R.drawable.selector_playscreen_success)
                            tv3?.setBackgroundResource(R.drawable.selector_playscreen_failed)

                            tv1?.text = dtoGameWord.wrong1
                            tv2?.text = dtoGameWord.correct
                            tv3?.text = dtoGameWord.wrong2

                        }
                        2 -> {
                            Tracer.debug(TAG, "onSuccess : >>>>> : 2")
                            tv1?.setBackgroundResource(R.drawable.selector_playscreen_failed)
                            tv2?.setBackgroundResource(R.drawable.selector_playscreen_failed)
                            tv3?.setBackgroundResource(R.drawable.selector_playscreen_success)

                            tv1?.text = dtoGameWord.wrong1
                            tv2?.text = dtoGameWord.wrong2
                            tv3?.text = dtoGameWord.correct

                        }
                        else -> {
                            Tracer.debug(TAG, "onSuccess : >>>>> : ELSE")
                            tv1?.setBackgroundResource(R.drawable.selector_playscreen_success)
                            tv2?.setBackgroundResource(R.drawable.selector_playscreen_failed)
                            tv3?.setBackgroundResource(R.drawable.selector_playscreen_failed)

                            tv1?.text = dtoGameWord.correct
                            tv2?.text = dtoGameWord.wrong1
                            tv3?.text = dtoGameWord.wrong2

                        }
                    }

                    // The timer starts only after the texts and tags are in place, so a timeout
                    // always refers to a shown word. The Long count is narrowed to Int and 0 is
                    // used without a score record.
                    gameTimer.startTimer(score?.score?.toInt() ?: 0)
                }

            }
        }
    }
    /**
     * Declared after onGameTimerListener because Kotlin runs property initializers in order. If
     * this line were moved above that listener, GameTimer would receive it before it is set.
     */
    private val gameTimer: GameTimer = GameTimer(onGameTimerListener)
    /**
     * Attached in onViewCreated and detached in onDestroyView, so fetchWord is only used between
     * those two calls.
     */
    private val asyncTaskProvider = AsyncTaskProvider()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Tracer.debug(TAG, "onCreateView()")
        return inflater.inflate(R.layout.fragment_play, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Tracer.debug(TAG, "onViewCreated()")
        super.onViewCreated(view, savedInstanceState)
        view.let {
            // Attaching happens before showNewQuestion at the end of this block, which is the
            // first fetchWord call.
            asyncTaskProvider.attachProvider()
            baseAdapter = BaseAdapter(AdapterItemHandler())
            // activity!! throws if the fragment is detached; at this point of the lifecycle it is
            // attached. Only the in-memory count is reset below, and nothing is written back here.
            score = DataBaseHelper.getInstance(activity!!).getScore(PreferenceData.getString(activity!!, PreferenceData.Key.FB_USER_ID))
            score?.let { it.score = 0 }
            val tv1 = it.findViewById<TextView>(R.id.fragment_play_option_1)
            val tv2 = it.findViewById<TextView>(R.id.fragment_play_option_2)
            val tv3 = it.findViewById<TextView>(R.id.fragment_play_option_3)
            tv1?.setOnClickListener(this)
            tv2?.setOnClickListener(this)
            tv3?.setOnClickListener(this)

            val recyclerView = it.findViewById<RecyclerView>(R.id.fragment_play_recycler_view)
            recyclerView?.let { it.adapter = baseAdapter }
            // Lays out the score rows as a vertical, non-reversed list.
            recyclerView?.let { it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) }

            showNewQuestion()
        }

    }

    override fun onDestroyView() {
        // Detaching before super stops further use of the provider once the view is being
        // destroyed.
        asyncTaskProvider.detachProvider()
        super.onDestroyView()
    }

    /**
     * Returns true for every back press and does nothing else.
     */
    override fun onBackPressed(): Boolean {
        Tracer.debug(TAG, "onBackPressed()")
        return true
    }

    override fun onNotifyFragment(flag: Int, bundle: Bundle) {
        Tracer.debug(TAG, "onNotifyFragment: ")
    }

    override fun onPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray) {
        Tracer.debug(TAG, "onPermissionsResult: ")
    }

    override fun onPopFromBackStack() {
        Tracer.debug(TAG, "onPopFromBackStack: ")
    }

    override fun onRefresh() {
        Tracer.debug(TAG, "onRefresh: ")
    }

    /**
     * The three branches are identical except for the view id they match.
     */
    override fun onClick(view: View) {
        Tracer.debug(TAG, "onClick()" + view)
        when (view.id) {
            R.id.fragment_play_option_1 ->
                run {
                    // Stopping first keeps a timeout from firing while the tap is handled,
                    // including taps made before a word has arrived.
                    gameTimer.stopTimer()
                    // Clicks before a word arrives have no tag and only stop the timer.
                    if (null != view.tag && view.tag is DTOGameWord) {
                        val answer = (view.tag as DTOGameWord)
                        // Trimmed and compared ignoring case, so a shown text of "Apple " matches
                        // a correct value of "apple".
                        val text = ((view as TextView).text).trim().toString()
                        if (answer.correct.equals(text, true)) {
                            Utils.playTickSound(context = activity!!)
                            // The count is raised before showNewQuestion so that the next target
                            // lookup uses the new score.
                            score?.let { it.score += 1 }
                            showNewQuestion()
                        } else {
                            // The tapped option's text becomes the user answer on the status
                            // screen.
                            userFailed(text, answer.correct, score?.score ?: 0)
                        }
                    }

                }
            R.id.fragment_play_option_2 ->
                run {
                    gameTimer.stopTimer()
                    if (null != view.tag && view.tag is DTOGameWord) {
                        val answer = (view.tag as DTOGameWord)
                        val text = ((view as TextView).text).trim().toString()
                        if (answer.correct.equals(text, true)) {
                            Utils.playTickSound(context = activity!!)
                            score?.let { it.score += 1 }
                            showNewQuestion()
                        } else {
                            userFailed(text, answer.correct, score?.score ?: 0)
                        }
                    }
                }
            R.id.fragment_play_option_3 ->
                run {
                    gameTimer.stopTimer()
                    if (null != view.tag && view.tag is DTOGameWord) {
                        val answer = (view.tag as DTOGameWord)
                        val text = ((view as TextView).text).trim().toString()
                        if (answer.correct.equals(text, true)) {
                            Utils.playTickSound(context = activity!!)
                            score?.let { it.score += 1 }
                            showNewQuestion()
                        } else {
                            userFailed(text, answer.correct, score?.score ?: 0)
                        }
                    }
                }
        }
    }

    private fun userFailed(userAnswer: String, correctAnswer: String, score: Long) {
        Tracer.debug(TAG, "userFailed()")
        val bundle = Bundle()
        val extra = FragmentStatus.Extra()
        extra.currentScore = score.toInt()
        extra.correctAnswer = correctAnswer
        extra.userAnswer = userAnswer
        // The stored record is read again here, so databaseScore holds the database value while
        // currentScore holds this game's in-memory count.
        val score1 = DataBaseHelper.getInstance(activity!!).getScore(PreferenceData.getString(activity!!, PreferenceData.Key.FB_USER_ID))
        extra.databaseScore = score1?.score?.toInt() ?: 0

        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        bundle.putString("EXTRA", gson.toJson(extra, FragmentStatus.Extra::class.java))
        // Life lines are a count kept in preferences; any value above 0 offers the dialog.
        val currentLifeLine = PreferenceData.getInt(activity!!, PreferenceData.Key.LIFE_LINE)

        // Offer a life line if one is left, otherwise go straight to the status screen
        if (currentLifeLine > 0) {
            // Reads the same preference again, which gives the same value as currentLifeLine.
            val message = String.format(getString(R.string.dialog_use_life_line_message), PreferenceData.getInt(activity!!,
                    PreferenceData.Key.LIFE_LINE))
            // The OK action spends one life line, shows a loading dialog and, 2000 ms later,
            // continues with a new question while keeping the current count. The cancel action
            // plays the failed sound and opens the status screen.
            MKRDialogUtil.showOKCancelDialog(activity!!, R.mipmap.ic_launcher,
                    getString(R.string.dialog_use_life_line_title), message,
                    DialogInterface.OnClickListener { _, _ ->
                        PreferenceData.setInt(activity!!, PreferenceData.Key.LIFE_LINE, currentLifeLine - 1)
                        Utils.showLoadingDialog(context = activity!!, message = getString(R.string.dialog_resume_game_message))
                        // Handler() binds to the looper of the thread running this dialog
                        // callback. If the view is gone when the delay ends, showNewQuestion
                        // returns at its null check.
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                Utils.dismissLoadingDialog()
                                showNewQuestion()
                            }
                        }, 2000L)
                    },
                    DialogInterface.OnClickListener { _, _ ->
                        if (activity is OnBaseActivityListener) {
                            Utils.playSound(activity!!, R.raw.failed)
                            val status = FragmentProvider.TAG.STATUS;
                            (activity as OnBaseActivityListener).onBaseActivityReplaceFragment(
                                    FragmentProvider.getFragment(status), bundle, status)
                        }

                    }, false)

        } else {
            // Without a life line there is no dialog, and the status screen replaces this fragment
            // right away.
            if (activity is OnBaseActivityListener) {
                Utils.playSound(activity!!, R.raw.failed)
                val status = FragmentProvider.TAG.STATUS;
                (activity as OnBaseActivityListener).onBaseActivityReplaceFragment(
                        FragmentProvider.getFragment(status), bundle, status)
            }
        }
    }

    /**
     * Also used as the resume point after a correct tap and after a life line is spent. It always
     * stops the timer first, so a running countdown never overlaps the next question.
     */
    internal fun showNewQuestion() {
        gameTimer.stopTimer()
        if (null == view) {
            return
        }
        Tracer.debug(TAG, "showNewQuestion()")
        // The old word leaves the options, so taps before the next word arrives count for nothing.
        view?.findViewById<View>(R.id.fragment_play_option_1)?.tag = null
        view?.findViewById<View>(R.id.fragment_play_option_2)?.tag = null
        view?.findViewById<View>(R.id.fragment_play_option_3)?.tag = null
        // Looks up the next target record for the current count. Example: at count 3, the returned
        // record is listed above the player's own row unless it has the same id as the player's
        // record.
        val fetchGameTarget = DataBaseHelper.getInstance(context = activity!!).getNextTargetScore(currentScore = score?.score ?: 0)
        val baseAdapterItemList = ArrayList<BaseAdapterItem>()
        val viewType = AdapterItemHandler.AdapterItemViewType.SCORE.ordinal
        if (null != fetchGameTarget) {
            if (fetchGameTarget.id != score?.id) {
                baseAdapterItemList.add(BaseAdapterItem(viewType, fetchGameTarget))
            }
        }
        // The player's row is always added last, even when score is null.
        baseAdapterItemList.add(BaseAdapterItem(viewType, score))
        baseAdapter?.updateAdapterItemList(baseAdapterItemList)
        // Requests the next word with charLength 5. The result lands in
        // asyncCallBackGameWord.onSuccess, which tags the options and starts the timer.
        asyncTaskProvider.fetchWord(context = activity!!, charLength = 5, asyncCallBack = asyncCallBackGameWord)
    }

}
