package com.zennetro.library.ui.callback;

import android.os.Bundle;

/**
 * What the activity asks of the fragment it shows. Written in Java so that the fragments may
 * take the permissions array as nullable or not, with nullable elements or not.
 */
public interface OnBaseFragmentListener {
    void onPopFromBackStack();

    /**
     * @return true when the fragment has handled the back press itself.
     */
    boolean onBackPressed();

    void onNotifyFragment(int flag, Bundle bundle);

    void onRefresh();

    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
