package com.torvevia.quyhe.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvevia.quyhe.R;
import com.torvevia.quyhe.ui.activity.CreateFsActivity;

/**
 * Bottom dialog shown when the user has no AI clone yet: create a clone (opens CreateFsActivity)
 * or use a photo from the album (reaches the host through the callback).
 */
public class FsPicDialogFragment extends DialogFragment {

    public Callback callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fs_pic_bottom);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        bindListeners(dialog);
        return dialog;
    }

    public final void bindListeners(Dialog dialog) {
        dialog.findViewById(R.id.tvCreate).setOnClickListener(v -> onCreateFsClick(dialog, v));
        dialog.findViewById(R.id.tvUpload).setOnClickListener(v -> onAlbumClick(dialog, v));
        dialog.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());
    }

    private void onCreateFsClick(Dialog dialog, View view) {
        startActivity(new Intent(requireActivity(), CreateFsActivity.class));
        dialog.dismiss();
    }

    private void onAlbumClick(Dialog dialog, View view) {
        // Hosts name the album choice differently; each overrides only its own method.
        callback.onConfirm();
        callback.onSelectPicture();
        callback.onAlbumSelected();
        dialog.dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * All three methods mean "use a photo from the album"; they do nothing unless overridden.
     */
    public interface Callback {
        default void onConfirm() {
        }

        default void onSelectPicture() {
        }

        default void onAlbumSelected() {
        }
    }
}
