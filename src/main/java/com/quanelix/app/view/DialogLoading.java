/*
 * A full-screen loading dialog whose image plays a frame animation from the moment the dialog is
 * constructed, not only once it is shown.
 */
package com.quanelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quanelix.app.R;

public class DialogLoading extends Dialog {

    private View mDialogView;
    private ImageView imageView;
    private AnimationDrawable animationDrawable;

    public DialogLoading(Context context) {
        super(context, R.style.dialog_tran);
        // The window is stretched to MATCH_PARENT both ways before the content is set, so the
        // layout fills the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        mDialogView = View.inflate(context, R.layout.dialog_loading, null);
        imageView = (ImageView) mDialogView.findViewById(R.id.dailog_ing);
        imageView.setImageResource(R.drawable.zhuzhen);
        // This cast holds only if the zhuzhen drawable is a frame animation, and nothing in this
        // class stops the animation.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        setContentView(mDialogView);
        // The back key still cancels the dialog, but taps outside the content do not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

}
