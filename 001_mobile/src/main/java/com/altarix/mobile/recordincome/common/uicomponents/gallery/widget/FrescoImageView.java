package com.altarix.mobile.recordincome.common.uicomponents.gallery.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Fresco image view that shows a local file or an asset, decoded at the given size.
 */
public class FrescoImageView extends SimpleDraweeView {

    public FrescoImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the picture at the file path aPath, decoded down to aWidth x aHeight pixels.
     */
    public void setLocalFile(String aPath, int aWidth, int aHeight) {
        setResizedUri(Uri.fromFile(new File(aPath)), aWidth, aHeight);
    }

    /**
     * Shows the picture at aAssetPath inside the app's assets, decoded down to aWidth x aHeight.
     */
    public void setLocalAsset(String aAssetPath, int aWidth, int aHeight) {
        setResizedUri(Uri.parse("asset:///" + aAssetPath), aWidth, aHeight);
    }

    /**
     * The picture loads while this view itself is VISIBLE, also inside a hidden parent (as ImageView
     * did before Android 7), so a block that appears once its picture has loaded can load it.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(getVisibility() == VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getDrawable() != null) {
            getDrawable().setVisible(getVisibility() == VISIBLE, false);
        }
    }

    private void setResizedUri(Uri aUri, int aWidth, int aHeight) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(aUri)
                .setResizeOptions(new ResizeOptions(aWidth, aHeight))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request)
                .build();
        setController(controller);
    }
}
