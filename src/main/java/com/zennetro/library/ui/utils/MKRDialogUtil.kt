/*
 * Builds and shows platform alert dialogs. The object keeps at most one loading dialog in its own
 * state, so a call from any screen can show or dismiss it. OK and OK/Cancel dialogs are shown and
 * not kept. The two-button form that takes no texts labels its buttons OK and Cancel.
 */
package com.zennetro.library.ui.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

object MKRDialogUtil {

    /**
     * Holds the open loading dialog, and through it its context, until the dialog is dismissed.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Shows the given view in a dialog that the user cannot cancel; an earlier loading dialog is
     * closed first, so only one is ever open.
     */
    fun showLoadingDialog(context: Context, view: View) {
        dismissLoadingDialog()
        loadingDialog = AlertDialog.Builder(context).setView(view).setCancelable(false).show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // Cleared so that a later dismiss does nothing.
        loadingDialog = null
    }

    /**
     * The OK button closes the dialog after calling okListener. The cancelable flag decides
     * whether back or a tap outside the dialog can close it.
     */
    fun showOKDialog(context: Context, icon: Int, title: String, message: String, okListener: DialogInterface.OnClickListener, cancelable: Boolean) {
        AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
                .setPositiveButton("OK", okListener)
                .setCancelable(cancelable)
                .show()
    }

    fun showOKCancelDialog(context: Context, icon: Int, title: String, message: String, okListener: DialogInterface.OnClickListener,
                           cancelListener: DialogInterface.OnClickListener, cancelable: Boolean) {
        showOKCancelDialog(context, icon, title, message, "OK", okListener, "Cancel", cancelListener, cancelable)
    }

    fun showOKCancelDialog(context: Context, icon: Int, title: String, message: String, okText: String, okListener: DialogInterface.OnClickListener,
                           cancelText: String, cancelListener: DialogInterface.OnClickListener, cancelable: Boolean) {
        AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(cancelable)
                .show()
    }
}
