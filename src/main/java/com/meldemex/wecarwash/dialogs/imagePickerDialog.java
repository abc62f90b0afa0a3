/*
 * A dialog with two buttons that report the user's choice through callbackListner. It does not
 * open the camera or gallery itself, and it does not close on a tap, so the listener decides what
 * happens next and whether to dismiss the dialog.
 */
package com.meldemex.wecarwash.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.meldemex.wecarwash.R;

/**
 * Asks whether a picture comes from the camera or the gallery.
 */
public class imagePickerDialog extends Dialog {

    public interface callbackListner {
        void onCamera();

        void onGallery();
    }

    private callbackListner mListener;

    public imagePickerDialog(Activity activity, callbackListner listener) {
        super(activity);
        // The listener must not be null, because both buttons call it directly.
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set in onCreate, so the buttons only exist once the dialog is first
        // shown.
        setContentView(R.layout.dialog_image_picker);
        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCamera();
            }
        });
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGallery();
            }
        });
    }
}
