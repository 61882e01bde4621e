/*
 * Backs an image grid in a RecyclerView that can start with a camera cell at position 0; every
 * other cell shows one Picture that can be marked as selected. Selection is kept in
 * selectedPictures, matched by file path and capped at maxCount. Each toggle updates that list,
 * the check view and a color overlay, then reports to the select listener and the PictureCallback.
 * Whether a cell click toggles selection or goes to the callback as a preview click depends on
 * mode, clickPreview and whether a callback is set. When showCamera is true, adapter positions run
 * one ahead of list indexes.
 */
package com.dortevo.sdk.pictureselector.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dortevo.sdk.R;
import com.dortevo.sdk.pictureselector.model.Picture;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private boolean showCamera = true;
    private boolean clickPreview = true;
    /**
     * The cap is enforced only in toggleSelection; setSelectedPictures can install a longer list.
     */
    private int maxCount;
    /**
     * Only the value 2 is tested. It hides the check box and sends cell clicks to the callback
     * whenever one is set.
     */
    private int mode = 1;
    private List<Picture> pictures = new ArrayList<>();
    private List<Picture> selectedPictures = new ArrayList<>();
    private PictureCallback callback;
    private OnSelectImagesListener selectListener;

    /**
     * Built once in the constructor and reused for every picture load.
     */
    RequestOptions options;

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    /**
     * Stores the list itself and reports it through onChange at once, so the callback sees
     * selections set from outside as well as toggles.
     */
    public void setSelectedPictures(List<Picture> selectedPictures) {
        this.selectedPictures = selectedPictures;
        notifyDataSetChanged();
        if (this.callback != null) {
            this.callback.onChange(this.selectedPictures);
        }
    }

    public interface PictureCallback {
        void onTakePhoto();

        void onPictureClick(Picture picture, int index);

        void onChange(List<Picture> selectedImages);
    }

    public PictureAdapter(Context context, int maxCount, int mode, boolean showCamera, boolean clickPreview) {
        this.context = context;
        this.mode = mode;
        this.maxCount = maxCount;
        this.showCamera = showCamera;
        this.clickPreview = clickPreview;
        this.options = new RequestOptions()
                .placeholder(R.drawable.qysn_image_placeholder)
                .centerCrop()
                .error(R.drawable.qysn_image_placeholder);
    }

    // 1 = camera item, 2 = picture item
    @Override
    public int getItemViewType(int position) {
        if (showCamera && position == 0) {
            return 1;
        }

        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View itemView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.qysn_sdk_item_camera, parent,
                            false);
            return new CameraViewHolder(itemView);
        }

        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.qysn_sdk_item_picture, parent,
                        false);
        return new PictureViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == 1) {
            final CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            // When no callback is set, the camera cell ignores clicks.
            cameraViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onTakePhoto();
                    }
                }
            });
            return;
        }

        final PictureViewHolder viewHolder = (PictureViewHolder) holder;
        // With showCamera on, adapter position 3 maps to pictures index 2, because position 0 is
        // the camera cell.
        final Picture picture = pictures.get(showCamera ? position - 1 : position);

        // Loads from the file path and shows a half-size thumbnail first, using the shared
        // placeholder while loading and on error.
        Glide.with(context)
                .load(new File(picture.getPath()))
                .apply(options)
                .thumbnail(0.5f)
                .into(viewHolder.pictureView);

        // mode 2 hides the check box
        if (mode == 2) {
            viewHolder.checkView.setVisibility(View.GONE);
        }

        // Each bind resets the check state and overlay from selectedPictures, so a recycled holder
        // does not keep a mark from its previous picture.
        setItemSelected(viewHolder, isSelected(picture));
        // The check view gets its own toggle handler only when clickPreview is on; otherwise the
        // cell click below does the toggling.
        if (clickPreview) {
            viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(viewHolder, picture);
                }
            });
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles when click-to-select applies (mode is not 2 and clickPreview is off) or
                // when there is no callback to take a preview. Otherwise it passes the picture and
                // its list index to onPictureClick. For example, with mode 1, clickPreview true
                // and a callback set, a cell click previews and only the check view selects.
                if ((mode != 2 && !clickPreview) || callback == null) {
                    toggleSelection(viewHolder, picture);
                } else {
                    callback.onPictureClick(picture, showCamera ? position - 1 : position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one row for the camera cell when it is shown.
        return showCamera ? pictures.size() + 1 : pictures.size();
    }

    /**
     * Reads the current state from the check view, not from the list, so the two agree only
     * because setItemSelected runs on every bind.
     */
    private void toggleSelection(PictureViewHolder holder, Picture picture) {
        boolean selected = holder.checkView.isSelected();
        // Blocks only new selections at the cap; deselecting is always allowed. With maxCount 3
        // and three pictures selected, tapping an unselected picture shows the toast and changes
        // nothing.
        if (selectedPictures.size() >= maxCount && !selected) {
            Toast.makeText(context, context.getString(R.string.qysn_message_max_num, maxCount),
                    Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (selected) {
            // Removes the first entry with the same path and stops right away, so the loop does
            // not keep iterating over a list it has just changed.
            for (Picture p : selectedPictures) {
                if (p.getPath().equals(picture.getPath())) {
                    selectedPictures.remove(p);
                    // Called with no null check, so setSelectListener must run before the first
                    // toggle.
                    selectListener.onSelectImages(selectedPictures);
                    break;
                }
            }
        } else {
            selectedPictures.add(picture);
            selectListener.onSelectImages(selectedPictures);
        }
        setItemSelected(holder, !selected);
        if (callback != null) {
            callback.onChange(selectedPictures);
        }
    }

    public List<Picture> getSelectedPictures() {
        return selectedPictures;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    /**
     * Matches by path, not by object identity, so a new Picture object for the same file still
     * counts as selected.
     */
    public boolean isSelected(Picture picture) {
        for (Picture pic : selectedPictures) {
            if (pic.getPath().equals(picture.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both states apply an SRC_ATOP color filter; they differ only in which overlay color resource
     * is used.
     */
    public void setItemSelected(PictureViewHolder holder, boolean isSelected) {
        holder.checkView.setSelected(isSelected);
        if (isSelected) {
            holder.pictureView.setColorFilter(context.getResources().getColor(R.color.qysn_image_overlay2),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.pictureView.setColorFilter(context.getResources().getColor(R.color.qysn_image_overlay),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setCallback(PictureCallback callback) {
        this.callback = callback;
    }

    public void setSelectListener(OnSelectImagesListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnSelectImagesListener {
        void onSelectImages(List<Picture> pictures);
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        public CameraViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {

        ImageView pictureView;
        ImageView checkView;
        View itemView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            pictureView = (ImageView) itemView.findViewById(R.id.picture);
            checkView = (ImageView) itemView.findViewById(R.id.check);
        }
    }
}
