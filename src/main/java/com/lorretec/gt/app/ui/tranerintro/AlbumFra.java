/*
 * Shows a trainer's photo album as a two-column staggered grid on a view pager page. onCreateView
 * only inflates the layout and finds the RecyclerView. onActivityCreated runs after it, sets the
 * context and calls bindUI with the inherited model field. bindUI parses the model's picture list
 * as a JSON array of strings and installs the layout manager, spacing and AlbumAdapter.
 * isViewBeingDragged answers through RecycleViewDelegate whether a touch event is dragging the
 * grid.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.headvp.delegate.RecycleViewDelegate;
import com.lorretec.gt.app.ui.headvp.fragment.BaseViewPagerFragment;
import com.lorretec.gt.app.ui.model.TranerIntroModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AlbumFra extends BaseViewPagerFragment implements ITranerIntroData {

    private RecyclerView mRecycleView;
    private RecycleViewDelegate mRecycleViewDelegate=new RecycleViewDelegate();
    private List<String> albumList;
    private RecyclerView.Adapter mAdapter;

    /**
     * Builds a page by putting the index and model into the arguments bundle; putSerializable
     * requires the model to be Serializable.
     */
    public static AlbumFra newInstance(int fragmentIndex, TranerIntroModel tranerIntroModel) {
        AlbumFra fragment = new AlbumFra();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", fragmentIndex);
        bundle.putSerializable("BaseFragment.BUNDLE_FRAGMENT_INDEX_MODEL", tranerIntroModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 相册
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fra_album, container, false);
        mRecycleView=(RecyclerView)rootView.findViewById(R.id.myRecycleView);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The context is taken here, once the activity is attached, so that bindUI and the adapter
        // receive an activity rather than null.
        mContext = getActivity();
        bindUI(mTranerIntroModel);
    }

    /**
     * Does nothing for a null model, which leaves the grid with no adapter. getPics must hold JSON
     * array text; for example ["a.jpg","b.jpg"] yields a two-item list. A JSONException is thrown
     * before setAdapter, so on bad text the grid stays empty and the error is only printed.
     */
    private void bindUI(TranerIntroModel tranerIntroModel) {
        if (tranerIntroModel != null) {
            try {
                JSONArray albumArray = new JSONArray(tranerIntroModel.getPics());
                albumList = new ArrayList<String>();
                for (int i = 0; i < albumArray.length(); i++) {

                    albumList.add(albumArray.optString(i));
                }
                mAdapter = new AlbumAdapter(albumList, mContext);
                /**
                 * 设置瀑布流布局，传入列数
                 */

                mRecycleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager
                        .VERTICAL));
                // The spacing is 5 dp converted to pixels by ScreenUtil.dip2px and cast to int.
                // Each addItemDecoration call adds another decoration, so running bindUI twice on
                // the same view would stack the spacing.
                int margin = (int) ScreenUtil.dip2px(mContext, 5);
                /**
                 * 为RecycleView添加间距
                 */
                mRecycleView.addItemDecoration(new AlbumItemDecoration(margin));
                AlbumAdapter adapter = new AlbumAdapter(albumList, mContext);

                /**
                 * 设置适配器
                 */
                mRecycleView.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void getTranerIntroData(TranerIntroModel tranerIntroModel) {
    }

    /**
     * Pauses the image loader while the list is dragged or flung, depending on the two flags, and
     * resumes it when scrolling stops. A listener passed in still receives every callback after
     * this one acts.
     */
    public class PauseOnScrollListener extends RecyclerView.OnScrollListener {

        private ImageLoader imageLoader;
        private final boolean pauseOnScroll;
        private final boolean pauseOnFling;
        private final RecyclerView.OnScrollListener externalListener;

        public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            this(imageLoader, pauseOnScroll, pauseOnFling, null);
        }

        public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                     RecyclerView.OnScrollListener customListener) {
            this.imageLoader = imageLoader;
            this.pauseOnScroll = pauseOnScroll;
            this.pauseOnFling = pauseOnFling;
            externalListener = customListener;
        }


        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            switch (scrollState) {
                // Idle resumes whatever the flags are, so a pause caused by either a drag or a
                // fling ends when the scroll does.
                case RecyclerView.SCROLL_STATE_IDLE:
                    imageLoader.resume();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (pauseOnScroll) {
                        imageLoader.pause();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (pauseOnFling) {
                        imageLoader.pause();
                    }
                    break;
            }
            if (externalListener != null) {
                externalListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (externalListener != null) {
                externalListener.onScrolled(recyclerView, dx, dy);
            }
        }
    }

    /**
     * mRecycleView is only set after onCreateView, so the delegate receives null before that.
     */
    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        return mRecycleViewDelegate.isViewBeingDragged(event,mRecycleView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
