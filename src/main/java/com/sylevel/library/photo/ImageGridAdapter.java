/*
 * Backs a photo-picker grid in which each cell is either a camera tile or a thumbnail of a local
 * image file loaded through Glide. The constructor sets one shared square cell size from the
 * screen width and takes the selection map from the host, which must be a MediaChoseActivity.
 * Binding then wires clicks that add or remove paths in that map, open the host's preview, or ask
 * the host to take a photo. In multi mode a cell's check toggles it, up to maxSelectable paths; in
 * single mode a tap replaces the whole selection with one path.
 */
package com.sylevel.library.photo;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylevel.library.R;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.ui.OldBaseActivity;

import java.util.LinkedHashMap;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * Static so that both view holder classes can apply it in their constructors. Each adapter
     * constructor rebuilds it, so an adapter must exist before any holder is created, and every
     * cell shares this one instance.
     */
    public static RecyclerView.LayoutParams itemLayoutParams;
    public static int TYPE_IMAGE = 10;
    public static int TYPE_CAMERA = 11;
    public int maxSelectable = 9;
    List<String> paths;
    OldBaseActivity activity;
    LayoutInflater inflater;
    int screenWidth;
    public int mode;
    String folderPath;
    boolean showCamera = true;
    /**
     * Raw map keyed by full file path, with the path also as the value; being a LinkedHashMap, it
     * keeps the order in which items were chosen.
     */
    LinkedHashMap selected;
 
    public ImageGridAdapter(OldBaseActivity activity, List<String> paths, int mode) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.paths = paths;
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Three cells per row: on a 1080-pixel-wide screen each cell is 360 by 360 pixels, before
        // the margins set below.
        itemLayoutParams = new RecyclerView.LayoutParams(screenWidth / 3, screenWidth / 3);
        int margin = dp2px(activity, 1);
        itemLayoutParams.setMargins(margin, margin, margin, margin);
        this.mode = mode;
        // The adapter writes into the map this call returns instead of keeping its own, so
        // selection changes are seen through that same object; the cast fails for any other kind
        // of host activity.
        this.selected = ((MediaChoseActivity)activity).getSelectedImages();
    }
 
    public LinkedHashMap getSelected() {
        return selected;
    }
 
    public void setMaxSelectable(int max) {
        this.maxSelectable = max;
    }
 
    public void setFolderPath(String path) {
        folderPath = path;
    }
 
    /**
     * Expects setFolderPath to have been called first. An empty folder path gives no prefix;
     * otherwise the folder and a slash are joined in front of the file name stored in paths.
     */
    public String getPathPrefix() {
        if (folderPath.equals("")) {
            return "";
        } else {
            return folderPath + "/";
        }
    }
 
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
 
    /**
     * Rounds to the nearest pixel: at density 1.5, 1 dp gives 1.5 + 0.5 = 2.0, so 2 px; at density
     * 2.0 it gives 2.5, truncated to 2.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
 
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CAMERA) {
            return new CameraViewHolder(inflater.inflate(R.layout.item_photo_camera_layout, viewGroup, false));
        }
        return new ImageViewHolder(inflater.inflate(R.layout.item_photo_image_layout, viewGroup, false));
    }
 
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (getItemViewType(pos) == TYPE_IMAGE) {
            final ImageViewHolder holder = (ImageViewHolder) viewHolder;
            // Entries in paths are relative to the folder, so the prefix makes the full path used
            // both for loading and as the selection key.
            final String path = getPathPrefix() + paths.get(pos);
 
            loadImage(path,holder.image);
 
            if (mode == MODE_MULTI) {
 
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selected.containsKey(path)) {
                            selected.remove(path);
                            holder.alphaView.setVisibility(View.GONE);
                            holder.checkBox.setSelected(false);
                        } else {
                            // At the cap, for example 9 of 9 chosen, a short toast names the limit
                            // and the click returns before the menu is refreshed.
                            if (selected.size() >= maxSelectable) {
                                Toast.makeText(activity, "你最多只能选择" + maxSelectable + "张照片", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            selected.put(path, path);
                            holder.alphaView.setVisibility(View.VISIBLE);
                            holder.checkBox.setSelected(true);
                        }
                        // Lets the host rebuild its options menu so it can reflect the new
                        // selection.
                        activity.invalidateOptionsMenu();
                    }
                });
 
                // Holders are recycled, so the overlay and check state must be reset from the map
                // on every bind, not only when clicked.
                if (selected.containsKey(path)) {
                    holder.alphaView.setVisibility(View.VISIBLE);
                    holder.checkBox.setSelected(true);
                } else {
                    holder.alphaView.setVisibility(View.GONE);
                    holder.checkBox.setSelected(false);
                }
                // The overlay shows only over selected cells, so this opens the preview of the
                // whole selection at the tapped path.
                holder.alphaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 预览照片

                        ((MediaChoseActivity) activity).showPreview(getSelected(),path);
                    }
                });

            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.alphaView.setVisibility(View.GONE);
                holder.image.setClickable(true);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single mode keeps at most one entry: the map is emptied and refilled
                        // with this path before the preview opens.
                        getSelected().clear();
                        getSelected().put(path,path);
                        ((MediaChoseActivity) activity).showPreview(getSelected(),path);
                    }
                });
            }
        } else {
            CameraViewHolder holder = (CameraViewHolder) viewHolder;
            holder.cameraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == MODE_MULTI){
                        // A new photo would add one more item, so the camera opens only while
                        // fewer than maxSelectable are chosen.
                        if(getSelected().size() < maxSelectable){
                            ((MediaChoseActivity) activity).takePhoto();
                        } else{
                            Toast.makeText(activity, "你最多只能选择" + maxSelectable + "张照片", Toast.LENGTH_SHORT).show();
                        }
                    } else{
                        if(getSelected().size()>0){
                            getSelected().clear();
                        }
                        ((MediaChoseActivity) activity).takePhoto();
                    }
 
                }
            });
        }
    }

    public void loadImage(String uri, ImageView iv){
        uri = "file:///" + uri;
        Uri uri1= Uri.parse(uri);
        GlideHelper.getRequestManager(activity).load(uri1.toString()).placeholder(R.drawable.picture).error(R.drawable.picture).into(iv);
    }
 
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the camera tile only while showCamera is set; every other position is an
        // image.
        if (position == 0 && showCamera) {
            return TYPE_CAMERA;
        }
        return TYPE_IMAGE;
    }
 
    @Override
    public int getItemCount() {
        // An empty path list still reports one item, the slot at position 0.
        if (paths.size() == 0) return 1;
        else return paths.size();
    }
 
    public static class CameraViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cameraLayout;
 
        public CameraViewHolder(View view) {
            super(view);
            view.setLayoutParams(itemLayoutParams);
            cameraLayout = (LinearLayout) view.findViewById(R.id.camera_lin);
        }
    }
 
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View alphaView;
        ImageButton checkBox;
 
        public ImageViewHolder(View view) {
            super(view);
            view.setLayoutParams(itemLayoutParams);
            image = (ImageView) view.findViewById(R.id.iv_image);
            alphaView = view.findViewById(R.id.alpha_view);
            checkBox = (ImageButton) view.findViewById(R.id.checkimages);
        }
    }
}
