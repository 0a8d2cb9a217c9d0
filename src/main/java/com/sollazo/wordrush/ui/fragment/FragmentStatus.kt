/*
 * Shows a word-game status screen with an optional status board and a leaderboard, both drawn in
 * RecyclerViews through BaseAdapter and AdapterItemHandler. In onViewCreated, a JSON string under
 * EXTRA is parsed into Extra. That string drives the status board and may update the stored score
 * for the user id in PreferenceData, which is then pushed through asyncTaskProvider. The
 * leaderboard is always filled from every score DataBaseHelper returns. asyncTaskProvider is
 * attached in onViewCreated and detached in onDestroyView, so pushes only start while the view
 * exists.
 */
package com.sollazo.wordrush.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zennetro.library.asynctask.AsyncCallBack
import com.zennetro.library.login.utils.PreferenceData
import com.zennetro.library.ui.callback.OnBaseActivityListener
import com.zennetro.library.ui.callback.OnBaseFragmentListener
import com.zennetro.library.ui.ui.adapter.BaseAdapter
import com.zennetro.library.ui.ui.adapter.BaseAdapterItem
import com.sollazo.mobilpay.ui.adapter.AdapterItemHandler
import com.sollazo.wordrush.R
import com.sollazo.wordrush.db.DataBaseHelper
import com.sollazo.wordrush.dto.DTOScore
import com.sollazo.wordrush.dto.DTOStatus
import com.sollazo.wordrush.provider.AsyncTaskProvider
import com.sollazo.wordrush.provider.FragmentProvider
import com.sollazo.wordrush.utils.Tracer

class FragmentStatus : Fragment(), View.OnClickListener, OnBaseFragmentListener {

    companion object {
        private var TAG = "SollaZo.WordRush.FragmentStatus"
        /**
         * Argument key for the Extra JSON; whether it is present decides if the status board is
         * shown at all.
         */
        const val EXTRA = "EXTRA"
    }

    private val asyncTaskProvider = AsyncTaskProvider()

    /*
    * Callback from onCreateView() when fragment should draw its view
    * */
    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        Tracer.debug(TAG, "onCreateView()")

        return inflater.inflate(R.layout.fragment_status, container, false)
    }


    /*
    * Callback called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle)
    * */
    override
    fun onViewCreated(parentView: View, savedInstanceState: Bundle?) {

        super.onViewCreated(parentView, savedInstanceState)
        // Attached before initStatusBoard runs, because that method may call pushUserScore on this
        // provider.
        asyncTaskProvider.attachProvider()

        // The comparison with true also sends null arguments to the else branch, hiding the status
        // board.
        if (arguments?.containsKey(EXTRA) == true) {

            view?.findViewById<View>(R.id.fragment_status_outer_statusboard)?.visibility =
                View.VISIBLE

            // The "{}" default is used only when the key maps to null; it parses to an Extra with
            // zero scores and empty answers.
            val data = arguments!!.getString(EXTRA, "{}")

            // Only @Expose fields are read, under their SerializedName keys such as
            // "current_score".
            val model = GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
                .fromJson(data.toString(), Extra::class.java)

            initStatusBoard(model)

        } else {

            view?.findViewById<View>(R.id.fragment_status_outer_statusboard)?.visibility =
                View.GONE
        }

        // Runs in both branches and after initStatusBoard, so the leaderboard is read after any
        // saveScore call made there.
        initLeaderBoard()
    }


    override fun onDestroyView() {
        asyncTaskProvider.detachProvider()
        super.onDestroyView()
    }


    /**
     * on clicked on view
     * */
    override
    fun onClick(view: View) {

        when (view.id) {

        }
    }


    /**
     * Implement here if this fragment consume back button press
     * */
    override
    /**
     * Always returns true so the back press is consumed; instead the host activity swaps in the
     * HOME fragment with no arguments.
     */
    fun onBackPressed(): Boolean {

        Tracer.debug(TAG, "onBackPressed()")

        val tag = FragmentProvider.TAG.HOME

        (activity as OnBaseActivityListener).onBaseActivityReplaceFragment(
            FragmentProvider.getFragment(tag),
            null,
            tag
        )

        return true
    }


    /**
     * on fragment communication interface
     **/
    override fun onNotifyFragment(flag: Int, bundle: Bundle) {

        Tracer.debug(TAG, "onNotifyFragment: ")
    }


    /**
     * on Permission Result
     * */
    override
    fun onPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray) {

        Tracer.debug(TAG, "onPermissionsResult: ")
    }


    override
    fun onPopFromBackStack() {

        Tracer.debug(TAG, "onPopFromBackStack: ")
    }


    /**
     * on refresh is called when user put fragment on front state
     * */
    override
    fun onRefresh() {

        Tracer.debug(TAG, "onRefresh: ")
    }


    /**
     * The return inside let exits this function with the filled DTOStatus.
     */
    private fun getDTOStatus(label: String, value: String, valueTextColor: Int): DTOStatus {

        return DTOStatus().let {

            it.label = label
            it.value = value
            it.valueTextColor = valueTextColor

            return it
        }
    }


    /**
     * Passed to pushUserScore; both callbacks only log and leave the screen unchanged.
     */
    private val asyncCallBackPushUserScore = object : AsyncCallBack<Any?, Any?> {

        override
        fun onProgress(progress: Any?) {

            Tracer.debug(TAG, "onProgress : ")
        }


        override
        fun onSuccess(mkr: Any?) {

            Tracer.debug(TAG, "onSuccess : ")

            if (view != null && mkr != null) {

                return
            }
        }
    }


    /**
     * Example: with currentScore 120 and databaseScore 90, databaseScore becomes 120, the user's
     * stored row is set to 120, saved and pushed, and the high-score row shows 120. With 80 and 90
     * nothing is stored and 90 is shown. If getScore finds no row for the user id, nothing is
     * saved or pushed, but the displayed high score is still raised.
     */
    private fun initStatusBoard(extra: Extra) {

        Tracer.debug(TAG, "initStatusBoard: ")

        DataBaseHelper.getInstance(activity!!).let {

            // store the score in database
            if (extra.currentScore > extra.databaseScore) {

                // Raised before the lookup so the high-score row reflects the new best even when
                // no stored row exists.
                extra.databaseScore = extra.currentScore

                it.getScore(PreferenceData.getString(activity!!, PreferenceData.Key.FB_USER_ID))?.let { score ->

                    score.score = extra.currentScore.toLong()

                    it.saveScore(score)

                    // Sends a fresh DTOScore with the stored row's id and name plus the new score.
                    asyncTaskProvider.pushUserScore(activity!!, DTOScore().apply {
                        id = score.id
                        name = score.name
                        this.score = score.score
                    }, asyncCallBackPushUserScore)
                }
            }
        }

        /*
        set recyclerview dataset
        **/
        BaseAdapter(AdapterItemHandler()).let {

            // The adapter is attached only if the RecyclerView is found; items are still handed to
            // the adapter either way.
            view?.findViewById<RecyclerView>(R.id.fragment_status_recycler_view_statusboard)?.let {rv ->

                rv.adapter = it

                rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            }

            with(ArrayList<BaseAdapterItem>()) {

                // The STATUS ordinal is the view type of all four rows, read as this inside the
                // block.
                with(AdapterItemHandler.AdapterItemViewType.STATUS.ordinal) {

                    // Rows appear in this order: high score, current score, correct answer, user
                    // answer.
                    add(BaseAdapterItem(this, getDTOStatus(getString(R.string.high_score), extra.databaseScore.toString(), ContextCompat.getColor(activity!!, R.color.text_color))))

                    add(
                        BaseAdapterItem(
                            this,
                            getDTOStatus(
                                getString(R.string.current_score),
                                extra.currentScore.toString(),
                                ContextCompat.getColor(activity!!, R.color.text_color)
                            )
                        )
                    )

                    add(
                        BaseAdapterItem(
                            this,
                            getDTOStatus(
                                getString(R.string.correct_answer),
                                extra.correctAnswer,
                                ContextCompat.getColor(activity!!, R.color.text_color)
                            )
                        )
                    )

                    // Only the user's answer uses the failed text colour; the other rows use the
                    // normal text colour.
                    add(
                        BaseAdapterItem(
                            this,
                            getDTOStatus(
                                getString(R.string.user_answer),
                                extra.userAnswer,
                                ContextCompat.getColor(activity!!, R.color.text_color_failed)
                            )
                        )
                    )
                }

                it.updateAdapterItemList(this)
            }
        }
    }


    /**
     * Lists every score from DataBaseHelper in the order returned, labelling them "1.", "2." and
     * so on. The label is written into each score's index field.
     */
    private fun initLeaderBoard() {

        Tracer.debug(TAG, "initLeaderBoard: ")

        /*
        set recyclerview dataset
        **/
        BaseAdapter(AdapterItemHandler()).let {

            view?.findViewById<RecyclerView>(R.id.fragment_status_recycler_view_leaderboard)?.let {rv ->

                rv.adapter = it

                rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            }

            // Labels are needed because each nested with shadows this: this@list is the item list,
            // this@scores the score collection, and plain this the SCORE view type.
            with(ArrayList<BaseAdapterItem>()) list@{

                with(DataBaseHelper.getInstance(activity!!).getScore()) scores@{

                    var index = 1

                    with(AdapterItemHandler.AdapterItemViewType.SCORE.ordinal) {

                        for (score in this@scores) {

                            score.index = (index++).toString() + "."
                            this@list.add(BaseAdapterItem(this, score))
                        }
                    }
                }

                it.updateAdapterItemList(this)
            }
        }
    }


    /**
     * Parsed from the EXTRA JSON; each field keeps its default here when its key is missing from
     * the JSON.
     */
    class Extra {
        @Expose
        @SerializedName("current_score")
        var currentScore: Int = 0

        @Expose
        @SerializedName("database_score")
        var databaseScore: Int = 0

        @Expose
        @SerializedName("correct_answere")
        var correctAnswer: String = ""

        @Expose
        @SerializedName("user_answere")
        var userAnswer: String = ""
    }
}
