/*
 * A full-screen two-button message dialog with a chainable with* API. The constructor inflates the
 * layout and wires both buttons, and chained calls then set the texts, visibility and listener. A
 * click on either button calls back and then dismisses. A progress mode swaps the message panel
 * for a progress bar, which callers drive through getPro and getProText.
 */
package com.quanelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanelix.app.R;

public class DialogMy extends Dialog implements View.OnClickListener {
    private View mDialogView;
    private TextView tvTitle;
    private TextView tvDetail;
    private Button btnSure;
    private Button btnCancel;
    private OnDialogListener mListener;
    private ProgressBar mProgress;
    private TextView mProgressText;
    private LinearLayout linPro;
    private LinearLayout contentPanel;
    private static volatile DialogMy instance;
    /**
     * Set only by withBtnCancel, and the cancel button reports to the listener only when this is
     * true.
     */
    private boolean setCancel;

    public DialogMy(Context context) {
        super(context, R.style.dialog_untran);
        this.init(context);
    }

    public DialogMy(Context context, int theme) {
        super(context, R.style.dialog_untran);
        this.init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs when the dialog is first created or shown, after init has already set the
        // content, so the window size and cancel flags take effect then rather than in the
        // constructor.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        // This is called last, so the back key cannot close the dialog and closing is left to the
        // buttons.
        setCancelable(false);
    }

    /**
     * Every call builds a new dialog, stores it in the static instance field and returns it, so
     * earlier dialogs are never handed back.
     */
    public static DialogMy getInstance(Context context) {
        instance = new DialogMy(context);
        return instance;
    }

    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.dialog_my, null);
        tvTitle = (TextView) mDialogView.findViewById(R.id.tv_title);
        tvDetail = (TextView) mDialogView.findViewById(R.id.tv_detail);
        btnSure = (Button) mDialogView.findViewById(R.id.btn_sure);
        btnCancel = (Button) mDialogView.findViewById(R.id.btn_cancel);
        linPro = (LinearLayout) mDialogView.findViewById(R.id.lin_pro);
        mProgress = (ProgressBar) mDialogView.findViewById(R.id.update_progress);// 进度条
        mProgressText = (TextView) mDialogView.findViewById(R.id.update_progress_text);// 百分度显示
        contentPanel = (LinearLayout) mDialogView.findViewById(R.id.contentPanel);
        setContentView(mDialogView);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // By default a cancel click only dismisses, without calling the listener.
        setCancel = false;
    }

    /**
     * Hides contentPanel and shows the progress row in its place.
     */
    public DialogMy withShowPro() {
        linPro.setVisibility(View.VISIBLE);
        contentPanel.setVisibility(View.GONE);
        return this;
    }

    /**
     * Hands out the bar so callers can update progress directly.
     */
    public ProgressBar getPro() {
        return mProgress;
    }

    public TextView getProText() {
        return mProgressText;
    }

    public DialogMy withTitle(CharSequence msg) {
        tvTitle.setText(msg);
        return this;
    }

    public DialogMy withDetail(CharSequence msg) {
        tvDetail.setText(msg);
        return this;
    }

    /**
     * Besides relabelling the button, this arms the cancel callback; without this call a cancel
     * click only dismisses.
     */
    public DialogMy withBtnCancel(CharSequence msg) {
        btnCancel.setText(msg);
        setCancel = true;
        return this;
    }

    public DialogMy withBtnSure(CharSequence msg) {
        btnSure.setText(msg);
        return this;
    }

    /**
     * Hides the cancel button, leaving the sure button alone.
     */
    public DialogMy withBtnCanelView() {
        btnCancel.setVisibility(View.GONE);
        return this;
    }

    public DialogMy withListener(OnDialogListener l) {
        mListener = l;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Both branches fall through to dismiss, so the dialog closes after every button click
        // even with no listener, and ok runs before the dismiss.
        if (v.getId() == R.id.btn_sure) {
            if (mListener != null) {
                mListener.ok();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            if (setCancel) {
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        }
        this.dismiss();
    }

    /**
     * ok is called for the sure button; cancel is called for the cancel button, and only after
     * withBtnCancel.
     */
    public interface OnDialogListener {

        public void ok();

        public void cancel();
    }
}
