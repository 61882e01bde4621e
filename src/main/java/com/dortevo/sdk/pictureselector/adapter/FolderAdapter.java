/*
 * Shows image folders in a RecyclerView, one row per Folder, with its first image loaded by Glide,
 * its name, its picture count and a mark on the selected row. Callers supply data through
 * setFolders and register a click listener. A row click moves the mark and passes that folder's
 * name and pictures to the listener. The selected index lives only in this adapter and starts at
 * the first row.
 */
package com.dortevo.sdk.pictureselector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.pictureselector.model.Folder;
import com.dortevo.sdk.pictureselector.model.Picture;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

  public interface OnItemClickListener {
    void onItemClick(String folderName, List<Picture> pictures);
  }

  private Context context;
  private List<Folder> folders = new ArrayList<>();
  private OnItemClickListener listener;

  /**
   * Index into folders of the marked row. setFolders does not reset it, so it keeps its old value
   * when the list is replaced.
   */
  private int selectedPosition = 0;

  public FolderAdapter(Context context) {
    this.context = context;
  }

  /**
   * Stores the given list itself, not a copy, and redraws every row.
   */
  public void setFolders(List<Folder> folders) {
    this.folders = folders;
    notifyDataSetChanged();
  }

  @Override public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(context).inflate(R.layout.qysn_sdk_item_folder, parent, false);
    return new FolderViewHolder(itemView);
  }

  public void onBindViewHolder(FolderViewHolder holder, final int position) {
    final Folder folder = folders.get(position);
    RequestOptions options = new RequestOptions()
      .centerCrop()
      .placeholder(R.mipmap.qysn_ic_placeholder)
      .error(R.mipmap.qysn_ic_placeholder);
    // The same placeholder shows while the first image loads and also stands in if loading it
    // fails.
    Glide.with(context).load(new File(folder.getFirstImagePath())).apply(options).into(holder.firstImage);
    holder.folderName.setText(folder.getName());
    // The count is formatted into a string resource rather than shown as a bare number.
    holder.imageCount.setText(context.getString(R.string.qysn_num_postfix, folder.getImageCount()));
    holder.selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // With no listener set, a click does nothing, and the selection mark does not move either.
        if (listener != null) {
          // position was captured at bind time. notifyDataSetChanged rebinds all rows, so the old
          // row hides its mark and this row shows it.
          selectedPosition = position;
          notifyDataSetChanged();
          listener.onItemClick(folder.getName(), folder.getPictures());
        }
      }
    });
  }

  @Override public int getItemCount() {
    return folders.size();
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  class FolderViewHolder extends RecyclerView.ViewHolder {

    ImageView firstImage;
    TextView folderName;
    TextView imageCount;
    ImageView selectedIcon;
    View itemView;

    public FolderViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      this.firstImage = (ImageView) itemView.findViewById(R.id.first_image);
      this.folderName = (TextView) itemView.findViewById(R.id.folder_name);
      this.imageCount = (TextView) itemView.findViewById(R.id.image_num);
      this.selectedIcon = (ImageView) itemView.findViewById(R.id.is_selected);
    }
  }
}
