/*
 * Full-window image viewer. A PhotoView scaled with CENTER_INSIDE is the whole content, and
 * tapping it closes the dialog. Callers load the picture through image(). The constructor runs
 * init, so image() can be used right after create.
 */
package com.example.gg.weinstalled.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.example.gg.weinstalled.R;

public class PhotoDialog extends Dialog {

    private Context context;

    private PhotoView photoView;

    public static PhotoDialog create(Context context) {
        return new PhotoDialog(context);
    }

    public PhotoDialog(@NonNull Context context) {
        super(context, R.style.NoTitleDialogStyle);
        this.context = context;
        init();
    }

    public void init() {
        photoView = new PhotoView(context);
        photoView.enable();
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(photoView);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // Showing and hiding use the dialogWindowAnim animation style.
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Returns the PhotoView that is on screen, so an image set on it shows at once.
     */
    public ImageView image() {
        return photoView;
    }

}
