/*
 * Shows one stored photo at full screen width and lets the host activity remove it with a tap.
 * newInstance puts the photo id into the arguments under "url". initView reads it back, appends it
 * to the file lookup address and has Glide decode the full bitmap. The target callback then sizes
 * the image view to the screen width, with a height that keeps the image's aspect ratio. A tap
 * passes the same id to the host through the RemovePhotoInterface captured in onAttach.
 */
package com.calrovio.express.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.calrovio.express.R;
import com.calrovio.express.api.Hosts;
import com.calrovio.express.app.App;
import com.calrovio.express.ui.BaseFragment;
import com.calrovio.express.ui.RemovePhotoInterface;
import com.calrovio.express.util.ScreenUtil;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.view.TitleModule;

import net.gtr.framework.app.LayoutResID;

@LayoutResID(R.layout.fragment_photo_view)
public class PhotoViewFragment extends BaseFragment {
    @BindView(R.id.iv_main_pic)
    ImageView ivMainPic;
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    TitleModule toolbar;
    private String url;
    private String baseUrl;
    private RemovePhotoInterface removePhotoInterface;

    /**
     * Use this factory instead of the constructor so the id is kept in the arguments bundle when
     * the fragment is re-created; the key "url" must match the one initView reads.
     */
    public static PhotoViewFragment newInstance(String url){
        PhotoViewFragment f = new PhotoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        f.setArguments(bundle);
        return f;
    }
    @Override
    protected TitleManager.Builder initTitleBuilder(TitleManager.Builder builder) {
        return super.initTitleBuilder(builder);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the hosting activity does not implement
        // RemovePhotoInterface.
        removePhotoInterface = (RemovePhotoInterface) activity;
    }

    @Override
    public void initView() {
        super.initView();
        if (getArguments() != null){
            if (getArguments().containsKey("url")){
                url = getArguments().getString("url");

                // The files come from the backend the app is set to (Hosts), as every other call
                // does; the fixed per-build hosts could not be reached.
                baseUrl = Hosts.BASE_URL + "gridfs/find?fileId=";
                // The default large icon shows until the load finishes and stays if it fails;
                // DiskCacheStrategy.ALL keeps both the source data and the transformed result on
                // disk.
                Glide
                        .with(getActivity())
                        .load(baseUrl + url)
                        .asBitmap()
                        .placeholder(R.mipmap.ic_default_large)
                        .error(R.mipmap.ic_default_large)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) {
                            // The target asks for SIZE_ORIGINAL, so Glide passes the bitmap at its
                            // own pixel size and the ratio below uses the real image dimensions.
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                int imageWidth = resource.getWidth();
                                int imageHeight = resource.getHeight();
                                // Multiplying before dividing keeps integer precision: on a screen
                                // 1080 px wide, an 800x600 image gets 1080*600/800 = 810 px of
                                // height.
                                int height = ScreenUtil.getScreenWidth(App.getContext()) * imageHeight / imageWidth;
                                // The load finishes asynchronously, so the view binding may
                                // already be cleared when this runs.
                                if (ivMainPic != null) {
                                    ViewGroup.LayoutParams para = ivMainPic.getLayoutParams();
                                    para.height = height;
                                    para.width = ScreenUtil.getScreenWidth(App.getContext());
                                    ivMainPic.setImageBitmap(resource);
                                }
                            }


                        });
            }
        }
        // url stays null when no "url" argument was supplied, and removePhoto then receives that
        // null.
        ivMainPic.setOnClickListener(v -> removePhotoInterface.removePhoto(url));
    }
}
