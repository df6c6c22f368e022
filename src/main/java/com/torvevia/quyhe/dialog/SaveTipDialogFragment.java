/*
 * Bottom sheet that shows one of two tip images with rounded corners, plus an open button that
 * reports to the host. setTipType picks the image and setCallback sets the listener. Both are read
 * when onCreateDialog calls bindViews, so they must be set before the dialog is created. The close
 * button and outside taps dismiss without calling back.
 */
package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvevia.quyhe.R;
import com.torvevia.quyhe.utlis.DeviceUtils;

public class SaveTipDialogFragment extends DialogFragment {

    public Callback callback;


    /**
     * 0 selects the ID-card image; any other value selects the background-change image.
     */
    public int tipType = 0;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void bindViews(Dialog dialog) {
        ImageView ivImg = dialog.findViewById(R.id.ivBg);
        if (tipType == 0) {
            // Glide loads the resource behind a loading placeholder and caches both source and
            // transformed data on disk.
            Glide.with(requireActivity())
                    .load(R.mipmap.ic_save_tip_id_card)
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImg);
        } else {
            Glide.with(requireActivity())
                    .load(R.mipmap.ic_save_tip_change_bg)
                    .placeholder(R.mipmap.ic_img_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImg);
        }
        // The outline is computed from the view's current size each time it is requested, with a
        // 16dp corner radius converted to pixels; clipToOutline then crops the image to that
        // shape.
        ivImg.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        DeviceUtils.dp2px(requireActivity(), 16.0F));
            }
        });
        ivImg.setClipToOutline(true);
        View tvOpen = dialog.findViewById(R.id.tvOpen);
        tvOpen.setOnClickListener(v -> onConfirmClicked(dialog, v));
        View ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    /**
     * The callback runs before dismissal and must be set.
     */
    private void onConfirmClicked(Dialog dialog, View v) {
        callback.onConfirm();
        dialog.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_func_save_tip_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        bindViews(dialog);
        return dialog;
    }

    /**
     * Static helper used by the close button; it dismisses the Dialog object directly and tells
     * the host nothing.
     */
    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public static interface Callback {
        void onConfirm();
    }
}
