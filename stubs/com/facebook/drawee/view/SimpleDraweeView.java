// Small replacement for Fresco's SimpleDraweeView, written from the app's calls: an ImageView whose
// setImageURI also loads http pictures (handed to Glide).
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && uri.getScheme() != null && uri.getScheme().startsWith("http")) {
            Glide.with(getContext()).load(uri).into(this);
        } else {
            super.setImageURI(uri);
        }
    }
}
