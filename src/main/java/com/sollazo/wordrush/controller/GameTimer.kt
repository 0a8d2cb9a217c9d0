/*
 * Runs a one-shot countdown per question and reports its end through a Handler. startTimer cancels
 * any earlier countdown and schedules a TimerTask whose delay shrinks as the question number
 * grows. When the task fires, it posts a Message, and the handler's callback calls
 * onGameTimerListenerFinished.
 */
package com.sollazo.wordrush.controller

import android.os.Handler
import android.os.Message

import com.sollazo.wordrush.utils.Tracer

import java.util.Timer
import java.util.TimerTask

class GameTimer(onGameTimerListener: OnGameTimerListener) {

    interface OnGameTimerListener {
        fun onGameTimerListenerFinished()
    }

    companion object {
        private var TAG: String = "SollaZo.WordRush.GameTimer"
    }

    private var timer: Timer? = null

    private val handler: Handler

    private var onGameTimerListener: OnGameTimerListener? = null

    init {
        // The Timer thread only posts a message; the listener runs in this callback on the thread
        // the handler was created on.
        handler = Handler(Handler.Callback { msg ->
            Tracer.debug(TAG, "handleMessage()")
            this.onGameTimerListener?.onGameTimerListenerFinished()
            true
        })
        Tracer.debug(TAG, "GameTimer()")
        this.onGameTimerListener = onGameTimerListener
    }

    private fun getTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                Tracer.debug(TAG, "task.run()")
                handler.sendMessage(Message())
            }
        }
    }

    fun startTimer(questionNumber: Int) {
        Tracer.debug(TAG, "startTimer() $questionNumber")
        stopTimer()
        timer = Timer()
        // Questions 0-49 wait 3500 ms, 50-99 wait 3000 ms, 100-199 wait 2500 ms, and 200 up wait
        // 2000 ms; for example, question 120 gets 2500 ms.
        if (questionNumber < 50) {
            timer?.schedule(getTask(), 3500)
        } else if (questionNumber < 100) {
            timer?.schedule(getTask(), 3000)
        } else if (questionNumber < 200) {
            timer?.schedule(getTask(), 2500)
        } else {
            timer?.schedule(getTask(), 2000)
        }
    }

    fun stopTimer() {
        Tracer.debug(TAG, "stopTimer()")
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        // A countdown that ran out just before is dropped too, so it cannot end the next question.
        handler.removeCallbacksAndMessages(null)
    }

}
