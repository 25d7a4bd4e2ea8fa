/*
 * Small replacement for the photo editor library, which no registry here serves. addText puts
 * the text on the parent view over the child view; the text can be dragged, the delete view
 * shows while it is dragged, and dropping it on the delete view removes it.
 */
package com.ahmedadeltito.photoeditorsdk;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PhotoEditorSDK implements View.OnTouchListener {

    private final Context context;
    private final RelativeLayout parentView;
    private final ImageView childView;
    private final View deleteView;
    private float lastX, lastY;

    private PhotoEditorSDK(PhotoEditorSDKBuilder builder) {
        context = builder.context;
        parentView = builder.parentView;
        childView = builder.childView;
        deleteView = builder.deleteView;
    }

    public void addText(String text, int colorCode, Typeface typeface) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(colorCode);
        textView.setTextSize(32);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setOnTouchListener(this);
        // Added after the child view, so it is drawn over it.
        parentView.addView(textView, parentView.indexOfChild(childView) + 1, params);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                deleteView.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                Rect deleteArea = new Rect();
                deleteView.getGlobalVisibleRect(deleteArea);
                if (deleteArea.contains((int) event.getRawX(), (int) event.getRawY())) {
                    parentView.removeView(view);
                }
                deleteView.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    public static class PhotoEditorSDKBuilder {
        private final Context context;
        private RelativeLayout parentView;
        private ImageView childView;
        private View deleteView;

        public PhotoEditorSDKBuilder(Context context) {
            this.context = context;
        }

        public PhotoEditorSDKBuilder parentView(RelativeLayout parentView) {
            this.parentView = parentView;
            return this;
        }

        public PhotoEditorSDKBuilder childView(ImageView childView) {
            this.childView = childView;
            return this;
        }

        public PhotoEditorSDKBuilder deleteView(View deleteView) {
            this.deleteView = deleteView;
            return this;
        }

        public PhotoEditorSDK buildPhotoEditorSDK() {
            return new PhotoEditorSDK(this);
        }
    }
}
