/*
 * Shows a swipeable preview of local image files, one page per path, and lets the caller delete
 * the page currently shown. newInstance stores the path list and start index in the arguments,
 * onCreate reads them back, and onViewCreated builds every page at once through populateViews.
 * removeCurrentImage shrinks the list and rebuilds all pages with a new pager adapter, asking the
 * host MediaChoseActivity to close the preview once nothing is left. The list of page views is
 * shared by reference with the adapter.
 */
package com.sylevel.library.photo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylevel.library.R;
import com.sylevel.library.photo.mode.Images;
import com.sylevel.library.ui.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewFragment extends Fragment {
 
    ViewPager pager;
    ImagePagerAdapter adapter;
    LayoutInflater inflater;
    List<View> views = new ArrayList<View>();
    private ArrayList images;
    private int position;
 
    public static ImagePreviewFragment newInstance(ArrayList<String> images,int pos) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("images", images);
        args.putInt("pos", pos);
        fragment.setArguments(args);
        return fragment;
    }
 
    public ImagePreviewFragment() {
        // Required empty public constructor
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            images = getArguments().getStringArrayList("images");
            position = getArguments().getInt("pos");
        }
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_image_preview_fragemnt, container, false);
    }
 
    public void loadImage(String uri, ImageView iv){
        uri = "file:///" + uri;
        Uri uri1= Uri.parse(uri);
        GlideHelper.getRequestManager(this).load(uri1.toString()).placeholder(R.drawable.picture).error(R.drawable.picture).into(iv);
    }
 
    /**
     * Returns the removed path, or null after closing the preview when no pages exist. The shown
     * index is kept so the next image slides into place, except after the last one: removing index
     * 2 of three images leaves two and moves to index 1.
     */
    public String removeCurrentImage(){
        if(views.size()<=0){
            ((MediaChoseActivity)getActivity()).closePreview();
            return null;
        }
        int currentItem = pager.getCurrentItem();
        String imagePath = (String) images.remove(pager.getCurrentItem());
        int nextItem = currentItem;
        if(currentItem<images.size()){
            position = nextItem;
        }else{
            position = images.size()-1;
        }
        populateViews(images);
        if(views.size()==0){
            ((MediaChoseActivity)getActivity()).closePreview();
        }
        return imagePath;
    }
 
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view.findViewById(R.id.pager);
        inflater = getLayoutInflater(savedInstanceState);
        populateViews(images);
    }
 
    private void populateViews(List<Images> lists){
        if(lists==null){
            return;
        }
        // Every call rebuilds all pages from scratch; the list is cleared in place because the
        // current adapter holds this same list.
        views.clear();
        for(int i=0;i<lists.size();i++){
            View view = inflater.inflate(R.layout.pageitem_view, null);
            ImageView photoView = (ImageView) view.findViewById(R.id.iv_image);
            loadImage(images.get(i).toString(), photoView);
            views.add(view);
        }
        // Old pages are dropped from the pager before a new adapter is attached.
        pager.removeAllViews();
        adapter = new ImagePagerAdapter(views);
        pager.setAdapter(adapter);
        // Only indexes above 0 that lie inside the list are applied.
        if(position>0&&position<lists.size()){
            pager.setCurrentItem(position,false);
        }
    }
 
    public class ImagePagerAdapter extends PagerAdapter {
        private int pendingRefresh = 0;
        List<View> views;
        public ImagePagerAdapter(List<View> views){
            this.views=views;
        }
        @Override
        public int getCount() {
            return views.size();
        }
        @Override
        public void notifyDataSetChanged() {
            this.pendingRefresh = getCount();
            super.notifyDataSetChanged();
        }
        @Override
        public int getItemPosition(Object arg0) {
            // Returns POSITION_NONE for as many calls as there were pages (4 pages gives 4 calls),
            // which makes the pager destroy and recreate them instead of keeping stale views.
            if (pendingRefresh > 0) {
                this.pendingRefresh--;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(arg0);
            }
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The shared list may have shrunk since this page was created, so an index past its
            // end is ignored.
            if (views.size() > position) {
                container.removeView(views.get(position));
            }
        }
 
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, which isViewFromObject matches by identity.
            container.addView(views.get(position));
            return views.get(position);
        }
 
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
