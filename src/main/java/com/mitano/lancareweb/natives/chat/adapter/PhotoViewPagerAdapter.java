/*
 * Pages through chat images in a ViewPager, with one zoomable PhotoView per ChatEntity. A page
 * prefers the entity's local file. With no local file, it shows a blurred low-resolution copy of
 * the remote image while the "_big" variant of that URL loads into the PhotoView. A Glide listener
 * hides the blurred copy and the spinner once the full image loads or fails, and on success it
 * calls showAnalysisQrcode on the current PhotoViewActivity if one is held. Taps on the photo are
 * forwarded to OnClickPhotoViewListener.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.PhotoViewActivity;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.widget.photoview.OnPhotoTapListener;
import com.mitano.lancareweb.widget.photoview.PhotoView;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PhotoViewPagerAdapter extends PagerAdapter {
    /**
     * Entities backing the pages, one page per entry, read by position.
     */
    private List<ChatEntity> urlList;
    private Context context;
    private OnClickPhotoViewListener listener;

    public void setListener(OnClickPhotoViewListener listener) {
        this.listener = listener;
    }

    public PhotoViewPagerAdapter(Context context, List<ChatEntity> urlList) {
        this.context = context;
        this.urlList = urlList;
    }
    @Override
    public int getCount() {
        return urlList.size();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page view itself, so removing it undoes the
        // addView made there.
        container.removeView((View) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_view, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview_big);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Single taps on the photo go to the listener given to setListener.
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                listener.onClickListener();
            }
        });
        final ImageView smallImage = (ImageView) view.findViewById(R.id.photo_small);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
        // The spinner and the blurred layer start visible and are hidden together by the request
        // listener below.
        progressBar.setVisibility(View.VISIBLE);
        smallImage.setVisibility(View.VISIBLE);
        // Stays empty when the entity has neither a local nor a remote URL.
        String photoUrl = "";
        if(TextUtils.isEmpty(urlList.get(position).getLocalResouceurl())){
            if(!TextUtils.isEmpty(urlList.get(position).getResouceurl())){
                //原图模糊显示
                Glide.with(context)
                        .load(urlList.get(position).getResouceurl().trim())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 6)))
                        .into(smallImage);
                // Builds the full-size URL by inserting _big before the extension, so photo.jpg
                // becomes photo_big.jpg. A URL with none of the four extensions is loaded
                // unchanged.
                photoUrl = urlList.get(position).getResouceurl()
                        .replace(".jpg","_big.jpg")
                        .replace(".png","_big.png")
                        .replace(".jpeg","_big.jpeg")
                        .replace(".gif","_big.gif");
            }

        }else{
            // A local file is shown directly, with no blurred preview.
            photoUrl = urlList.get(position).getLocalResouceurl();
        }

        DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        Glide.with(context).
                load(photoUrl.trim())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.squer_img)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide still place the error drawable into the PhotoView
                    // after the overlay is hidden.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        smallImage.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        smallImage.setVisibility(View.GONE);
                        // The activity hook is skipped when no PhotoViewActivity instance is held.
                        // Returning false lets Glide set the drawable as usual.
                        if(PhotoViewActivity._activity != null)
                        PhotoViewActivity._activity.showAnalysisQrcode();
                        return false;
                    }
                })
                .into(photoView);
        // The page must be attached here, because ViewPager only keeps the returned key.
        container.addView(view);
        return view;
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page count as removed on notifyDataSetChanged, so all pages
        // are destroyed and rebuilt from urlList.
        return POSITION_NONE;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    public interface OnClickPhotoViewListener {
        /**
         * Fired by a tap on any page's photo; no page index is passed.
         */
        void onClickListener();
    }
}
