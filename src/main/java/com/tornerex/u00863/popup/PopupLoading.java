package com.tornerex.u00863.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.tornerex.u00863.R;

/**
 * 통신중 로딩 팝업
 */
public class PopupLoading extends Dialog {
    public PopupLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_loading);
    }
}
